/*
 * Describes a set of sterilizing rooms, each a SterilizeRoomData, plus child-lock and power-off
 * state.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;
import java.util.Vector;

public class DataPluginCardType7 extends DataPluginCardBase{

	private static final long serialVersionUID = 3788977694977672992L;
	
	/**
	 * Starts null; create it before adding rooms.
	 */
	public Vector<SterilizeRoomData> mSterilizeRoomDatas;		// 控制小温区的所有数据
	
	public int mChildLockIcon;									// 导航区域的“童锁”图标，当isChildLock为true时，显示；当isChildLock为false时隐藏。
	
	public boolean isChildLock;									// 是否为童锁。当isChildLock为true时，显示mChildLockIcon；当isChildLock为false时隐藏mChildLockIcon。
	
	public boolean isPowerOff;									//是否为关机状态。
	
	public String powerOffMsg;									// 关机状态提示语
	
	// 消毒室数据
	public static class SterilizeRoomData implements Serializable{

		private static final long serialVersionUID = -6153757966567529212L;
		
		/**
		 * With no constructor, each room starts with icon 0, null texts and all flags false until
		 * its fields are set.
		 */
		public int mLine1Icon1; 				// 第一行图标资源

		public String mLine2Text;  				//第二行文字资源

		public String mLine3Text; 				// 第三行文字资源
		
		public boolean mIsAppointing;     		// 是否预约。
		
		public int mAppointingIcon;				// 预约、等待、报警图标id。不等待预约取0。

		public boolean mIsError;  				//是否为故障
	}
}
