/*
 * Confirms that the join-family request went through and offers two exits. The confirm button and
 * the top bar's back button both just close the screen. The "continue adding device" link opens
 * WLAN selection and closes this one. A returning login request also closes it.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.views.AutoLinkTextView;
import com.branoro.ai.appliances.views.CommonTopBar;

public class ActivityBindDeviceJoinSuccess extends ActivityBindDeviceBase{
	private static final String TAG = "ActivityBindDeviceJoinSuccess";
	
	private CommonTopBar mTopBar;
	private Button mConfirmButton;
	private AutoLinkTextView mContinueAdd;
	
	/**
	 * The layout is set before initialize() so that the views can be found by id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_bind_device_join_success);
		initialize();
	}
	
	private void initialize() {
		dataInitialization();
		viewInitialization();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HelperLog.logi(TAG, "onActivityResult", "requestCode = " + requestCode
				+ " resultCode = " + resultCode);
		// Only USER_FOR_LOGIN is handled: its result closes the screen whatever the resultCode is.
		switch (requestCode) {
		case USER_FOR_LOGIN:
			HelperLog.i(TAG, "USER_FOR_LOGIN");
			finish();
			break;
		default:
			break;
		}
	}
	
	private void dataInitialization() {
		
	}
	
	private void viewInitialization() {
		initTopBar(this.getResources().getString(R.string.menu_pop_add_family));
		
		mConfirmButton = (Button) this.findViewById(R.id.confirm_button);
		mConfirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleBackPressed();
			}
		});
		// The link text is set first, then a click listener on the view starts the flow of adding
		// another device.
		mContinueAdd = (AutoLinkTextView) findViewById(R.id.continue_add_device);
		mContinueAdd.setAutoLinkText(getString(R.string.bind_device_continue_add_device));
		mContinueAdd.setListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToSelectWlan();
			}
		});
	}

	/**
	 * The confirm button and the top bar's left button both call this hook, so each of them only
	 * closes the screen.
	 */
	@Override
	protected void handleBackPressed() {
		finish();
	}
	
	/**
	 * If the layout has no common_topbar, the title and back listener are silently skipped.
	 */
	private void initTopBar(String title) {
		if (mTopBar == null)
			mTopBar = (CommonTopBar) this.findViewById(R.id.common_topbar);
		if (mTopBar != null) {
			mTopBar.setTitle(title);
			mTopBar.setButtonLeftClickListener(new CommonTopBar.ButtonLeftClickListener() {
				@Override
				public void leftClick() {
					handleBackPressed();
				}
			});
		}
	}
	
	private void goToSelectWlan() {
		Intent intent = new Intent(ActivityBindDeviceJoinSuccess.this,
				ActivityBindDeviceSelectWLAN.class);
		startActivity(intent);
		// Finishing means Back from WLAN selection does not return to this confirmation screen.
		finish();
	}
}
