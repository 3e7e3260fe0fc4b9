/*
 * Shows the fault-handling screen: it sets up a top bar whose back icon finishes the activity,
 * then has replaceFragment place a Fragment1List1line into the content container, which supplies
 * the screen's body.
 */
package com.branoro.ai.appliances.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.fragments.Fragment1List1line;

/**
 * 功能：故障解决
 */
public class ActivityFaultHandling extends ActivityInside implements View.OnClickListener {

	private TopBar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fault_handling);
		initViews();
	}

	private void initViews() {
		setupTopBar(getResources().getString(R.string.fault_handling), this);
		ImageView faultStatus = (ImageView) findViewById(R.id.fault_handle_status);
		
		replaceFragment(R.id.content, new Fragment1List1line());
	}

	private void setupTopBar(String title, View.OnClickListener listener) {
		topBar = TopBar.createTopBar(this, title, listener);
	}

	/**
	 * Only the back icon is acted on; clicks from any other view are ignored.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
			case R.id.backIcon:
				finish();
				break;
			default:
				break;
		}
	}

}
