/*
 * Lets the user type a new email address and send it as an account change, along with the password
 * and user id from the intent. A finish_button click checks that the text is non-empty and passes
 * RegularManager.checkMailRegular, then posts notice 73211 with type 19 and shows a progress
 * dialog. handleNotice closes the dialog on the status 3 reply and shows a toast for the result.
 * On success it stores the new email under login_acount and finishes.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataModifyEmail;
import com.branoro.ai.appliances.utility.PropertyManager;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.utilitys.EditTextWatcher;

public class ActivityModifyEmail extends ActivityInside implements View.OnClickListener{

	/**
	 * userPsw and userId come from the intent; newEmail is set on each finish click and read again
	 * by handleNotice on success, so it holds the last address sent.
	 */
	private String userPsw, newEmail, userId;
	private TopBar topBar = null;
	private  EditText emailEdit = null;
	private ProgressDialog progressDialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_email);
		
		userPsw = getIntent().getStringExtra("userPsw");
		userId = getIntent().getStringExtra("userId");
		initTopBar(getResources().getString(R.string.modify_email), this);
		initViews();
		
	}
	
	private void initViews()
	{
		emailEdit = (EditText) findViewById(R.id.edit_emial_address);
		emailEdit.addTextChangedListener(new EditTextWatcher(emailEdit));
	}
	
	private void initTopBar(final String title, final View.OnClickListener onClickListener) {
		topBar = TopBar.createTopBar(this, title, onClickListener);
		topBar.setRightText(getResources().getString(R.string.finish));
		topBar.setLeftText(getResources().getString(2131493644));
		topBar.setRightTextVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
			
		case R.id.finish_button:
			newEmail = emailEdit.getText().toString();
			// An empty field only shows a prompt; nothing is posted.
			if(newEmail == null || newEmail.isEmpty()){
				Toast.makeText(getApplicationContext(), R.string.input_new_email_address, Toast.LENGTH_SHORT).show();
			}else {
				if(RegularManager.checkMailRegular(newEmail)){
					//发送指令
					DataModifyEmail dataModifyEmail = new DataModifyEmail(userPsw, newEmail, userId);
					// Id 73211 and type 19 are what handleNotice matches for the reply; postNotice
					// also gets 15*1000 = 15000, the same value ActivityPersonalInfo passes with
					// its request.
					postNotice(new Notice(2, 3, 73211, (short) 19, dataModifyEmail), 15*1000);
					showProgress();
				}
				else{
					Toast.makeText(getApplicationContext(), R.string.mail_error, Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected int handleNotice(Notice notice) {

		switch (notice.mId) {
		case 73211:
			// Replies with any status other than 3 are ignored, and the dialog stays up.
			if(notice.mStatus != 3){
				return 0;
			}
			
			dismissProgress();
			if (notice.mResult == 0) {
				Toast.makeText(getApplicationContext(), R.string.modify_success, Toast.LENGTH_SHORT).show();
				
				// Saving the new address under login_acount before finishing keeps the stored
				// login account in step with the change.
				PropertyManager.setConfig("login_acount", newEmail);
				finish();
			}else if(notice.mResult == 40){
				Toast.makeText(getApplicationContext(), 2131493449, Toast.LENGTH_SHORT).show();
			}else if(notice.mResult==5 || notice.mResult==94){
				Toast.makeText(getApplicationContext(), 2131493451, Toast.LENGTH_SHORT).show();
			}else if(notice.mResult == -1){
				// async error
				if (null != notice.mData) {
					// The message is the string form of mData; with null data no toast appears.
					String toast = String.valueOf(notice.mData);
					Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
				}
			}else if (notice.mResult == 42) {
				Toast.makeText(getApplicationContext(), 2131493450, Toast.LENGTH_SHORT).show();
			}
			break;
			
		default:
			return super.handleNotice(notice);
		}
		
		// Handled ids return 0; other ids return whatever the base class gives.
		return 0;
	}
	
	private void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showProgress() {
		try {
			if (null == progressDialog) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage(getResources().getText(R.string.modifying));
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing before the base onDestroy keeps the dialog from staying attached to a
		// destroyed activity.
		dismissProgress();
		super.onDestroy();
	}
	
	
}
