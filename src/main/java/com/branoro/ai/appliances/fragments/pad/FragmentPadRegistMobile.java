/*
 * Drives phone-number registration: it checks the form, requests a verify code, and after a
 * successful registration runs a chain of notices that logs the new account in. submitRegister
 * posts 73136 with accountData. handleNotice answers each reply by posting the next step: 74600
 * fills in the push token and posts 73202, which leads to 73113, or to 73114 on the listed
 * failures. A login success stores the user in MainApplication and sends 200102 through the
 * inherited handler. The send-code countdown runs as a chain of 220102 messages through
 * doHandleMessage, which shares verifyCodeCountdown with onClick and handleNotice.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.pad.ActivityPadAgreement;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.datas.DataGetMobileVerifyCode;
import com.branoro.ai.appliances.fragment.pad.FragmentPadOutside;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PswEncode;

public class FragmentPadRegistMobile extends FragmentPadOutside implements View.OnClickListener {

	/**
	 * Log tag passed to HelperLog for every log call in this fragment.
	 */
	private static final String TAG = "FragmentRegistPhone";

	/**
	 * These constants are only inputs to sendStateMessage, which turns each into its own handler
	 * message code; STATE_IDLE equals the plain 2 returned by doHandleMessage and by the 73114
	 * branch.
	 */
	protected static final int STATE_LOADING = 0;
	protected static final int STATE_SUCCESS = 1;
	protected static final int STATE_IDLE = 2;

	/* seconds to wait before a new verify code can be requested */
	private static final int VERIFY_CODE_WAIT_SECONDS = 60;
	/**
	 * Delay between countdown ticks; with a wait of 60 seconds the button label steps down once
	 * per second before the button is enabled again.
	 */
	private static final long COUNTDOWN_INTERVAL_MS = 1000;
	/**
	 * Value handleNotice returns unless a branch overrides it; it equals STATE_LOADING, which is
	 * 0.
	 */
	private static final int defaultState = STATE_LOADING;

	/**
	 * Bound in onCreateView; doHandleMessage and the 73137 branch use sendVerifyCodeButton, which
	 * is null until then.
	 */
	private EditText nickNameInput;
	private EditText phoneInput;
	private EditText passwordInput;
	private EditText verifyCodeInput;
	private ImageView passwordToggleView;
	private Button sendVerifyCodeButton;
	private Button registButton;

	/**
	 * Form values copied in by submitRegister, and phoneNumber also by the send-code click;
	 * password is kept untrimmed and is read again by the 74600 handler to build the login
	 * password.
	 */
	private String nickName;
	private String phoneNumber;
	private String password;
	private String verifyCode;

	/**
	 * Seconds left before another code may be requested; 0 makes the next 220102 tick enable the
	 * button, and any other value keeps the tick chain running.
	 */
	private int verifyCodeCountdown;// number of seconds
	/**
	 * Created in submitRegister and reused by every later notice in the registration and login
	 * chain, so those handlers rely on submitRegister having run first.
	 */
	private DataAcount accountData;// account used for registration and the following login
	/**
	 * Copied into accountData by the 74600 handler; it keeps this initial string unless a token
	 * string arrives.
	 */
	private String pushToken ="false";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With the counter at zero, a tick only restores the button label and does not schedule
		// another tick.
		verifyCodeCountdown = 0;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so the fragment framework attaches the returned view, not
		// inflate.
		View view = inflater.inflate(R.layout.fragment_pad_regist_mobile, container, false);
		nickNameInput = (EditText) view.findViewById(R.id.edit_nick_name);
		phoneInput = (EditText) view.findViewById(R.id.edit_phone_number);
		passwordInput = (EditText) view.findViewById(R.id.edit_psw_rgt);

		verifyCodeInput = (EditText) view.findViewById(R.id.edit_verify_code);
		passwordToggleView = (ImageView) view.findViewById(R.id.imgEye);
		sendVerifyCodeButton = (Button) view.findViewById(R.id.send_verify_code_button);
		registButton = (Button) view.findViewById(R.id.btn_regist);
		TextView tvRule = (TextView) view.findViewById(R.id.tvRule);
		TextView loginTitle = (TextView)view.findViewById(R.id.return_login);
		TextView mailRegist = (TextView)view.findViewById(R.id.mail_regist);


		// Every clickable view routes to onClick, which dispatches on the view id.
		passwordToggleView.setOnClickListener(this);
		registButton.setOnClickListener(this);
		sendVerifyCodeButton.setOnClickListener(this);
		tvRule.setOnClickListener(this);
		loginTitle.setOnClickListener(this);
		mailRegist.setOnClickListener(this);

		return view;
	}

	@Override
	protected int doHandleMessage(Message msg) {
		// Countdown ticks always return 2; every other message returns what the superclass
		// decides.
		int state = 2;

		// one tick of the verify code countdown
		if (msg.what == 220102) {
			if (verifyCodeCountdown == 0) {
				sendVerifyCodeButton.setEnabled(true);
				sendVerifyCodeButton.setText(R.string.send_verify_code);
			} else {
				String strFormater = getResources().getString(R.string.formater_verify_code);
				// Post-decrement shows the current count and then lowers it: a countdown started
				// at 60 shows 60, 59, … 1, and the tick after 1 finds 0 and restores the button,
				// 61 ticks in all.
				String string = String.format(strFormater, verifyCodeCountdown--);
				sendVerifyCodeButton.setText(string);
				// Each tick schedules the next, so the chain stops only when a tick sees zero or
				// the 73137 failure branch removes the pending message.
				getHandler().sendEmptyMessageDelayed(220102, COUNTDOWN_INTERVAL_MS);
			}
		} else {
			state = super.doHandleMessage(msg);
		}

		return state;
	}

	@Override
	protected int handleNotice(Notice notice) {
		int state = defaultState;

		switch (notice.mId) {
		// Reply to the registration notice posted by submitRegister; only replies with status 3
		// are acted on.
		case 73136:
			if (3 == notice.mStatus) {
				HelperLog.log(TAG, "ID_ACCOUNT_PHONE_REGIST, receive notice from model " + notice);

				// The idle message goes out for every status-3 reply, so the busy display clears
				// even when a failure toast follows; on success STATE_SUCCESS is sent right after
				// it.
				sendStateMessage(STATE_IDLE);
				if (notice.mResult == 0) {
					if (null != notice.mData) {
						sendStateMessage(STATE_SUCCESS);
						// Success starts the login chain: the 74600 branch below fills in the push
						// token and posts 73202.
						postNotice(
								new Notice(2, 4, 74600, (short) 0, null),
								10000L);
					}
				} else if(notice.mResult == 5 || notice.mResult == 94){
					// Results 5 and 94 share the timeout toast; -1 shows the error text carried in
					// the DataAcount payload.
					Toast.makeText(getActivity(), R.string.tip_net_timeout, Toast.LENGTH_SHORT).show();

				} else if (notice.mResult == -1) {
					if (notice.mData != null) {
						DataAcount data = (DataAcount) notice.mData;
						Toast.makeText(getActivity(), data.mErrorMsg, Toast.LENGTH_SHORT).show();
					}
				} else if (notice.mResult == 40) {
					Toast.makeText(getActivity(), R.string.password_wrong, Toast.LENGTH_SHORT).show();
				} else if (notice.mResult == 42) {
					Toast.makeText(getActivity(), R.string.login_regist_accout_null, Toast.LENGTH_SHORT).show();
				}
			}
			break;
			 		// Reply to the verify code request posted from onClick; success only logs,
			 		// since the countdown is already running from the click.
			 		case 73137:
			 			if (3 == notice.mStatus) {
			 				HelperLog.log(TAG, "ID_GET_VERIFY_CODE, receive notice from model " + notice);
			 	
			 				if (notice.mResult == 0) {
			 					HelperLog.log(TAG, "send get verify code success!");
			 				} else {
			 					sendVerifyCodeButton.setEnabled(true);
			 					sendVerifyCodeButton.setText(R.string.send_verify_code);
			 					// Removing the pending tick and zeroing the counter stop ticking,
			 					// so the restored label is not overwritten.
			 					getHandler().removeMessages(220102);
			 					verifyCodeCountdown = 0;
			 	
			 					if (notice.mResult == 5 || notice.mResult == 94) {
			 						Toast.makeText(getActivity(), R.string.tip_net_timeout, Toast.LENGTH_SHORT).show();
			 					} else if (notice.mResult == -1) {
			 						if (notice.mData != null) {
			 							DataGetMobileVerifyCode data = (DataGetMobileVerifyCode) notice.mData;
			 							Toast.makeText(getActivity(), data.mErrorMsg, Toast.LENGTH_SHORT).show();
			 						}
			 					} else if (notice.mResult == 40) {
			 						Toast.makeText(getActivity(), R.string.password_wrong, Toast.LENGTH_SHORT).show();
			 					} else if (notice.mResult == 42) {
			 						Toast.makeText(getActivity(), R.string.login_regist_accout_null, Toast.LENGTH_SHORT).show();
			 					}
			 				}
			 			}
			 			break;
			 		// Reply to 73113, posted from the 73202 branch; only replies of type 12 are
			 		// processed.
			 		case 73113:
			 			if (3 == notice.mStatus) {
			 				HelperLog.log(TAG, "ID_ACOUNT_LOGIN, receive notice from model " + notice);
			 				sendStateMessage(STATE_IDLE);
			 			
			 				if (notice.mType == 12) {
			 					if (notice.mResult == 0) {
			 						if (notice.mData != null) {
			 							HelperLog.log(TAG, "doDisposeNotice()", "ID_ACOUNT_LOGIN, login successfully.");
			 							DataAcount data = (DataAcount) notice.mData;
			 							// The stored account is the mail address when present and
			 							// non-empty, otherwise the phone number, so an account
			 							// with a null mail is stored under its phone.
			 							MainApplication.setUserAccount(null==data.mUserMail||data.mUserMail.isEmpty()?data.mUserPhone:data.mUserMail);
			 							MainApplication.setUserPassword(data.mUserPsw);

			 							MainApplication.setUserId(data.mUserId);
			 							MainApplication.setUserName(data.mUserName);

										// Only this login branch sets the local-login flag; the
										// 73114 branch leaves it as it is.
										MainApplication.setLocalLoginFlag(Boolean.valueOf(false));

			 							// Both login success branches end by sending 200102
			 							// through the inherited handler.
			 							Message msg = Message.obtain();
			 							msg.what = 200102;
			 							getHandler().sendMessage(msg);
			 						} 
			 					} else if (notice.mResult == 40) {
			 						Toast.makeText(getActivity(), getResources().getString(R.string.password_wrong), Toast.LENGTH_SHORT).show();
			 					}  else if (notice.mResult == 42) {
			 						Toast.makeText(getActivity(), getResources().getString(R.string.login_regist_accout_null), Toast.LENGTH_SHORT).show();
			 					} else if(notice.mResult == 5){
			 						Toast.makeText(getActivity(), getResources().getString(R.string.tip_net_timeout), Toast.LENGTH_SHORT).show();
			 						HelperLog.log(TAG, "doDisposeNotice()", "ID_ACOUNT_LOGIN, net time out");
			 	
			 					} else if (notice.mResult == -1) {
			 						if (notice.mData != null) {
			 							DataAcount data = (DataAcount) notice.mData;
			 							Toast.makeText(getActivity(), data.mErrorMsg, Toast.LENGTH_SHORT).show();
			 						}
			 					}
			 				}
			 			}
			 			break;
			 		// Reply to 73114, which the 73202 branch posts on failure; result 20009 gets
			 		// its own toast, and any other failure only clears the busy state.
			 		case 73114:
			 			if (3 == notice.mStatus) {
			 				HelperLog.log(TAG, "ID_ACOUNT_LOGIN_LOCAL, receive notice from model " + notice);
			 				sendStateMessage(STATE_IDLE);
			 	
			 				if (notice.mResult == 0) {
			 					if (notice.mData != null) {
			 						HelperLog.log(TAG, "doDisposeNotice()", "ID_ACOUNT_LOGIN_LOCAL, local login successfully.");
			 						DataAcount data = (DataAcount) notice.mData;
			 			 			MainApplication.setUserPassword(data.mUserPsw);

			 			 			// Here mUserId passes through Integer.valueOf, while the 73113
			 			 			// branch hands it over as is.
			 			 			MainApplication.setUserId(Integer.valueOf(data.mUserId));
			 			 			MainApplication.setUserName(data.mUserName);
			 			 			MainApplication.setUserAccount(null == data.mUserMail || data.mUserMail.isEmpty() ? data.mUserPhone : data.mUserMail);
			 						

			 						Message msg = Message.obtain();
			 						msg.what = 200102;
			 						getHandler().sendMessage(msg);
			 					} 
			 				} else if (notice.mResult == 20009) {
			 					Toast.makeText(getActivity(), getResources().getString(R.string.local_login_failed_acount_unexist), Toast.LENGTH_SHORT).show();
			 				}
			 			}
			 			// Overrides defaultState, so this case returns 2 whatever the result.
			 			state = 2;
			 			break;
			 		// Reply to 73202, posted by the 74600 branch; a type-12 success moves on to
			 		// 73113, and the listed failures fall back to 73114 with the same accountData.
			 		case 73202:
			 			if (3 == notice.mStatus) {
			 				HelperLog.log(TAG, "ID_GET_LOGIN_ID, receive notice from model: " + notice);
			 	
			 				if (notice.mResult == 0) {
								if (notice.mType == 12) {
									Notice sendNotice = new Notice(2, 3, 73113, (short) 12, accountData);
									postNotice(sendNotice, 15000L);
									HelperLog.log(TAG, "ID_GET_LOGIN_ID, View send notice:" + sendNotice);
								}

			 				} else if (notice.mResult == 5 || notice.mResult == 94) {
			 					postNotice(new Notice(2, 3, 73114, (short) 12, accountData));
			 				} else if (notice.mResult == -1) {
			 					if (notice.mData != null) {
			 						// The error payload is turned into text with String.valueOf
			 						// rather than cast to a data class.
			 						String errorMsg = String.valueOf(notice.mData);
			 						Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
			 					}
			 					postNotice(new Notice(2, 3, 73114, (short) 12, accountData));
			 				} else if (notice.mResult == 40) {
			 					Toast.makeText(getActivity(), getResources().getString(R.string.password_wrong), Toast.LENGTH_SHORT).show();
			 					postNotice(new Notice(2, 3, 73114, (short) 12, accountData));
			 				} else if (notice.mResult == 5 || notice.mResult == 94) {
			 					Toast.makeText(getActivity(), getResources().getString(R.string.tip_net_timeout), Toast.LENGTH_SHORT).show();
			 					postNotice(new Notice(2, 3, 73114, (short) 12, accountData));
			 	
			 				} else if (notice.mResult == 42) {
			 					Toast.makeText(getActivity(), getResources().getString(R.string.login_regist_accout_null), Toast.LENGTH_SHORT).show();
			 					postNotice(new Notice(2, 3, 73114, (short) 12, accountData));
			 				}
			 			}
			 			break;
		// Reply to the notice posted after registration succeeds; it completes accountData before
		// 73202 is sent.
		case 74600:
			if (3 == notice.mStatus) {
				HelperLog.log(TAG, "ID_CHANNEL_PUSH_REGISTER, receive token " + notice);
				// the default token stays unless a token string is delivered
				if (notice.mResult == 0) {
					if (notice.mData != null && (notice.mData instanceof String)) {
						pushToken = (String) notice.mData;
					}
				} 
				// This runs for every status-3 reply, so a failed token request still continues
				// the chain with the current pushToken.
				accountData.mToken = pushToken;
				// the login after the registration takes the password as the login screen sends it
				accountData.mUserPsw = PswEncode.encodePsw(password);

				// accountData is changed in place, so 73202 and the later 73113 or 73114 notices
				// all carry this token and encoded password.
				Notice sendNotice = new Notice(2, 3, 73202, (short) 12, accountData);
				postNotice(sendNotice, 15000L);
			}
			break;
		default:
			// Notices not handled here fall through to FragmentPadOutside.
			state = super.handleNotice(notice);
		}

		return state;
	}

	/**
	 * hide the soft keyboard of the given view
	 */
	private void hideKeyboard(View view) {
		// Needs an attached activity; the keyboard is hidden using the window token of the given
		// view.
		InputMethodManager softKeyboard = (InputMethodManager) getActivity().getSystemService(
				getActivity().INPUT_METHOD_SERVICE);
		softKeyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.imgEye:
			// Toggles visibility: a password shown as plain text is masked again with the hide
			// icon; otherwise it is revealed with the show icon.
			if (passwordInput.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())) {
				passwordToggleView.setImageDrawable(getResources().getDrawable(R.drawable.image_button_password_hide));
				passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				passwordToggleView.setImageDrawable(getResources().getDrawable(R.drawable.image_button_password_show));
				passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			break;
		case R.id.btn_regist:
			hideKeyboard(v);
			submitRegister();
			break;

		case R.id.send_verify_code_button:
			hideKeyboard(v);
			// The phone is trimmed and checked before any request, so an invalid number only shows
			// a toast and leaves the button and countdown untouched.
			phoneNumber = phoneInput.getText().toString().trim();
			if (RegularManager.checkMobileNumber(phoneNumber)) {
				// The button is disabled and the first tick sent at once, before the request is
				// posted, so the label changes immediately; a failed 73137 reply undoes both.
				sendVerifyCodeButton.setEnabled(false);
				verifyCodeCountdown = VERIFY_CODE_WAIT_SECONDS;
				getHandler().sendEmptyMessage(220102);
				DataGetMobileVerifyCode code = new DataGetMobileVerifyCode(phoneNumber,"1");
				Notice n = new Notice(2, 3, 73137, (short) 12, code);
				postNotice(n, 15000L);
			} else {
				Toast.makeText(getActivity(), R.string.phone_number_error, Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.tvRule:
			intent = new Intent(v.getContext(), ActivityPadAgreement.class);
			v.getContext().startActivity(intent);
			break;
		case R.id.return_login:
			// Returning to login and switching to mail registration are both handed to the
			// inherited handler, as 200100 and 200101 with an empty string payload.
			Message msg = Message.obtain();
			msg.what = 200100;
			msg.obj = new String("");
			getHandler().sendMessage(msg);
			break;
		case R.id.mail_regist:
			Message msg3 = Message.obtain();
			msg3.what = 200101;
			msg3.obj = new String("");
			getHandler().sendMessage(msg3);
			break;

		default:
			break;
		}
	}

	// filter before send request
	private void submitRegister() {
		// If onCreateView has not bound the inputs yet, the whole submit is skipped.
		if (phoneInput != null && passwordInput != null && nickNameInput != null && verifyCodeInput != null) {
			phoneNumber = phoneInput.getText().toString().trim();
			// The password is not trimmed, so leading or trailing spaces count toward its length
			// and are sent as typed.
			password = passwordInput.getText().toString();
			verifyCode = verifyCodeInput.getText().toString().trim();
			nickName = nickNameInput.getText().toString().trim();

			// Checks run in form order and stop at the first failure, so each tap shows at most
			// one toast; a 17-character nickname reports nickname_too_long before the phone is
			// looked at, and a password must be 6 to 16 characters long.
			if (nickName.isEmpty()) {
				Toast.makeText(getActivity(), R.string.input_pick_name, Toast.LENGTH_SHORT).show();
			} else if (nickName.length() > 16) {
				Toast.makeText(getActivity(), R.string.nickname_too_long, Toast.LENGTH_SHORT).show();
			} else if (!RegularManager.checkName(nickName)) {
				Toast.makeText(getActivity(), R.string.nickname_illegal, Toast.LENGTH_SHORT).show();
			} else if (phoneNumber.isEmpty()) {
				Toast.makeText(getActivity(), R.string.input_phone_number, Toast.LENGTH_SHORT).show();
			} else if (!RegularManager.checkMobileNumber(phoneNumber)) {
				Toast.makeText(getActivity(), R.string.phone_number_error, Toast.LENGTH_SHORT).show();
			} else if (password.isEmpty()) {
				Toast.makeText(getActivity(), R.string.input_password, Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6) {
				Toast.makeText(getActivity(), R.string.password_too_short, Toast.LENGTH_SHORT).show();
			} else if (password.length() > 16) {
				Toast.makeText(getActivity(), R.string.password_too_long, Toast.LENGTH_SHORT).show();
			} else if (verifyCode.isEmpty()) {
				Toast.makeText(getActivity(), R.string.input_verify_code, Toast.LENGTH_SHORT).show();
			} else {
				// Loading goes out before the notice is posted; the status-3 reply to 73136 sends
				// STATE_IDLE.
				sendStateMessage(STATE_LOADING);

				// A new DataAcount is built for each attempt, and the later notice handlers change
				// this same object.
				accountData = new DataAcount(0, this.nickName, null, phoneNumber, password);
				accountData.mVerifyCode = this.verifyCode;

				Notice mNotice = new Notice(2, 3, 73136, (short) 12, accountData);
				postNotice(mNotice, 15000L);
			}
		}
	}

	/**
	 * Maps loading to 200105, success to 200103 and idle to 200104; any other value still sends a
	 * message, with what left unset.
	 */
	private void sendStateMessage(int state) {
		Message m = Message.obtain();
		switch (state) {
		case STATE_LOADING:
			m.what = 200105;
			break;
		case STATE_SUCCESS:
			m.what = 200103;
			break;
		case STATE_IDLE:
			m.what = 200104;
			break;
		default:
			break;
		}

		getHandler().sendMessage(m);
	}
}
