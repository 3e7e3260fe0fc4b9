/*
 * Device-page activity that tracks one appliance in static fields shared by all instances and
 * keeps a listen registration for it. onCreate fills those fields from the "DataAppliances" intent
 * extra and posts the listen notices. Notices 75100 and 75320 replace the device, and 75320 also
 * moves the listen registration to the new id. Each notice posted through postNotice goes through
 * showProgressBar, and each one handled by disposeNotice goes through hideProgressBar, so a
 * blocking loading dialog covers type 2 device commands until their reply. On destroy it posts a
 * type 64 device message when the activity is at the bottom of its task, and drops its listen
 * registration.
 */
package com.branoro.ai.appliances.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataAppliances;
import com.branoro.ai.appliances.datas.DataBodyDevAppliances;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.PushManager;
import com.branoro.ai.appliances.view.ViewBase;
import com.branoro.ai.appliances.view.ViewSlave;

/**
 * 本类实现 从家电页面 接口的基本实现及封装，引入push 接口使用，
 * 如果有重定义，请重新定义，不能只进行部分定义
 * 本类是一个前导地位，
 * 具体实现功能的请定义如plugin这样
 * 子类如果需要重新定义某些函数，请确认是否包含了plugin需要的,如返回正确的数据类型
 * 等
 *
 */
public class ActivitySlave extends ActivityInside {
	
	/**
	 * Created in onCreate as non-cancelable; shown and dismissed by the notice hooks and cleared
	 * in onDestroy.
	 */
	private ProgressDialog mProgressDialog;
	
	/**
	 * Device registered by the last devReportListen call. It is kept per instance so that
	 * onDestroy unregisters the same device even after another instance has rewritten the static
	 * fields.
	 */
	private String mListenDeviceID;
	private byte mListenDeviceType;
	private byte mListenDeviceProtocal;
	
	private static final String TAG="ActivitySlave";
	
	/***
	 * 母设备ID信息，用于子设备，如果OK就直接赋值，如果不行，就为null
	 */
	public static String mMainDeviceID;
	/**
	 * Static, so every instance sees the device last set by any instance. A type of 0 or -1 means
	 * there is no usable device.
	 */
	public static byte mMainDeviceType;
	public static byte mMainDeviceProtocal;
	public static short mDeviceSubType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		mProgressDialog=new ProgressDialog(this);
		mProgressDialog.setMessage(this.getResources().getText(R.string.loading));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		if(!getSupportActionBar().isShowing()){
			getSupportActionBar().show();
		}
		// Without a DataAppliances extra, the static fields keep the values set earlier by another
		// instance or by a notice.
		if(null!=getIntent()){
			DataAppliances dataDevice=(DataAppliances)getIntent().getSerializableExtra("DataAppliances");
			if (dataDevice!=null) {
				mMainDeviceID=dataDevice.mDeviceID;
				mMainDeviceType=dataDevice.mDeviceType;
				mMainDeviceProtocal=dataDevice.mDeviceProtocol;
				mDeviceSubType = dataDevice.mDeviceSubType;
			}
			HelperLog.d(TAG, "dataDevice :"+dataDevice+"mMainDeviceType: "+mMainDeviceType );
		}
		
