/*
 * Resets a mobile account's login password in two steps: the user asks for an SMS verification
 * code for the phone number, then submits that code with a new password. Asking for a code starts
 * a 60-second countdown run by mHandler, which posts itself again once per second and re-enables
 * the request button when mCountDown reaches zero. The countdown starts in the request callback's
 * onStart and is cut short in onError. onDestroy removes any pending countdown message, and a
 * successful reset sets RESULT_OK and closes the screen.
 */
package com.branoro.ai.appliances.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.models.ModelAccountManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.RegularManager;

/**
 * Desc:手机号登陆密码重置
 */
public class ActivityModifyMobilePsw extends ActivityMBase implements View.OnClickListener {
	private static final String TAG = "ActivityMobileAccountVerify";

	private static final long COUNT_INTERVAL = 1000;
	private static final int  NUMBER_INITIAL = 60;
	private static final int  NUMBER_FINISH  = 0 ;
	private static final int  MSG_COUNT_DOWN = 220102;

	private TextView     mGetPswView;
	private EditText     mEditAccount;
	private EditText     mEditCode;
	private EditText 	 mEditNewPsw;
	private String 	 	 mPhoneNumber;
	private int          mCountDown;
	/**
	 * A Handler built with no Looper argument binds to the thread that creates the activity, which
	 * is the main thread, so handleMessage may update the views; each MSG_COUNT_DOWN shows the
	 * current value and then decrements, so starting from 60 the label reads 60, 59 … 1 over about
	 * a minute, and the 61st message sees 0 and restores the button.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_COUNT_DOWN:
				if (mCountDown == NUMBER_FINISH) {//倒计时结束
					mGetPswView.setEnabled(true);
					mGetPswView.setText(R.string.send_pwd_code);
				} else {
					String formaterCode=getResources().getString (R.string.formater_verify_code);
					// Post-decrement, so the label shows the value before it drops by one.
					mGetPswView.setText(String.format(formaterCode, mCountDown--));//显示倒计时
					// Each message schedules the next only after it is handled, so a single
					// countdown chain keeps just one message queued at a time.
					mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, COUNT_INTERVAL);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_account_verify);
		mGetPswView = (TextView) findViewById(R.id.getPsw);
		mGetPswView.setVisibility(View.VISIBLE);
		
		mGetPswView.setOnClickListener(this);
		mEditAccount = (EditText) findViewById (R.id.edit_account);
		mEditCode = (EditText) findViewById (R.id.edit_psw);
		findViewById (R.id.verify_button).setOnClickListener(this);
		mEditNewPsw= (EditText)findViewById(R.id.edit_newPsw);
        //获取上一个页面传递的手机号；
		mPhoneNumber = getIntent().getStringExtra("mobile_number");
		mEditAccount.setText(TextUtils.isEmpty(mPhoneNumber) ? "" : mPhoneNumber);


		final ImageView mPasswordVisibleImageButton=(ImageView) findViewById(R.id.imgEye);
		mPasswordVisibleImageButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Switches on the current transformation: if the password is shown as plain text
				// it is masked and the hide icon is set, otherwise it is unmasked and the show
				// icon is set.
				if(mEditNewPsw.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())){
					mEditNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
					mPasswordVisibleImageButton.setImageResource(R.drawable.image_button_password_hide);
				} else {
					mEditNewPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mPasswordVisibleImageButton.setImageResource(R.drawable.image_button_password_show);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getPsw://获取验证码
			hideSoftKeyboard(v);
			mPhoneNumber = mEditAccount.getText().toString().trim();
			// Only numbers that pass RegularManager's format check are sent; anything else shows
			// the phone-number error and no request is made.
			if (RegularManager.checkMobileNumber(mPhoneNumber)) {
				ModelAccountManager.getInstance().getVerifyCodeWithPhoneNumber(
						mPhoneNumber,"2",
						new ModelCallback() {
							@Override
							public void onStart() {
								mGetPswView.setEnabled(false);//禁止获取
								// Resetting to 60 and removing queued messages before posting
								// restarts the countdown cleanly instead of running two chains
								// that would tick twice per second.
								mCountDown = NUMBER_INITIAL;
								mHandler.removeMessages(MSG_COUNT_DOWN);
								mHandler.sendEmptyMessage(MSG_COUNT_DOWN);//开始倒计时
							}

							@Override
							public void onFinish(ModelData modelData) {
								HelperLog.i(TAG, "send get verify code success!");
								showStringMsg(R.string.get_verify_success);
							}

							@Override
							public void onError(int errorCode, String errorMsg) {
								mGetPswView.setEnabled(true);
								mGetPswView.setText(R.string.send_pwd_code);
								// Setting zero makes any countdown message still queued take the
								// finish branch instead of counting on.
								mCountDown = NUMBER_FINISH;
								showErrorMsg(errorCode, errorMsg);//获取失败
							}
						});
			}else {
				showStringMsg (R.string.phone_number_error);
			}

			break;

		case R.id.verify_button://获取验证码成功后
			hideSoftKeyboard(v);
			mPhoneNumber = mEditAccount.getText ().toString ().trim ();
			String verifyCode = mEditCode.getText().toString().trim();
			String newpassword = mEditNewPsw.getText().toString().trim();

			// Checks run in order (empty phone, bad phone format, empty code, new password under 6
			// characters), and the first failure shows its message and stops.
			if (mPhoneNumber.isEmpty()) {
				showStringMsg(R.string.input_phone_number);
				break;
			}

			if(!RegularManager.checkMobileNumber(mPhoneNumber)){
				showStringMsg(R.string.phone_number_error);
				break;
			}


			if (verifyCode.isEmpty()) {
				showStringMsg(R.string.input_verify_code);
				break;
			}

			// Length is measured after trim, so "  abcde " counts as 5 and is rejected.
			if (TextUtils.isEmpty(newpassword) || newpassword.length() < 6){
				showStringMsg(R.string.password_too_short);
				break;
			}

			ModelAccountManager.getInstance().resetPhonePsw(mPhoneNumber, verifyCode, newpassword, new ModelCallback() {
				@Override
				public void onStart() {
					showProgress(getString(R.string.modifying));
				}

				@Override
				public void onFinish(ModelData modelData) {
					dimissDialog();
					showStringMsg(R.string.modify_success);
					// RESULT_OK lets the calling screen know the reset succeeded before this one
					// closes.
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void onError(int errorCode, String errorMsg) {
					dimissDialog();
					showErrorMsg(errorCode, errorMsg);
				}
			});
			break;

		default:
			break;
		}
	}

	/**隐藏键盘
     *
     * @param v
     */
    private void hideSoftKeyboard(View v){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the clicked view's window token to close the keyboard before validation messages or
        // dialogs appear.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown chain, since a queued message would otherwise keep posting after the
		// screen is destroyed.
		mHandler.removeMessages(MSG_COUNT_DOWN);
	}
}
