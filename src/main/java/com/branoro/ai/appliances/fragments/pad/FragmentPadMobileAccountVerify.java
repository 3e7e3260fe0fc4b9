/*
 * Collects a mobile number, asks for a verification code to be sent to it, then submits the number
 * and code. On success it opens the password-change screen with the returned reset id. Requests go
 * out as Notice objects through postNotice, and handleNotice reacts to results by mId: 73137 for
 * the code request and 73138 for verification. Handler message 220102 drives a once-per-second
 * countdown on the send button. The countdown field is shared with handleNotice, which zeroes it
 * when the code request fails. The number is prefilled from the activity's mobile_number extra and
 * re-read from the edit field on every click.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.pad.ActivityPadModifyPasswordMobile;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataGetMobileVerifyCode;
import com.branoro.ai.appliances.datas.DataMobileVerify;
import com.branoro.ai.appliances.fragment.pad.FragmentPadOutside;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.RegularManager;

public class FragmentPadMobileAccountVerify extends FragmentPadOutside implements View.OnClickListener{
	private static final String TAG = "FragmentPadMobileAccountVerify";
	private EditText phoneNumberEdit;
	private Button sendVerifyCodeButton;

	private EditText verifyCodeEdit;
	private Button verifyButton;
	
	private ProgressDialog progressDialog;
	/**
	 * Taken from the launching intent in onCreate, then overwritten with the trimmed field text on
	 * each button click; it is the value forwarded to the next screen on success.
	 */
	private String mobileNumber;
	
	/**
	 * Seconds left before the send button is re-enabled; 0 means no countdown is running, and a
	 * tick that sees 0 restores the button instead of rescheduling itself.
	 */
	private int countdown;
	private final static int COUNTDOWN_SECONDS = 60;
	private final static int INITIAL_COUNTDOWN = 0;
	private final static long COUNTDOWN_INTERVAL_MS = 1000L;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.countdown = INITIAL_COUNTDOWN;
		// A missing extra leaves mobileNumber null, which onCreateView tolerates by skipping the
		// prefill.
		mobileNumber = getActivity().getIntent().getStringExtra("mobile_number");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pad_mobile_account_verify, container, false);
		phoneNumberEdit = (EditText) view.findViewById(R.id.edit_phone_number);
		sendVerifyCodeButton = (Button) view.findViewById(R.id.send_verify_code_button);
		
		verifyCodeEdit = (EditText) view.findViewById(R.id.edit_verfiy);
		verifyButton = (Button) view.findViewById(R.id.verify_button);
		
		sendVerifyCodeButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		
		// Prefill only for a non-empty number; otherwise the field keeps the layout's own content.
		if(mobileNumber != null && !(mobileNumber.isEmpty())) {
			phoneNumberEdit.setText(mobileNumber);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.send_verify_code_button:
			hideKeyboard(v);
			mobileNumber = phoneNumberEdit.getText().toString().trim();
			// The number must pass RegularManager's check before anything is sent, so a malformed
			// number starts no countdown and posts no request.
			if(RegularManager.checkMobileNumber(mobileNumber)){
				sendVerifyCodeButton.setEnabled(false);
				countdown = COUNTDOWN_SECONDS;
				// starts the countdown on the send button
				getHandler().removeMessages(220102);
				// Because the previous line drops any queued tick, this starts exactly one
				// countdown chain; two chains would each decrement countdown and it would fall two
				// per second.
				getHandler().sendEmptyMessage(220102);
				// The request carries the number and the fixed string "2"; handleNotice reacts to
				// its outcome under mId 73137.
				DataGetMobileVerifyCode getMobileVerifyCode = new DataGetMobileVerifyCode(mobileNumber, "2");
				Notice notice = new Notice(2, 3, 73137, (short) 12, getMobileVerifyCode);
				postNotice(notice, 15000L);
			} else {
				Toast.makeText(getActivity(), R.string.phone_number_error, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.verify_button:
			hideKeyboard(v);
			mobileNumber = phoneNumberEdit.getText().toString().trim();
			String verifyCode = verifyCodeEdit.getText().toString();
			// Checks run in order (empty number, malformed number, empty code) and only the first
			// failure is shown; unlike the number, the code is not trimmed.
			if(mobileNumber.isEmpty()) {
				Toast.makeText(getActivity(), R.string.input_phone_number, Toast.LENGTH_SHORT).show();
			} else if(!RegularManager.checkMobileNumber(mobileNumber)){
				Toast.makeText(getActivity(), R.string.phone_number_error, Toast.LENGTH_SHORT).show();
			} else if(verifyCode.isEmpty()) {
				Toast.makeText(getActivity(), R.string.input_verify_code, Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is not cancellable, so it stays up until handleNotice dismisses it on
				// a 73138 notice with status 3.
				showProgress(R.string.verifying);
				DataMobileVerify mobileVerify = new DataMobileVerify(mobileNumber, verifyCode);
				Notice notice = new Notice(2, 3, 73138, (short)12, mobileVerify);
				postNotice(notice, 15000L);
			}
			break;
		}
	}
	
	@Override
	protected int doHandleMessage(Message msg) {
		int result = 2;
		switch (msg.what) {
			case 220102:
				// Trace: starting at 60, each tick shows the current value and then decrements, so
				// the button reads 60, 59 ... 1 a second apart, and the 61st tick, about 60 s
				// after sending, sees 0 and restores the label.
				if(countdown == 0) {
					sendVerifyCodeButton.setEnabled(true);
					sendVerifyCodeButton.setText(R.string.send_verify_code);
				} else {
					String buttonText = getResources().getString(R.string.formater_verify_code);
					// Post-decrement: the number shown is the value before subtracting.
					sendVerifyCodeButton.setText(String.format(buttonText, countdown--));
					getHandler().sendEmptyMessageDelayed(220102, COUNTDOWN_INTERVAL_MS);
				}
				break;
			default: {
				result = super.doHandleMessage(msg);
			} break;
		}
		return result;
	}
	
	@Override
	protected int handleNotice(Notice notice) {
		int result;
        switch(notice.mId) {
        	case 73137:
        		// Notices with any other status are ignored here but still return 0.
        		if (notice.mStatus == 3) {
    				HelperLog.log(TAG, "ID_GET_VERIFY_CODE, receive notice from model " + notice);
    				if (notice.mResult == 0){
    					HelperLog.log(TAG, "send get verify code success!");
    				} else {
						// On failure the button is restored at once; setting countdown to 0 makes
						// the already queued tick take the restore branch and stop instead of
						// counting on.
						sendVerifyCodeButton.setEnabled(true);
						sendVerifyCodeButton.setText(R.string.send_verify_code);
						countdown = INITIAL_COUNTDOWN;
    					if (notice.mResult == 5
								|| notice.mResult == 94){
							Toast.makeText(getActivity(), 2131493451, Toast.LENGTH_SHORT).show();
						} else if (notice.mResult == -1) {
							// A -1 result shows the message carried in mData; without data nothing
							// is shown.
							if(notice.mData != null){
								DataGetMobileVerifyCode verifyCode = (DataGetMobileVerifyCode)(notice.mData);
								Toast.makeText(getActivity(), verifyCode.mErrorMsg, Toast.LENGTH_SHORT).show();
							}
						} else if(notice.mResult == 40){
							Toast.makeText(getActivity(), R.string.network_not_available, Toast.LENGTH_SHORT).show();
						} else if(notice.mResult == 42){
							Toast.makeText(getActivity(), R.string.network_time_out, Toast.LENGTH_SHORT).show();
						}
    				}
        		}
        		result = 0;
        		break;
        	case 73138:
        		if (notice.mStatus == 3) {
        			HelperLog.log(TAG, "ID_MOBILE_VERIFY, receive notice from model " + notice);
        			// Dismissed before branching so the dialog closes on every outcome, success or
        			// failure.
        			dismissProgress();
        			// The instanceof check guards the cast; a 0 result without DataMobileVerify
        			// data falls through to the later branches, none of which match 0, so nothing
        			// happens.
        			if (notice.mResult == 0
            				&& notice.mData instanceof DataMobileVerify){
        				DataMobileVerify mobileVerify = (DataMobileVerify)(notice.mData);
        				String resetId = mobileVerify.mResetId;
        				
        				// The reset id and number are passed under the keys reset_id and
        				// mobile_number, the same keys FragmentPadModifyPasswordMobile reads from
        				// its activity's intent; finishing here keeps this screen off the back
        				// stack.
        				Intent intent = new Intent(getActivity(), ActivityPadModifyPasswordMobile.class);
        				intent.putExtra("reset_id", resetId);
        				intent.putExtra("mobile_number", mobileNumber);
        				startActivity(intent);
        				getActivity().finish();
        			} else if (notice.mResult == 5
            				|| notice.mResult == 94){
        				Toast.makeText(getActivity(), 2131493451, Toast.LENGTH_SHORT).show();
        			} else if (notice.mResult == -1){
        				if (notice.mData != null){
        					DataMobileVerify  mobiltVerify = (DataMobileVerify)(notice.mData);
        					Toast.makeText(getActivity(), mobiltVerify.mErrorMsg, Toast.LENGTH_SHORT).show();
        				}
        			} else if(notice.mResult == 40){
    					Toast.makeText(getActivity(), R.string.network_not_available, Toast.LENGTH_SHORT).show();
    				} else if(notice.mResult == 42){
        				Toast.makeText(getActivity(), R.string.network_time_out, Toast.LENGTH_SHORT).show();
        			}
        		}
        		// Unlike the 73137 case, which returns 0, this case returns 2; other ids go to the
        		// superclass.
        		result = 2;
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
				// Clearing the reference makes the next showProgress build a new dialog.
				progressDialog = null;
			}
		} catch (Exception e) {
			HelperLog.log(TAG, "dimissDialog exception:" + e.getMessage());
		}
	}
	
	private void hideKeyboard(View v){
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the clicked view's window token to hide the soft keyboard for that window.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
}
