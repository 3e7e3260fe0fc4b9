/*
 * Pad fragment that receives pushes through a PushManager, which is registered in onCreate and
 * unregistered and closed in onDestroy. Push notices with five ids go to handleDataPush at once if
 * the fragment is visible. Otherwise they are queued in mPushMsgs and replayed on the next
 * onStart. finishViaDataPush pops the back stack when a push names the same id as the caller's
 * relayId.
 */
package com.branoro.ai.appliances.fragment.pad;

import android.app.Activity;
import android.os.Bundle;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataPushDatabaseApplianceActive;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupDelete;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberDelete;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.DataPushMsg;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utility.PushManager;
import com.branoro.ai.appliances.utility.Util;

import java.util.Vector;

public abstract class FragmentPadInside extends FragmentPad {
	private final static String TAG = "FragmentPadInside";

	protected Vector<DataPushMsg> mPushMsgs = new Vector<DataPushMsg>();
	
	protected PushManager mPushManager;

	protected int mLevel;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPushManager = new PushManager(getActivity(), this, 2, 3, 4);
		mPushManager.registerActivityPush();
	}

	// Pushes received while hidden are handled once the fragment starts again
	public void onStart() {
		super.onStart();
		// Replay stops at the first message whose handler returns 9. The queue is cleared either
		// way, so any messages after that one are dropped.
		if (mPushMsgs != null && mPushMsgs.size() > 0) {
			for (DataPushMsg dataMsg : mPushMsgs) {
				int handled = handleDataPush(dataMsg);
				if (handled == 9) {
					break;
				}
			}
			mPushMsgs.clear();
		}
	}

	public void onStop() {
		super.onStop();
	}

	public void onDestroy() {
		super.onDestroy();
		
		mPushManager.unregisterActivityPush();
		mPushManager.close();
	}

	/**
	 * The default does nothing and returns 1; a return of 9 stops the onStart replay.
	 */
	public int handleDataPush(DataPushMsg result) {
		return 1;
	}

	@Override
	protected int doDisposeNotice(Notice notice) {
		int returnValue;
		switch (notice.mId) {
		case 74608:
		case 74610:
		case 74612:
		case 74614:
		case 74616:
			HelperLog.d(TAG, "doDisposeNotice get push info:" + notice);
			// Uses only a successful notice with status 1000000003, type 200 and non-null data,
			// whose data is cast to DataPushDatabaseMsg.
			if (notice.mStatus == 1000000003 && notice.isOk() && notice.mData != null && notice.mType == 200) {
				DataPushDatabaseMsg dataPush = (DataPushDatabaseMsg) notice.mData;
				if (isVisible()) {
					HelperLog.i(TAG, "handle message!");
					handleDataPush(dataPush);
				} else {
					mPushMsgs.add(dataPush);
				}
			}
			// All five ids return 0 even when the checks fail, so they never reach dispatch.
			returnValue = 0;
			break;
		default:
			returnValue = super.doDisposeNotice(notice);
			break;
		}
		return returnValue;
	}

	protected void finishViaDataPush(String relayId, DataPushMsg response) {
		int mDataPushLevel = 0;

		String pushId = "";

		// Each push kind gives the id to compare: the homegroup number for a homegroup deletion;
		// the homegroup number for a member deletion, only when the deleted member is the current
		// account; and for an activation, the appliance id passed through Util.decToHexString.
		if (response.mId.equals("homegroup/delete")) {
			mDataPushLevel = 2;
			DataPushDatabaseHomegroupDelete homegroupDelete = (DataPushDatabaseHomegroupDelete) response;
			pushId = homegroupDelete.mHomegroupNumber;
		} else if (response.mId.equals("homegroup/member/delete")) {
			mDataPushLevel = 2;
			DataPushDatabaseHomegroupMemberDelete memberDelete = (DataPushDatabaseHomegroupMemberDelete) response;
			if (MideaApplication.getAcount().equals(memberDelete.mMemberAccount)) {
				pushId = memberDelete.mHomegroupNumber;
			}
		} else if (response.mId.equals("appliance/active")) {
			mDataPushLevel = 4;
			DataPushDatabaseApplianceActive applianceActive = (DataPushDatabaseApplianceActive) response;
			pushId = Util.decToHexString(applianceActive.mApplianceId);
		}

		HelperLog.i("test123", "matchid: " + relayId + " pushid: " + pushId + " data.mId: " + response.mId);

		if (relayId.equals(pushId)) {
			HelperLog.i("test123", "mDataPushLevel: " + mDataPushLevel + " mLevel: " + mLevel);
			// A match pops the top entry of this fragment's back stack; the level values are only
			// logged.
			getFragmentManager().popBackStack();
		}
	}

}
