/*
 * Base for in-app activities that ties a PushManager to the activity lifecycle and handles notices
 * shared by its subclasses. The manager is built in the constructor, and its receiver lives from
 * onCreate to onDestroy. Activity push is registered between onStart and onStop, and application
 * push only from onPause to the next onResume. doDisposeNotice shows toasts for the results of two
 * requests, forwards push notices to the manager, and passes other ids to the parent class.
 * finishViaDataPush and setChainViaDataPush close a stack of activities by comparing a push level
 * with each activity's mLevel, and pass the message up through result code 123456.
 */
package com.branoro.ai.appliances.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.data.Data;
import com.branoro.ai.appliances.datas.DataHttpMain;
import com.branoro.ai.appliances.datas.DataHttpMemberResponse;
import com.branoro.ai.appliances.datas.DataHttpParentResponse;
import com.branoro.ai.appliances.datas.DataPushDatabaseApplianceActive;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupDelete;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberDelete;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.DataPushMsg;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utility.PushManager;
import com.branoro.ai.appliances.utility.Util;

/**
 * 业务Activity基类
 *
 */
public abstract class ActivityInside extends ActivityPhone {

	
	
	/**
	 * Depth of this activity for push-driven closing. It stays 0 unless a subclass sets it, and a
	 * push level at or below it makes this activity finish and pass the message up.
	 */
	protected int mLevel;
	public PushManager mPushManager;
	
	private static final String TAG="ActivityInside";
	
	/**
	 * newPushManager is called from the constructor, so an override runs before the subclass's own
	 * field initializers and must not read those fields.
	 */
	public ActivityInside() {
		mPushManager = newPushManager();
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HelperLog.i(TAG, "create :"+this.getClass().getName() + " hascode : "+ hashCode()+" ID_DATA_PUSH_DATABASE_OTHER_LISTEN mTimestamp : "+ (hashCode()+74614));
		// Registered once per instance and unregistered in onDestroy.
		mPushManager.registerReceiver();	
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HelperLog.i(TAG, "destroy :"+this.getClass().getName()+"hascode : "+hashCode()+" ID_DATA_PUSH_DATABASE_OTHER_LISTEN mTimestamp : "+ (hashCode()+74614));
		mPushManager.unRegisterReceiver();
		mPushManager.close();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		HelperLog.i(TAG, "onStart register activity push :"+this.getClass().getName() + " hascode : "+ hashCode()+" ID_DATA_PUSH_DATABASE_OTHER_LISTEN mTimestamp : "+ (hashCode()+74614));
		// Paired with onStop, so activity push is registered only while the activity is started.
		mPushManager.unRegisterAllNotification();
		mPushManager.registerActivityPush();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		HelperLog.i(TAG, "onStop unregister activity push :"+this.getClass().getName()+" hascode : "+hashCode()+" ID_DATA_PUSH_DATABASE_OTHER_LISTEN mTimestamp : "+(hashCode()+74614));
		mPushManager.unregisterActivityPush();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		HelperLog.i(TAG, "onResume resume unregister application push :"+this.getClass().getName()+" hascode : "+hashCode()+" ID_DATA_PUSH_DATABASE_OTHER_IGNORE mTimestamp : "+(hashCode()+74614));
		// Application push stays unregistered from here until onPause registers it again.
		mPushManager.unregisterApplicationPush();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		HelperLog.i(TAG, "onPause register application push :"+this.getClass().getName()+" hascode : "+hashCode()+" ID_DATA_PUSH_DATABASE_OTHER_LISTEN mTimestamp : "+(hashCode()+74614));
		mPushManager.registerApplicationPush();
	}
	
