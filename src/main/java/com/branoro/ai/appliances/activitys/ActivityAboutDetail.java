/*
 * Shows one of three fixed text pages, chosen by an int extra, and sets the top bar title and the
 * body text from string resources. onCreate picks the page and hands this activity to initTopBar
 * as the bar's click listener. onClick closes the screen when the back button is pressed.
 */
package com.branoro.ai.appliances.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;

public class ActivityAboutDetail extends ActivityInside implements View.OnClickListener {

	public final static String EXTRA_TYPE = "string";
	public final static int TYPE_SOFTWARE = 0;
	public final static int TYPE_USER_HELP = 1;
	public final static int TYPE_DEVICE_HELP = 2;
	private int type;
	private TopBar topBar;
	private TextView contentText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_detail);
		// The extra is read under the key "string". A value other than the three TYPE_ constants
		// falls to the default branch, which leaves the title and text unset.
		type = getIntent().getExtras().getInt(EXTRA_TYPE);
		contentText = (TextView) findViewById(R.id.content_text);
		switch (type) {
		case TYPE_SOFTWARE:
			initTopBar(getResources().getString(R.string.software_description),this);
			contentText.setText(R.string.software_description_text);
			break;
		case TYPE_USER_HELP:
			initTopBar(getResources().getString(R.string.help_user),this);
			contentText.setText(R.string.help_user_text);
			break;
		case TYPE_DEVICE_HELP:
			initTopBar(getResources().getString(R.string.help_device),this);
			contentText.setText(R.string.help_device_text);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Looks the bar up once and caches it. If the layout has no bar, the title and listener are
	 * silently skipped.
	 */
	private void initTopBar(String title, View.OnClickListener listener) {
		if (topBar == null) {
			topBar = (TopBar)findViewById(R.id.topbar);
		}
		if (topBar != null) {
			topBar.setTitle(title);
			topBar.setButtonClickListener(listener);
			topBar.setBackButtonVisibility(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_back:
			this.finish();
			break;
		}
	}

}
