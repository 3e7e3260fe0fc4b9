/*
 * Describes a card with three lines of text, centre text, divider and icon resources, initial
 * seconds and a fire level.
 */
package com.branoro.ai.appliances.datas;

public class DataPluginCardType4 extends DataPluginCardBase{


    /** 时间转为秒时的错误代码  */
    public static final long INVALID_SECOND = 0;

    private static final long serialVersionUID = 3788977694977672992L;

    public String mLine1Text;

    public String mLine2TextLeft;

    public String mLine2TextRight;

    public int mVerticalDivider;

    public String mLine3TextLeft;

    public String mLine3TextRightUp;

    public String mLine3TextRightDown;

    public int mLine3IconRight;

    public String mCenterText;

    /**
     * Its default 0 is the same value as INVALID_SECOND.
     */
    public long mInitSeconds = 0; // 初始秒数，默认为0，不读取

    /** 记录当前所处火力档位*/
    public int fineLevel;
}