	@Override
	protected int doDisposeNotice(Notice notice) {
		// Only logs finished notices (status 3) with a non-zero result; the handling below does
		// not depend on this check.
		if (null != notice) {
			if (3 == notice.mStatus) {
				if (notice.mResult != 0) {
					HelperLog.log(TAG, "doDisposeNotice", 1,"notice:", notice);
				}
			}
		}			
		// Stays 2 when a push id below arrives with a status other than 1000000003, which marks
		// the notice as not handled here.
		int iRet = 2 ;
		
		switch (notice.mId) {
		// Once status is 3, a toast is chosen from mResult: 0 gives send_success, 5 or 94
		// net_timeout, -1 the server's mErrorMsg, 40 net_error, and 42 net_return_exception. Other
		// results show nothing, but the notice still counts as handled.
		case 73210:
			if (3 == notice.mStatus) {
				if (notice.mResult == 0) {
					Toast.makeText(this, this.getResources().getString(R.string.send_success),
							 Toast.LENGTH_SHORT).show();
				} else if (notice.mResult == 5
						|| notice.mResult == 94){
					Toast.makeText(this, this.getResources().getString(R.string.net_timeout),
							 Toast.LENGTH_SHORT).show();
				} 
				else if (notice.mResult == -1) {
					if (notice.mData != null && (notice.mData instanceof Data)) {
					DataHttpMain data = (DataHttpMain) notice.mData;
					if (73804 == notice.mId) {
						data= (DataHttpParentResponse) notice.mData;
					} else if (73210 == notice.mId) {
						data = (DataHttpMemberResponse) notice.mData;
					}
					Toast.makeText(this, data.mErrorMsg,
							 Toast.LENGTH_SHORT).show();
					}
				} else if (notice.mResult == 40) {
					Toast.makeText(this, this.getResources().getString(R.string.net_error),
							 Toast.LENGTH_SHORT).show();
				} else if (notice.mResult == 42) {
					Toast.makeText(this, this.getResources().getString(R.string.net_return_exception),
							 Toast.LENGTH_SHORT).show();
				}
			}
			iRet = 0 ;
			break;
			
		// Same mapping as 73210, except that -1 and 42 both show mErrorMsg when the data is a
		// DataHttpParentResponse. A 42 without such data shows nothing.
		case 73804:
			if (3 == notice.mStatus) {
				if (notice.mResult == 0) {
					Toast.makeText(this, this.getResources().getString(R.string.send_success),
							 Toast.LENGTH_SHORT).show();
				} else if (notice.mResult == 5
						|| notice.mResult == 94){
					Toast.makeText(this, this.getResources().getString(R.string.net_timeout),
							 Toast.LENGTH_SHORT).show();
				} 
				else if (notice.mResult == 40) {
					Toast.makeText(this, this.getResources().getString(R.string.net_error),
							 Toast.LENGTH_SHORT).show();
				} else if ((notice.mResult == -1 || notice.mResult == 42)&&notice.mData != null&&(notice.mData instanceof DataHttpParentResponse)){
						DataHttpParentResponse data = (DataHttpParentResponse) notice.mData;
						Toast.makeText(this, data.mErrorMsg,
								 Toast.LENGTH_SHORT).show();
				}
			}
			iRet = 0 ;
			break;

		// With status 1000000003, an ok notice of type 200 that carries data goes to
		// handleDataPush. Any status other than 1000000003 leaves iRet at 2.
		case 74608:
		case 74610:
		case 74612:
		case 74614:
		case 74616:
		HelperLog.i(TAG,"get push info:",notice);
			if (1000000003 == notice.mStatus) {
			if (notice.isOk() &&notice.mData!= null && notice.mType==200) {
				DataPushDatabaseMsg data = (DataPushDatabaseMsg)notice.mData;
				HelperLog.i(TAG,"handle message!");
				mPushManager.handleDataPush(data);
			}
			iRet = 0 ;
			}
			break;
			
		// These ids are marked handled without any action.
		case 74609:
		case 74611:
		case 74613:
		case 74615:
		case 74617:
			iRet = 0 ;
			break;
		default:
			// Ids not listed here get the parent class's handling and its return value.
			iRet = super.doDisposeNotice(notice);
			break;
		}
		return iRet;
	}

	/**
	 * Overridable factory; the three numbers are passed through as given, and ActivitySlave
	 * supplies its own.
	 */
	protected PushManager newPushManager() {
		return new PushManager(this, this, 2, 3, 4);
	}
	
