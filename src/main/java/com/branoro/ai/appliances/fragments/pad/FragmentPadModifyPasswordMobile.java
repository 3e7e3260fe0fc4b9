/*
 * Takes a new password for the mobile reset flow and submits it as a Notice built with 73139
 * through postNotice, together with the reset id and mobile number from the launching intent. When
 * handleNotice gets mId 73139 with status 3, it closes the progress dialog. On success it goes to
 * the login screen; on failure it shows an error toast. The eye icon toggles the password field
 * between plain text and masked characters.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.pad.ActivityPadLogin;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataMobileRestPassord;
import com.branoro.ai.appliances.fragment.pad.FragmentPadOutside;
import com.branoro.ai.appliances.utility.HelperLog;

public class FragmentPadModifyPasswordMobile extends FragmentPadOutside implements View.OnClickListener{
	private static final String TAG = "FragmentPadModifyPasswordMobile";
	
	/**
	 * Both come from the intent extras in onCreate and are passed unchanged into the reset
	 * request; either is null if its extra is absent.
	 */
	private String resetId;
	private String mobileNumber;
	
	private ProgressDialog progressDialog;
	
	private EditText passwordEdit;
	private ImageView eyeImage;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resetId = getActivity().getIntent().getStringExtra("reset_id");
		mobileNumber = getActivity().getIntent().getStringExtra("mobile_number");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pad_modify_password_mobile, container, false);
		eyeImage = (ImageView) view.findViewById(R.id.img_eye);
		passwordEdit = (EditText) view.findViewById(R.id.edit_password);
		eyeImage.setOnClickListener(this);
		return view;
	}
	
	/**
	 * Lengths are checked inclusively from 6 to 16: a 5-character password is too short, 6 and 16
	 * characters pass, and 17 is too long. An empty field is reported first, separately from too
	 * short.
	 */
	public void submitPassword() {
		String newPassword = passwordEdit.getText().toString();
		if(newPassword.isEmpty()) {
			Toast.makeText(getActivity(), R.string.input_password, Toast.LENGTH_SHORT).show();
		} else if(newPassword.length() < 6) {
			Toast.makeText(getActivity(), R.string.password_too_short, Toast.LENGTH_SHORT).show();
		} else if(newPassword.length() > 16) {
			Toast.makeText(getActivity(), R.string.password_too_long, Toast.LENGTH_SHORT).show();
		} else {
			// Shown before posting so the non-cancellable dialog covers the wait until
			// handleNotice dismisses it.
			showProgress(R.string.modifying_password_mobile);
			
			DataMobileRestPassord mobileResetPassord = new DataMobileRestPassord(mobileNumber, resetId, newPassword);
	        Notice notice = new Notice(2, 3, 73139, (short) 12, mobileResetPassord);
	        postNotice(notice, 15000L);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.img_eye:
				// Any mode other than plain text switches to plain text with the show icon; plain
				// text switches back to masking with the hide icon.
				if(!passwordEdit.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())){
					eyeImage.setImageDrawable(getResources().getDrawable(R.drawable.image_button_password_show));
					passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					eyeImage.setImageDrawable(getResources().getDrawable(R.drawable.image_button_password_hide));
					passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				break;
		}
	}
	
	@Override
	protected int handleNotice(Notice notice) {
		// Starts at 0, which is also what the 73139 case returns.
		int result = 0;
        switch(notice.mId) {
        	case 73139:
        		// Notices with other statuses leave the dialog up and change nothing.
        		if (notice.mStatus == 3) {
        			dismissProgress();
        			HelperLog.log(TAG, "ID_MOBILE_RESET_PASSWORD, receive notice from model " + notice);
        			if (notice.mResult == 0){
        				HelperLog.log(TAG, "change password success!");
        				Intent intent = new Intent(getActivity(),ActivityPadLogin.class);
        				// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing login
        				// activity in the task instead of stacking another one; finishing this one
        				// keeps the reset screen from reappearing on back.
        				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        				startActivity(intent);
        				getActivity().finish();
        			} else if (notice.mResult == 5
            				|| notice.mResult == 94){
        				Toast.makeText(getActivity(), 2131493451, Toast.LENGTH_SHORT).show();
            		} else if (notice.mResult == -1){
        				if (notice.mData != null){
        					DataMobileRestPassord mobileResetPassord = (DataMobileRestPassord)(notice.mData);
        					Toast.makeText(getActivity(), mobileResetPassord.mErrorMsg, Toast.LENGTH_SHORT).show();
        				}
        			} else if(notice.mResult == 40){
    					Toast.makeText(getActivity(), R.string.network_not_available, Toast.LENGTH_SHORT).show();
        			} else if(notice.mResult == 42){
        				Toast.makeText(getActivity(), R.string.network_time_out, Toast.LENGTH_SHORT).show();
        			}
        		}
        		break;
        	default: {
        		result = super.handleNotice(notice);
        	} break;
        }
        return result;
	}
	
	private void showProgress(int msgId) {
		HelperLog.logMethod(TAG, "showProgress()", "method called");
		// Created on first use and reused until dismissProgress clears the reference.
		if(progressDialog == null){
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setMessage(getResources().getText(msgId));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}
	
	private void dismissProgress(){
		HelperLog.logMethod(TAG, "dismissProgress()", "method called");
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				// Clearing the reference makes the next showProgress build a new dialog; any
				// exception from dismissing is only logged.
				progressDialog = null;
			}
		} catch (Exception e) {
			HelperLog.log(TAG, "dimissDialog exception:" + e.getMessage());
		}
	}
	
}