		HelperLog.d(TAG, "onCreate() :"+this+"mMainDeviceID: "+mMainDeviceID);
		// Must run after the statics are filled; with no usable device it returns 3 and registers
		// nothing.
		devReportListen();
	}
	
	
	/***
	 * 会发送一个网络请求,所以显示LOADING
	 * 
	 */
	@Override
	public int postNotice(Notice notice) {
		// A null notice returns -1 and is not posted; the dialog check runs before the post.
		int nRet = -1;
		if (null != notice) {
			showProgressBar(notice);
			nRet = super.postNotice(notice);
		}
		return nRet;
	}

	@Override
	public int postNotice(Notice notice, long lExtendDelay) {
		int nRet = -1;
		if (null != notice) {
			showProgressBar(notice);
			nRet = super.postNotice(notice, lExtendDelay);
		}
		return nRet;
	}
	
	@Override
	public int disposeNotice(Notice notice) {
		// The dialog is hidden whatever preDisposeNotice returns. doDisposeNotice runs only for 0,
		// and a 2 from either step goes to dispatchNotice.
		int nRet = preDisposeNotice(notice);
		hideProgressBar(notice);
		if (0 == nRet) {
			nRet = doDisposeNotice(notice);
		}
		if (2 == nRet) {
			nRet = dispatchNotice(notice);
		}
		return nRet;
	}
	
	@Override
	protected int doDisposeNotice(Notice notice) {
		// 2 marks the notice as not handled here, and disposeNotice then dispatches it.
		int nRet = 2;
		switch (notice.mId) {
		// Each of the three push cases shows the push dialog with the current main device id only
		// when the message id matches its case; the inner break leaves the switch with 0. Any
		// other message, or a notice that is not ok, falls through to ActivityInside, which hands
		// ok messages to the push manager.
		case 74608:
			if (1000000003 == notice.mStatus) {
				HelperLog.d(TAG, "response notice : "+notice);
				if (notice.isOk()&&notice.mData != null&&notice.mType==200) {
					DataPushDatabaseMsg data = (DataPushDatabaseMsg)notice.mData;
					if (data.mId.equals("homegroup/delete")) {
						//需要解析同时显示
						mPushManager.showPushDialog(data,mMainDeviceID);
						nRet = 0 ;
						break;
					}
				}
				nRet = super.doDisposeNotice(notice);
			}
			break;
		case 74610:
			if (1000000003 == notice.mStatus) {
				HelperLog.d(TAG, "response notice : "+notice);
				if (notice.isOk()&&notice.mData != null&&notice.mType==200) {
					DataPushDatabaseMsg data = (DataPushDatabaseMsg)notice.mData;
					if (data.mId.equals("homegroup/member/delete")) {
						//获取ID，解析显示
						mPushManager.showPushDialog(data,mMainDeviceID);
						nRet = 0 ;
						break;
					}
				}
				nRet = super.doDisposeNotice(notice);
			}
			break;
		case 74612:
			if (1000000003 == notice.mStatus) {
				HelperLog.d(TAG, "response notice : "+notice);
				if (notice.isOk()&&notice.mData != null&&notice.mType==200) {
					DataPushDatabaseMsg data = (DataPushDatabaseMsg)notice.mData;
					if (data.mId.equals("appliance/active")) {
						mPushManager.showPushDialog(data,mMainDeviceID);
						nRet = 0 ;
						break;
					}
				}
				nRet = super.doDisposeNotice(notice);
			}
			break;
		// Consumed without action once status is 1000000003.
		case 74616:
			if (1000000003 == notice.mStatus) {
				if (notice.mData != null&&notice.mType==200) {
				}
				nRet = 0 ;
			}
			break;
		// Replaces the main device when the data has an id and a non-zero type. It then answers
		// with result 0 whether or not the device was replaced.
		case 75100:
			if (2 == notice.mStatus) {
				DataAppliances	databody=(DataAppliances)notice.mData;
				if (databody!=null && databody.mDeviceID!=null && databody.mDeviceType!=0) {
					mMainDeviceID= databody.mDeviceID;
					mMainDeviceType=databody.mDeviceType;
					mMainDeviceProtocal=databody.mDeviceProtocol;
					mDeviceSubType = databody.mDeviceSubType;
				}
				postNotice(new Notice(notice).reverseModule().feedbackStatus().setResult(0));
				nRet = 0 ;
			}
			break;
		// Switches listening to a new device id: it unregisters the old device, takes only the new
		// id (type and protocol stay as before), and registers again. The reply carries type 0 and
		// no data.
		case 75320:
			if (2 == notice.mStatus) {
				DataAppliances	databody=(DataAppliances)notice.mData;
				if (databody!=null && databody.mDeviceID!=null && databody.mDeviceType!=0) {
					// Must run before the id changes, because it reads the old static values.
					devReportIgnore(mMainDeviceType, mMainDeviceID, mMainDeviceProtocal);
					mMainDeviceID= databody.mDeviceID;	
					devReportListen();
				}
				postNotice(new Notice(notice).reverseModule().feedbackStatus().setResult(0).setType((short) 0).setData(null));
				nRet = 0 ;
			}
			break;
		default:
			nRet = super.doDisposeNotice(notice);
			break;		
		}
		return nRet;
		
	}
	
	@Override
	protected ViewBase newViewBase() {
		return new ViewSlave(mHandler);
	}

	@Override
	protected PushManager newPushManager() {
		// Same factory as the base class, with different numbers passed through as given.
		return new PushManager(this, this, 2, 5, 5);
	}

	/**
	 * Returns 0 when the dialog was asked to show, otherwise 2. Only a type 31 request for 75104
	 * whose body is a device command of type 2 shows it, and a dialog that is already showing is
	 * left as it is.
	 */
	protected int showProgressBar(Notice notice) {
		int nRet = 2;
		if ((75104 == notice.mId)
				&& (31 == notice.mType) && notice.isRequests()) {
			if (notice.mData != null) {
				DataMessageAppliances dataMessage = (DataMessageAppliances) notice.mData;
				if (null != dataMessage.mDataBody
						&& dataMessage.mDataBody instanceof DataBodyDevAppliances) {
					DataBodyDevAppliances dataBodyDev = (DataBodyDevAppliances) dataMessage.mDataBody;
					if (2 == dataBodyDev.mCommandType) {
						if ((null != mProgressDialog) && !mProgressDialog.isShowing()) {
							mProgressDialog.show();
						}
						nRet = 0;
					}
				}
			}
		}
		return nRet;
	}

	protected int hideProgressBar(Notice notice) {
		int nRet = 2;
		// Type 31 replies to 75104 or 74102 close the dialog for command types 2 and 4. If the
		// type, response or data check fails, a result of 5 still closes the dialog, but the
		// method returns 2.
		if ((75104 == notice.mId) || (74102 == notice.mId)) {
			if ((31 == notice.mType) && notice.isResponses()
					&& (notice.mData != null)) {
				DataMessageAppliances dataMessage = (DataMessageAppliances) notice.mData;
				if ((dataMessage.mDataBody != null)
						&& (dataMessage.mDataBody instanceof DataBodyDevAppliances)) {
					DataBodyDevAppliances dataBodyDev = (DataBodyDevAppliances) dataMessage.mDataBody;
					if ((2 == dataBodyDev.mCommandType)
							|| (4 == dataBodyDev.mCommandType)) {
						if ((null != mProgressDialog) && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						nRet = 0;
					}
				}
			}
			else if(notice.mResult == 5){
				if ((null != mProgressDialog) && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		}
		return nRet;
	}
	/**
	 * Dismisses and drops the dialog only when it is showing.
	 */
	private void dimissDialog(){
		if ((null != mProgressDialog) && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null ;
		}
	}

	@Override
	protected void onDestroy() {	
		HelperLog.d(TAG, "onDestroy :"+this);
		// Starts from the statics but prefers this instance's own intent extra, since another
		// instance may have changed the statics.
		String deviceID=mMainDeviceID;
		byte deviceType=mMainDeviceType;
		byte deviceProtocal=mMainDeviceProtocal;
		if(null!=getIntent()){
			DataAppliances dataDevice=(DataAppliances)getIntent().getSerializableExtra("DataAppliances");
			if (dataDevice!=null) {
				deviceID=dataDevice.mDeviceID;
				deviceType=dataDevice.mDeviceType;
				deviceProtocal=dataDevice.mDeviceProtocol;
			}
		}
		HelperLog.i(TAG, "onDestroy deviceID:"+deviceID);
		
		dimissDialog();
		// Only when this activity is the bottom of its task, posts a 75102 notice of type 31 with
		// message type 64 for the device, keyed by the id's hashCode.
		if (isTaskBottom()) {
			if(0!=deviceType&&-1!=deviceType&&deviceID!=null&&!deviceID.isEmpty()){
				DataMessageAppliances databody = new DataMessageAppliances();
				databody.mDeviceID = deviceID;
				databody.mDeviceType = deviceType;
				databody.mDeviceProtocol=deviceProtocal;
				databody.mMessageType = 64;
				Notice notice = new Notice(2, 5, 75102,
					deviceID.hashCode(), (short) 31, databody);
				postNotice(notice);
				HelperLog.i(TAG, "onDestroy notice:"+notice+this);
			}
			else{
				HelperLog.i(TAG, "onDestroy deviceID:"+deviceID);
			}
		}
		// Unregisters the device saved by devReportListen, not the current statics. It runs before
		// super.onDestroy unregisters and closes the push manager.
		devReportIgnore(mListenDeviceType, mListenDeviceID, mListenDeviceProtocal);
		super.onDestroy();
	}	
	
	@SuppressWarnings("unused")
	private String getRunningActivityName(){  
		// With the default toString form package.Class@hash, "com.x.ActivityFoo@1a2b" gives
		// "ActivityFoo". A string with no "@" makes substring throw
		// StringIndexOutOfBoundsException.
		String contextString=this.toString();  
		return contextString.substring(contextString.lastIndexOf(".")+1, contextString.lastIndexOf("@"));  
	}
	
	/**
	 * 报告 设备的push信息
	 * 
	 * 
	 */
	private int devReportListen(){
		int nRet;
		
		// A device is usable only when its type is neither 0 nor -1 and its id is non-empty.
		// Otherwise the method returns 3 and keeps the old listen fields.
		if(0!=mMainDeviceType&&-1!=mMainDeviceType&&mMainDeviceID!=null&&!mMainDeviceID.isEmpty()){
			// Two listens, for message types 64 and 68, keyed by the id hash plus the instance
			// hash, and that sum plus 1: hashes 100 and 7 give keys 107 and 108. The long cast
			// makes the sum 64-bit, so two Integer.MAX_VALUE hashes give 4294967294 instead of
			// wrapping. Long.MAX_VALUE is passed as the extended delay.
			postNotice(new Notice(2, 5, 74102,
					1000000002, (long) mMainDeviceID.hashCode() + hashCode(), (short) 31,
					new DataMessageAppliances(mMainDeviceType,mMainDeviceID,(short) 64)),Long.MAX_VALUE);
			postNotice(new Notice(2, 5, 74102,
					1000000002, (long) mMainDeviceID.hashCode() + hashCode() + 1L, (short) 31,
					new DataMessageAppliances(mMainDeviceType,mMainDeviceID,(short) 68)),Long.MAX_VALUE);
			// Recorded so that the matching ignore in onDestroy targets this device.
			mListenDeviceID = mMainDeviceID;
			mListenDeviceType = mMainDeviceType;
			mListenDeviceProtocal = mMainDeviceProtocal;
			nRet = 0;
		}
		else{
			nRet = 3;
		}
		return nRet;
	}
	
	/**
	 * 报告 取消设备的push信息
	 * 
	 * 
	 */
	private int devReportIgnore(byte deviceType,String deviceID,byte deviceProtocal){
		int nRet;
		// Same validity test and same keys as devReportListen, so for the same device and instance
		// each 74103 notice pairs with an earlier 74102 listen.
		if(0!=deviceType&&-1!=deviceType&&deviceID!=null&&!deviceID.isEmpty()){
			postNotice(new Notice(2, 5, 74103,
				2, (long) deviceID.hashCode() + hashCode(), (short) 31,
				new DataMessageAppliances(deviceType,deviceID,(short) 64)),Long.MAX_VALUE);
			
			postNotice(new Notice(2, 5, 74103,
					2, (long) deviceID.hashCode() + hashCode() + 1L, (short) 31,
					new DataMessageAppliances(deviceType,deviceID,(short) 68)),Long.MAX_VALUE);
			nRet = 0;
		}
		else{
			nRet = 3;
		}
		return nRet;
	}
}