	/**
	 * 
	 * @Description
	 * 用于返回上层Activity
	 * @param matchId
	 * 需要完成对应的Activity的pushId 
	 * @param data
	 */
	protected void finishViaDataPush(String matchId, DataPushMsg data){
		// Maps the push id to a level and an id to match. A homegroup delete gives level 2 and the
		// homegroup number. A member delete gives level 2 and sets the id only when the removed
		// account is the signed-in one. An appliance activation gives level 4 and the appliance id
		// as a hex string. Any other id keeps level 0.
		int mDataPushLevel=0;
		String pushId="";
		if (data.mId.equals("homegroup/delete")) {
			mDataPushLevel = 2;
			DataPushDatabaseHomegroupDelete dataDelete = (DataPushDatabaseHomegroupDelete) data;
			pushId = dataDelete.mHomegroupNumber;
		} else if (data.mId.equals("homegroup/member/delete")) {
			mDataPushLevel = 2;
			DataPushDatabaseHomegroupMemberDelete dataDelete = (DataPushDatabaseHomegroupMemberDelete) data;
			//判断是否是自己被删除
			if(MideaApplication.getAcount().equals(dataDelete.mMemberAccount)){
				pushId = dataDelete.mHomegroupNumber;
			}
		} else if (data.mId.equals("appliance/active")) {
			mDataPushLevel = 4;
			DataPushDatabaseApplianceActive dataResponse = (DataPushDatabaseApplianceActive) data;
			pushId = Util.decToHexString(dataResponse.mApplianceId);
		}
		HelperLog.i("test123","matchid: "+matchId+" pushid: "+pushId+" data.mId: "+data.mId);
		//判断是否自身ID一样
		if(matchId.equals(pushId)){
			//判断是否需要当前finish()活动
			HelperLog.i("test123","mDataPushLevel: "+mDataPushLevel+" mLevel: "+mLevel);
			// Example with mLevel 3: a homegroup delete (level 2) sets result 123456 carrying the
			// message and its level, then finishes. An appliance activation (level 4) finishes
			// with no result set. Level 0 never sets a result.
			if((mDataPushLevel<=mLevel)&&(mDataPushLevel!=0)) {
				Intent intent = new Intent();
				intent.putExtra("dataPushMsg", data);
				intent.putExtra("pushLevel", mDataPushLevel);
				setResult(123456, intent);
			}
			// Runs whenever the ids match, whatever the level.
			finish();
		}		
	}
			
	
	/**
	 * 
	 * @Description
	 * 当前页面主要条状数据信息
	 * @param resultCode
	 * @param intent
	 */
	protected void setChainViaDataPush(int resultCode, Intent intent) {
		// Reads the message and level put by finishViaDataPush; a missing pushLevel reads as 0.
		if(null!=intent){
			DataPushMsg dataPushMsg=(DataPushMsg)intent.getSerializableExtra("dataPushMsg");
			if (null !=dataPushMsg) {
				int mDataPushLevel = intent.getIntExtra("pushLevel", 0);
					// Result codes other than 123456 are ignored.
					if(resultCode==123456){
						HelperLog.i("test123","setChainViaDataPush mDataPushLevel: "+mDataPushLevel+" mLevel: "+mLevel);
						// Example: a level 2 result reaching an activity with mLevel 3 is passed
						// up unchanged and this activity finishes. At mLevel 1 the chain stops
						// here, and a DataPushDatabaseMsg is handled by the push manager instead.
						if((mDataPushLevel<=mLevel)) {
							setResult(123456, intent);
							finish();							
						}else{
							if (dataPushMsg instanceof DataPushDatabaseMsg) {
								mPushManager.handleDataPush((DataPushDatabaseMsg) dataPushMsg);
							}
						}
					}
				}
			}			
	}
	
	/**
	 * Delegates to the manager with no extra checks.
	 */
	protected void handleForOther(DataPushDatabaseMsg data) { 
		mPushManager.handleForOther(data);
	}
}
