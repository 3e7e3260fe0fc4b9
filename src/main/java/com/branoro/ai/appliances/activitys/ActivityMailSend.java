/*
 * Shows a note built from the send_note string, formatted with the address passed in the "mail"
 * extra, under a forget_password top bar whose back button closes the screen.
 */
package com.branoro.ai.appliances.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;

public class ActivityMailSend extends ActivityInside implements View.OnClickListener {

	private TopBar topBar;
	private TextView messageView = null;
	private String mailAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_send);
		mailAddress = getIntent().getStringExtra("mail");
		showMailNote();
		setupTopBar(getResources().getString(R.string.forget_password), this);
	}

	private void showMailNote() {
		messageView = (TextView) findViewById(R.id.msg);
		// The address is substituted into the send_note format string.
		messageView.setText(this.getString(R.string.send_note, mailAddress));
	}

	private void setupTopBar(String title, View.OnClickListener listener) {
		if (topBar == null) {
			topBar = (TopBar) findViewById(R.id.top_bar_mail_send);
		}
		if (topBar != null) {
			topBar.setTitle(title);
			topBar.setButtonClickListener(listener);
			topBar.setBackButtonVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onClick(View view) {
		// Either back id closes the screen, and any other id is ignored.
		switch (view.getId()) {
		case R.id.back_login:
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

}
