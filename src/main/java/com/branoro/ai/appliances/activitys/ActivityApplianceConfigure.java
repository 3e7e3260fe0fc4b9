/*
 * Hosts a two-step appliance setup in the middle container. It starts with the connect fragment
 * and shows the configure fragment when the step is 1. The step is held in a field set through the
 * public setStep, and the top-bar back button steps back, finishing once the step goes below 0.
 * The system back key finishes at once, and onDestroy always posts a notice with id 73026. Home
 * pushes go through handleNotice to handleForOther, which may close the screen.
 */
package com.branoro.ai.appliances.activitys;

import android.os.Bundle;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.fragments.FragmentApplianceConfigure;
import com.branoro.ai.appliances.fragments.FragmentApplianceConnect;
import com.branoro.ai.appliances.utility.HelperLog;

public class ActivityApplianceConfigure extends ActivityInside implements View.OnClickListener {
	private final String TAG = "ActivityApplianceConfigure";
	private TopBar topBar;
	private int step;
	private String  homeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appliance_configure);
		
		initTitle();
		// Only on a fresh start: after recreation the framework restores the existing fragment, so
		// adding one here would stack a second.
		if (savedInstanceState == null) {
			addFragment(R.id.middle, new FragmentApplianceConnect());
		}
		homeId = getIntent().getStringExtra("homeId");
		mLevel = 2;
	}

	private void createTopBar(String title, View.OnClickListener listener) {
		topBar = TopBar.createTopBar(this, title, listener);
	}

	private void initTitle() {
		createTopBar(getResources().getString(R.string.appliance_connect_title), this);
	}
	
	public void updateTitle(String title){
		if(topBar != null){
			topBar.setTitle(title);
		}
	}

	public void setStep(int step) {
		this.step = step;
	}

	/**
	 * At step 1, back sets the step to 0 and swaps in the connect fragment; pressed again, the
	 * step is -1 and the activity finishes. Case 1 also switches to the configure title.
	 */
	private void showStep() {
		switch (step) {
		case -1:
			finish();
			break;
		case 0:
			replaceFragment(R.id.middle, new FragmentApplianceConnect());
			break;
		case 1:
			topBar.setTitle(getString(R.string.appliance_configure_title));
			replaceFragment(R.id.middle, new FragmentApplianceConfigure());
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		postNotice(new Notice(2,
				3,
				73026));
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			step --;
			showStep();
			break;
		}
	}
	@Override
	protected int handleNotice(Notice notice) {
		switch (notice.mId) {
		case 74608:
			HelperLog.log(TAG, "ID_DATA_PUSH_DATABASE_HOME_LISTEN", notice);
			// Pushes are acted on only with status 1000000003 and result 0. A member-delete push
			// goes to handleForOther, and any other home-user push goes to the base class.
			if (notice.mStatus == 1000000003 && notice.mResult == 0) {
				DataPushDatabaseMsg msg = (DataPushDatabaseMsg) notice.mData;
				handleForOther(msg);
			}
			break;
		case 74610:
			HelperLog.log(TAG, "ID_DATA_PUSH_DATABASE_HOMEUSER_LISTEN", notice);
			if (notice.mStatus == 1000000003 && notice.mResult == 0) {
				DataPushDatabaseMsg msg = (DataPushDatabaseMsg) notice.mData;
				if (msg.mId.equals("homegroup/member/delete")) {
					handleForOther(msg);
				} else {
					super.handleNotice(notice);
				}
			}
			break;
		default:
			return super.handleNotice(notice);
		}
		return 0;
	}

	@Override
	protected void handleForOther(DataPushDatabaseMsg msg) {
		super.handleForOther(msg);
		if (msg.mId.equals("homegroup/delete")) {
			finishViaDataPush(homeId, msg);
		} else if (msg.mId.equals("homegroup/member/delete")) {
			finishViaDataPush(homeId, msg);
		} 
	}

}
