/*
 * Shows one user picked for a home and lets the current user send that person an invitation.
 * onCreate reads the home id and the user from the intent, and initViews shows the user's
 * nickname. A click with the invite_user id makes onClick build a DataHomeUser, post notice 73803
 * with type 104 and open a progress dialog. handleNotice gets the reply for that id, closes the
 * dialog and shows a toast for the result. On success, or on a -1 result whose DataUser has error
 * code 3107, the invite button stops taking clicks.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.views.RoundImageView;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHomeUser;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.utilitys.MainApplication;

public class ActivityMemeberInvite extends ActivityInside implements View.OnClickListener{

	private RoundImageView memberAvatar;
	private TextView memberNameView;
	private TextView memberStatusView;
	private Button inviteButton;
	/**
	 * Kept as the intent string; onClick parses it with Integer.valueOf, so a missing or
	 * non-numeric extra throws there.
	 */
	private String homeId;
	/**
	 * Supplies the shown nickname and the id, email and mobile used for the invitation; initViews
	 * reads it straight away, so the extra must be present.
	 */
	private DataUser user;
	
	private TopBar topBar;
	/**
	 * Null while no request is waiting; showProgress creates it and dismissProgress dismisses and
	 * clears it.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_member_invite);
		
		homeId = getIntent().getStringExtra("homeid");
		user = getIntent().getParcelableExtra("datauser");
		
		initViews();
	}

	private void initViews()
	{
		initTopBar();
		memberAvatar = (RoundImageView) findViewById(R.id.member_actor);
		memberNameView = (TextView) findViewById(R.id.member_name);
		memberStatusView = (TextView) findViewById(R.id.member_status);
		inviteButton = (Button) findViewById(R.id.invite_user);
		
		memberNameView.setText(user.mNickName);
	}

	private void initTopBar() {
		if (topBar == null) {
			topBar = (TopBar) findViewById(R.id.top_bar_title);
		}
		topBar.setTextColor(getResources().getColor(R.color.all_yellow));
		topBar.setTitle(getString(R.string.topbar_invite_title));
		// Back button clicks come to onClick, which finishes the activity.
		topBar.setButtonClickListener(this);
		topBar.setBackButtonVisibility(View.VISIBLE);
	}
	
	@Override
	protected int handleNotice(Notice notice) {
		
		switch (notice.mId) {
		case 73803:
			
			// Any status other than 3 returns 2 before the dialog is dismissed, so the dialog
			// stays open.
			if(notice.mStatus != 3){
				return 2;
			}
			dismissProgress();
						
			// Only type 104, the type onClick sends, gets a toast; other types fall through to the
			// final return 2.
			if(notice.mType == 104)
			{
				if(notice.mResult == 0)
				{
					Toast.makeText(getApplicationContext(), R.string.invite_send_success, Toast.LENGTH_SHORT).show();
					// After success, clicks on the invite button no longer reach onClick, so the
					// same invitation is not posted again.
					inviteButton.setClickable(false);
					return 2;
				}else if(notice.mResult == 40)
				{
					Toast.makeText(getApplicationContext(), 2131493449, Toast.LENGTH_SHORT).show();
					return 2;
				}else if(notice.mResult == 42){
					Toast.makeText(getApplicationContext(), 2131493450, Toast.LENGTH_SHORT).show();
					return 2;	
				}else if(notice.mResult == 5 || 
						notice.mResult == 94){
					Toast.makeText(getApplicationContext(), 2131493451, Toast.LENGTH_SHORT).show();
					return 2;
				}else if(notice.mResult == -1 && notice.mData != null && notice.mData instanceof DataUser){
					DataUser userstatus = (DataUser) notice.mData;
					Toast.makeText(getApplicationContext(), userstatus.mErrorMsg, Toast.LENGTH_SHORT).show();
					if(userstatus.mErrorCode == 3107)
					{
						inviteButton.setClickable(false);
						return 2;
					}
						
				}
				
			}
			
			return 2;
		// Push message: only status 1000000003 with result 0 goes to handleForOther, and this case
		// returns 0 rather than 2.
		case 74608:
			if(notice.mStatus == 1000000003){
				if(notice.mResult == 0){
					final DataPushDatabaseMsg push = (DataPushDatabaseMsg) notice.mData;
					handleForOther(push);
				}
			}
			return 0;
		default:
			return super.handleNotice(notice);
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId())
		{
		case R.id.back_button:
			finish();
			break;
		case R.id.invite_user:
			String userId = user.mUserId;
			// Both ids go through Integer.valueOf, so a null or non-numeric home id or user id
			// throws NumberFormatException.
			DataHomeUser homeuser = new DataHomeUser(Integer.valueOf(homeId),Integer.valueOf(userId), MainApplication.getSessionId());
			
			String email = user.mEmail;
			// The account sent is the email when it is non-empty, otherwise the mobile; for
			// example an empty email with a mobile set sends the mobile.
			if(email == null || email.isEmpty()){
				homeuser.mAcount = user.mMobile;
			}else{
				homeuser.mAcount = user.mEmail;
			}
			
			// Id 73803 and type 104 must match what handleNotice checks, or the reply never closes
			// the dialog.
			postNotice(new Notice(2, 3, 73803, (short) 104, homeuser));
			showProgress();
			break;
		default:
			break;
		}
		
	}
	
	private void dismissProgress() {
		try {
			// Setting the field to null after dismissing makes the next showProgress build a new
			// dialog.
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
			// Reuses an existing dialog, resets its message and shows it; exceptions are only
			// printed.
			if (null == progressDialog) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage(getResources().getText(R.string.getting_info));
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
