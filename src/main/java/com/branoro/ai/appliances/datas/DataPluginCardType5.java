/*
 * Describes a set of burners, each a FurnaceAttrData in mFurnaceAttrDatas, plus child-lock and
 * power-off state. Two flags mark whether burner 1 and burner 2 are ALL regions.
 * furnaceAllRegionAttrs holds the finer ALL-region data, while control logic still reads
 * mFurnaceAttrDatas.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;
import java.util.Vector;

public class DataPluginCardType5 extends DataPluginCardBase{

	private static final long serialVersionUID = 3788977694977672992L;
	
	public boolean isNo1AllRegion; 	//1号盘是否为ALL区域
	
	public boolean isNo2AllRegion; 	//2号盘是否为ALL区域
	
	/**
	 * Both vectors start null and must be created before use.
	 */
	public Vector<FurnaceAttrData> mFurnaceAttrDatas;

	public Vector<FurnaceAttrData> furnaceAllRegionAttrs;	// 存放All区域的数据,furnaceAllRegionAttrs用来存储ALL区域细化的数据，但是控制逻辑时
																	//仍放在mFurnaceAttrDatas数据对象中
	/**  导航区域的“童锁”图标，当isChildLock为true时，显示；当isChildLock为false时隐藏。*/
	public int mChildLockIcon;

	/** 是否为童锁。当isChildLock为true时，显示mChildLockIcon；当isChildLock为false时隐藏mChildLockIcon。*/
	public boolean isChildLock;
	
	/** 是否为关机状态。*/
	public boolean isPowerOff;
	
	/** 关机状态提示语*/
	public String powerOffMsg;

	public static class FurnaceAttrData implements Serializable {

		private static final long serialVersionUID = -6153757966567529212L;

		/** 炉头额定功率 */
		public String mLine1Text;
		
		/** 炉头额定档位，若为0，则表示当前不是物理三段炉 */
		public int mPowerGear;							

		/** 档位变化图标。当额定档位值mPowerGear为0时，显示额定功率mLine1Text。*/
		public int mPowerGearIcon;		
		
		/** 当前是否为爆炒状态。*/
		public boolean mIsBoost;          

		/** 当前是否为保温状态。*/
		public boolean mIsKeepWarm;       

		/** 定时时间。给定小时数转换格式为此格式。不需要定时取-1，0~59表示分钟，其他数据表示小时(无需换算)*/
		public int mTimingMinutes;        
		
		/** 是否预约。*/
		public boolean mIsAppointing;     
		
		/** 炉头预约、等待、报警图标id。不等待预约取0。*/
		public int mAppointingIcon;		

		/** 是否为等待状态。*/
		public boolean mIsWaiting;       

		/** 是否为报错状态。*/
		public boolean mIsError;         

		/** 不工作原因*/
		public String notWorkMsg;  

		/** 初始化构造函数*/
		public FurnaceAttrData(int powerGear, boolean isBoost, boolean isKeepWarm, int timingMinutes, boolean isAppointing, boolean isWaiting, boolean isError) {
			// Sets only the seven state values; mLine1Text, mPowerGearIcon, mAppointingIcon and
			// notWorkMsg stay null or 0 until set separately. The boolean flags are independent,
			// and nothing here stops several from being true at once.
			this.mPowerGear = powerGear;
			this.mIsBoost = isBoost;
			this.mIsKeepWarm = isKeepWarm;
			this.mTimingMinutes = timingMinutes;
			this.mIsAppointing = isAppointing;
			this.mIsWaiting = isWaiting;
			this.mIsError = isError;
		}
	}
}
