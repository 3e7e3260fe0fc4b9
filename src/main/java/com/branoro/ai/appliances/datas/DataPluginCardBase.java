/*
 * Base data for a plugin card: its device identity, its layout and background resources, a timer
 * list and a function list, shared by the card subclasses. Nested PluginFunction, PluginTimer and
 * DialogSetting are serializable value holders that the lists and subclasses reuse. The TEMPLET
 * constants are integer template ids from 1 to 12.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.data.Data;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.io.Serializable;
import java.util.Vector;

public class DataPluginCardBase extends Data {

	private static final long serialVersionUID = -9170986867816624808L;

	public int mId = 0;// 定时服务响应增加的编号

	public int mLayout;// 布局资源

	public int mBackground;// 背景资源

	public String mAppliance;// 名字
	
	public String mPackage;//生成项对应的包
	
	public byte mDeviceType;//设备类型

	public String mDeviceId;//设备id

	public boolean canClickedIn = true;  //是否能点击进入二级页面,默认能
	
	public byte returnType = 0;	//刷新或保留线程
	
	/**
	 * constructor
	 */
	public DataPluginCardBase() {
		super();
		// Every card starts tagged with the running application's package name, so the application
		// object must be available when a card is built. Callers may overwrite the value
		// afterwards.
		mPackage = MideaApplication.getApplication().getPackageName();
	}

	public static final int TEMPLET1 = 1;// 样板1
	public static final int TEMPLET2 = 2;// 样板2
	public static final int TEMPLET3 = 3;// 样板3
	public static final int TEMPLET4 = 4;// 样板4
	public static final int TEMPLET5 = 5;// 样板5
	public static final int TEMPLET6 = 6;// 样板6
	public static final int TEMPLET7 = 7;// 样板7
	public static final int TEMPLET8 = 8;// 样板8
	public static final int TEMPLET9 = 9;// 样板9
	public static final int TEMPLET10 = 10;// 样板10
	public static final int TEMPLET11 = 11;// 样板11
	public static final int TEMPLET_UNITED=12;//样板12
	public DataMessageAppliances dataMessage;

	/**
	 * Both vectors start null; a caller has to create them before adding items.
	 */
	public Vector<PluginTimer> mPluginTimers;// 定时信息

	public Vector<PluginFunction> mPluginFunctions;// 功能列表

	public static class PluginFunction implements Serializable {
		private static final long serialVersionUID = 7653044697605154492L;

		public boolean mCanClickLogic = true;//类型8是否可以点击
		
		public boolean mClickDialogTrigger = false;//类型8引用点击事件

		public DialogSetting mDialogSetting;//类型8引用
		
		public int mEnableIcon;                                      // 开启图标

		public int mEnableName;                                      // 开启名称

		public int mTextColor;// 未选时文字颜色	
		
		public boolean mSendTwoBursts;				//是否发两次报文

		public Notice mEnableNotices;								 // 开启动作对应消息
		
		public Notice mEnableNoticesNext;							// 第二步发送
		
		public int mCheckBeforeIcon;                                 // 点击前图标

		public int mCheckAfterIcon;                                  // 点击后图标

		public int mCheckBeforeName;                                 // 点击前名称

		public int mCheckAfterName;                                  // 点击后名称

		public boolean mCheck;

		public boolean mIsChecked;									//是否被选择

		public boolean mIsToPlugin;                                  // 是否为插件

		public int param1;

	}

	public static class PluginTimer implements Serializable {
		private static final long serialVersionUID = -3189582163058195945L;

		public int mID;// ID

		public int mStamp;// 时间戳

		public long mDelay;// 定时时间(毫秒)

		public int mLoop;// 循环次数

		public boolean mNeed;		// 是否开启

		public Notice mNotice;// 定时时间到的时候发什么数据

		public PluginTimer() {
			super();
		}

		/**
		 * Takes every field as given; mDelay is a long in milliseconds, while mID and mStamp are
		 * ints.
		 */
		public PluginTimer(int _id, int stamp, long delay, int loop, boolean need,
				Notice notice) {
			super();
			mID = _id;
			mStamp = stamp;
			mDelay = delay;
			mLoop = loop;
			mNeed = need;
			mNotice = notice;
		}

		/**
		 * Copies field by field; the new timer shares the same Notice object rather than a copy.
		 */
		public PluginTimer(PluginTimer timer) {
			this(timer.mID, timer.mStamp, timer.mDelay, timer.mLoop, timer.mNeed,
					timer.mNotice);
		}

		/**
		 * Adds the stamp to the id, and split undoes this for the same stamp. For example, mID 3
		 * with mStamp 100 gives 103, and split(103) gives 3. This still holds when the int sum
		 * overflows, because Java int addition and subtraction wrap.
		 */
		public int combine() {
			return this.mID + this.mStamp;
		}

		public int split(int idStamp) {
			return idStamp - this.mStamp;
		}
	}

	public static class DialogSetting implements Serializable {
		private static final long serialVersionUID = -7015947995339063663L;

		public String mTitle ;

		public String mMsg;

		public String mBtnText ;

		public DialogSetting(String title, String msg, String btn) {
			this.mTitle = title;
			this.mMsg = msg;
			this.mBtnText = btn;
		}
	}
}
