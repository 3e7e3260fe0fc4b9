/*
 * Registers a new account by phone number or email and then logs straight in. Typing in the
 * account field switches the screen between phone mode, which shows the verification-code button,
 * and email mode, which shows the password-visibility toggle instead. The chosen mode is kept in
 * mIsRegisteByPhone and handed to the registration call. The code button requests a code and runs
 * a one-second countdown through mHandler. The register button validates the input, calls regist,
 * and on success calls login, records a one-time welcome message, broadcasts a refresh and
 * finishes with RESULT_OK.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.manager.PushManager;
import com.branoro.ai.appliances.models.ModelAccountManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.utilitys.ChineseCharWatcher;
import com.branoro.ai.appliances.utilitys.PropertyManager;
import com.branoro.ai.appliances.utilitys.PswEncode;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActivityRegist extends ActivityMBase implements View.OnClickListener {
	private static final String TAG = "ActivityRegist";

	private TextView mGetPswView;
	private ImageView mImgEyeView;

	/**
	 * The countdown starts at 60 and stops at 0, one tick per COUNT_INTERVAL milliseconds, so the
	 * code button stays disabled for about a minute.
	 */
	private static final int NUMBER_INITIAL = 60;
	private static final int NUMBER_FINISH = 0;
	private static final long COUNT_INTERVAL = 1000;
	
	/**
	 * Shared between the code-request callbacks and mHandler; each tick shows this value and then
	 * decrements it.
	 */
	private int mCountDown;
	private String mAccount;
	private String mPassword;
	private EditText mAccountEdit;
	private EditText mPasswordEdit;
	private boolean mIsRegisteByPhone = true;//是否手机号码注册，还是邮箱注册

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		
		mGetPswView = (TextView) findViewById(R.id.getPsw);
		// The initial visibility matches phone mode, the default of mIsRegisteByPhone, until the
		// account watcher sees an '@'.
		mGetPswView.setVisibility(View.VISIBLE);
		mImgEyeView = (ImageView) findViewById(R.id.imgEye);
		mImgEyeView.setVisibility(View.GONE);

		mImgEyeView.setOnClickListener(this);
		mGetPswView.setOnClickListener(this);

		findViewById(R.id.tvRule).setOnClickListener(this);
		// 注册按钮
		findViewById(R.id.btn_regist).setOnClickListener(this);
		// 帐号、密码输入
		mAccountEdit = (EditText) findViewById(R.id.edit_account);
		mPasswordEdit = (EditText) findViewById(R.id.edit_psw);
        mPasswordEdit.addTextChangedListener(new ChineseCharWatcher(mPasswordEdit));
		
		mAccountEdit.addTextChangedListener( new TextWatcher() {
			
			 /**
		     * 这个方法用来告诉你，原始内容的第start位置开始，count字符被after个新字符所替换这个事情
		     */
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,
		            int after) {
		    	HelperLog.i(TAG, "beforeTextChanged start = " + start + " count = " + count
		                + " after = " + after + " s = " + s);
		    }
		 
		    /**
		     * 这个方法用来告诉你，原始内容start位置之后的count字符刚刚被替换了这件事
		     */
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    	HelperLog.i(TAG, "onTextChanged start = " + start + " count = " + count
		                + " before = " + before + " s = " + s);
		    }

			@Override
			public void afterTextChanged(Editable s) {
				 // Any '@' anywhere in the text selects email mode. For example, 'a@b' hides the
				 // code button and shows the eye toggle, and deleting the '@' returns to phone
				 // mode. The check runs on every edit, so the mode always follows the current
				 // text.
				 if(s != null){
					 String userName = s.toString();
					 HelperLog.i(TAG, "afterTextChanged = " + userName);
					 if(userName.contains("@")){// 邮箱注册
						 mGetPswView.setVisibility(View.GONE);
						 mImgEyeView.setVisibility(View.VISIBLE);
						 mIsRegisteByPhone = false;
					 }else{
						 mGetPswView.setVisibility(View.VISIBLE);
						 mImgEyeView.setVisibility(View.GONE);
						 mIsRegisteByPhone = true;
					 }
				 }
				
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgEye: {
			// Compares against the shared HideReturnsTransformationMethod instance to tell whether
			// the password is currently shown. If it is shown, the code masks it and swaps in the
			// hide icon; otherwise it reveals it with the show icon.
			if (mPasswordEdit.getTransformationMethod().equals(
					HideReturnsTransformationMethod.getInstance())) {
				mImgEyeView.setImageDrawable(getResources().getDrawable(
						R.drawable.image_button_password_hide));
				mPasswordEdit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			} else {
				mImgEyeView.setImageDrawable(getResources().getDrawable(
						R.drawable.image_button_password_show));
				mPasswordEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			}
			break;
		}

		case R.id.getPsw: {// 发送验证码

			hideSoftKeyboard(v);
			mAccount = mAccountEdit.getText().toString().trim();

			// Only text that passes checkMobileNumber requests a code; email addresses and other
			// input get the phone-number error.
			if (RegularManager.checkMobileNumber(mAccount)) { // 手机号检查

				ModelAccountManager.getInstance().getVerifyCodeWithPhoneNumber(mAccount,
						"1",new ModelCallback() {
							@Override
							public void onStart() {
								// 手机号有效

								mGetPswView.setEnabled(false);
								mCountDown = NUMBER_INITIAL;
								// Removing any queued tick before sending a new one keeps a single
								// countdown chain running, so the text never drops two seconds per
								// second.
								mHandler.removeMessages(220102);
								mHandler.sendEmptyMessage(220102);
							}

							@Override
							public void onFinish(ModelData data) {
								HelperLog.i(TAG, "send get verify code success!");

							}

							@Override
							public void onError(int errorcode, String errorMsg) {
								HelperLog.e(TAG, "errorcode = " + errorcode
										+ ", errormsg = " + errorMsg);
								mGetPswView.setEnabled(true);
								mGetPswView.setText(R.string.send_pwd_code);
								// Setting the counter to 0 means a tick that is still queued takes
								// the finished branch and leaves the button enabled instead of
								// resuming the countdown. Code 3211 gets the account-exists
								// message; every other code goes through showErrorMsg.
								mCountDown = NUMBER_FINISH;
								if (errorcode == 3211)
									showStringMsg(R.string.register_account_exist_msg);
								else
									showErrorMsg(errorcode, errorMsg);
							}
						});

			} else {
				showStringMsg(R.string.phone_number_error);
			}
			break;
		}

		case R.id.tvRule: {
			Intent intent = new Intent(this, ActivityAgreement.class);
			startActivity(intent);
			break;
		}
		case R.id.btn_regist: {
			hideSoftKeyboard(v);
			doRegist(mIsRegisteByPhone);
			break;
		}
		default:
			break;
		}
	}

	private void doRegist(boolean isRegisteByPhone) {

		if (null == mAccountEdit || null == mPasswordEdit) {
			return;
		}
		// Both values are trimmed, so leading or trailing spaces are neither checked nor sent.
		mAccount = mAccountEdit.getText().toString().trim();
		mPassword = mPasswordEdit.getText().toString().trim();

		// Checks run in order and only the first failure is shown: empty account, account that is
		// neither a valid mobile number nor a valid email, empty password, then a length outside 6
		// to 16. For example, a five-character password shows password_too_short and a
		// 17-character one shows password_too_long.
		if ("".equals(mAccount)) {

			showStringMsg(R.string.please_input_phone_number_email);

		} else if (!RegularManager.checkMobileNumber(mAccount)
				&& !RegularManager.checkMailRegular(mAccount)) {

			showStringMsg(R.string.mail_or_phone_number_error);

		} else if ("".equals(mPassword)) {

			showStringMsg(R.string.pls_input_psw_msg);

		} else if(mPassword.length()<6){
			
			showStringMsg(R.string.password_too_short);
		} else if(mPassword.length()>16){
			
			showStringMsg(R.string.password_too_long);
		} else {

			// The phone-or-email flag is the value the account watcher last set, read at click
			// time.
			ModelAccountManager.getInstance().regist(mAccount, mPassword,
					isRegisteByPhone ,new ModelCallback() {
						@Override
						public void onStart() {
							showProgress(getString(R.string.regist));
						}

						@Override
						public void onFinish(ModelData data) {
							dimissDialog();
							// Auto-login reuses the account and password kept from the fields and
							// passes the password through PswEncode.encodePsw, whereas regist
							// received the trimmed text as typed.
							ModelAccountManager.getInstance().login(mAccount, PswEncode.encodePsw(mPassword),
									new ModelCallback() {
										@Override
										public void onStart() {
											showProgress(getString(R.string.logining));
										}

										@Override
										public void onFinish(
												ModelData data) {

											// The 'default_message' config acts as a once-only
											// flag. The welcome message is inserted on the first
											// successful login here, and setting the flag to
											// 'true' stops later inserts.
											if(!PropertyManager.getConfig(ActivityRegist.this,
								    				"default_message").equals("true")){
							    				PropertyManager.setConfig(ActivityRegist.this,
							    						"default_message", "true");
							    				final long wTime = System.currentTimeMillis();
							    				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss",
							    						Locale.getDefault());
							    				String timeStr = sDateFormat.format(wTime);
							    				// The record joins a 'default' prefix, a tips object
							    				// holding the welcome text, and the formatted time
							    				// with ';' separators, and its timestamp is the same
							    				// wTime used for the text.
							    				String wContent = "default;;{'tips':'"+getString(R.string.msg_welcome)+"'};"+timeStr;  
							    				DataPushInfo pushData = new DataPushInfo(wContent, wTime);
							    				pushData.pushType = 1;
							    				PushManager.insertSingleItem(pushData);
							    			}
											showStringMsg(
													R.string.login_success);
											dimissDialog();
											// RESULT_OK tells the launching screen that
											// registration and login both succeeded. The broadcast
											// with type 5 is the same one the settings screen
											// sends after logout.
											setResult(RESULT_OK);
											LogUtil.d("FragmentDevices", "login!!!!!!!!!!!!!!!  ");
											Intent intent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
											intent.putExtra("type", 5);
											sendBroadcast(intent);
                                            finish();
										}

										@Override
										public void onError(
												int errorCode,
												String description) {
											// "自动登陆失败"
											showErrorMsg(
													errorCode, description);
											dimissDialog();
										}
									});
						}

						@Override
						public void onError(int errorcode, String description) {
							// Codes 3201 and 3211 get their own messages, verify_code_error_msg
							// and register_account_exist_msg; any other code uses showErrorMsg.
							dimissDialog();
							// "注册失败"
							if (errorcode == 3201) {

								showStringMsg(R.string.verify_code_error_msg);

							}else if(errorcode == 3211){
								showStringMsg(R.string.register_account_exist_msg);
							} else {
								showErrorMsg(errorcode, description);
							}
						}

					});
		}
	}

	private void hideSoftKeyboard(View v) {
		// Uses the window token of the clicked view, so the keyboard is hidden before any message
		// or progress dialog appears.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏输入法
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Each tick with mCountDown above 0 writes the formatted remaining seconds, decrements the
	 * counter and reposts itself one second later. Tracing from 60, the button shows 60, 59 and so
	 * on down to 1; the tick after 1 finds 0 and restores the button text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 220102: {

				if (mCountDown == NUMBER_FINISH) {

					mGetPswView.setEnabled(true);
					mGetPswView.setText(R.string.send_pwd_code);

				} else {
					String formaterCode = getResources().getString(
							R.string.formater_verify_code);
					mGetPswView.setText(String.format(formaterCode,
							mCountDown--));
					mHandler.sendEmptyMessageDelayed(
							220102, COUNT_INTERVAL);

				}
				break;

			}
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() { 
		super.onDestroy();
		// Dropping the queued tick stops the countdown from touching views after the activity is
		// destroyed.
		mHandler.removeMessages(220102);
	}
}
