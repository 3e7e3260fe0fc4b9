/*
 * Entry screen for a user with no home, offering to join an existing home or create a new one. The
 * user id and password are read from MainApplication at creation and are passed only to the create
 * flow. A successful create result closes this screen, while back opens ActivityMain as a fresh
 * launcher task.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

public class ActivityAddOrCreateHome extends ActivityInside implements
		View.OnClickListener {
	private TopBar topBar;
	private int userId;
	private String userPassword;
	private final static int REQUEST_CREATE_HOME = 0;
	private static final int REQUEST_ENTER_HOME = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_or_create_home);
		userId = MainApplication.getUserId();
		userPassword = MainApplication.getUserPassword();
		HelperLog.log("setHomeId", "ActivityAddOrCreateHome-onCreate-homeid=null");
		createTopBar(getString(R.string.meidi_family), this);
	}

	private void createTopBar(String title, View.OnClickListener listener) {
		topBar = TopBar.createTopBar(this, title, listener);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.button_back:
			// Back is not a plain finish. It starts ActivityMain as a launcher entry with NEW_TASK
			// and RESET_TASK_IF_NEEDED, then finishes this screen so it is not left underneath.
			Intent back = new Intent(ActivityAddOrCreateHome.this,ActivityMain.class);
			back.addCategory(Intent.CATEGORY_LAUNCHER);
			back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(back);
			ActivityAddOrCreateHome.this.finish();
			break;
		case R.id.btn_enter_home:
			Intent enterHome = new Intent(ActivityAddOrCreateHome.this,
					ActivitySearchHome.class);
			startActivity(enterHome);
			break;
		case R.id.btn_create_home:
			Intent intent = new Intent(ActivityAddOrCreateHome.this,
					ActivityCreateHome.class);
			// Both extras are sent as strings, so an int id of 42 arrives as "42".
			intent.putExtra("userId", String.valueOf(userId));
			intent.putExtra("userPsw", String.valueOf(userPassword));
			startActivityForResult(intent, REQUEST_CREATE_HOME);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CREATE_HOME:
			// Only RESULT_OK closes this screen; a cancelled create leaves the user here to choose
			// again.
			if (resultCode == RESULT_OK) {
				ActivityAddOrCreateHome.this.finish();
			}
			break;
		case REQUEST_ENTER_HOME:
			break;
		default:
			break;
		}
	}

}
