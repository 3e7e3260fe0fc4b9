/*
 * Describes a card with three lines of text, two line-two icons, a divider, centre text and an
 * optional countdown.
 */
package com.branoro.ai.appliances.datas;

public class DataPluginCardType6 extends DataPluginCardBase{
	
	private static final long serialVersionUID = 3788977694977672992L;

	public String mLine1Text;

	public int mLine2Icon_first;

	public int mLine2Icon_second;
	
	public String mLine2TextLeft;

	public int mVerticalDivider;

	public String mLine3TextLeft;

	public String mLine3TextRightUp;

	public String mLine3TextRightDown;

	public int mLine3IconRight;

	public String mCenterText;
	
	/** 是否为倒计时。*/
	public boolean isCountDown;
	
	/** 倒计时间。只有当isCountDown为true时有效。*/
	public int countDowntime;

}
