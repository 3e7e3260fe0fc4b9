/*
 * Confirmation screen shown after a successful reset request: it reads the "mail" extra, formats
 * it into the send_note string in the message view, and sets up a top bar whose cancel and finish
 * buttons both close the activity.
 */
package com.branoro.ai.appliances.activitys.pad;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.activitys.TopBar;

public class ActivityPadMailSend extends ActivityInside implements View.OnClickListener {

	private TextView messageView = null;
	private String mail;
	private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pad_mail_send);
        mail = getIntent().getStringExtra("mail");
        initMessageView();
        setupTopBar(getResources().getString(R.string.forget_password),
				this);
    }

    private void initMessageView() {
		messageView = (TextView) findViewById(R.id.msg);
		// If the extra is missing, mail is null and the formatter writes "null" in its place.
		messageView.setText(getString(R.string.send_note, mail));
	}
    
    private void setupTopBar(String title, View.OnClickListener listener) {
		topBar = TopBar.createTopBar(this, title, listener);
		topBar.setLeftText(getResources().getString(R.string.cancel));
		topBar.setRightText(getResources().getString(R.string.finish));
		
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
            // Both top bar buttons fall through to the same finish call.
            case R.id.btn_right:
                finish();
                break;
            default:
                break;

        }

    }
}
