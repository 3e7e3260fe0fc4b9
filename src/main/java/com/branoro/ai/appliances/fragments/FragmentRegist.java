/*
 * Validates a nickname, mail and password typed into the form and then drives a chain of notices,
 * each posted with postNotice and answered in handleNotice. Without a uid the chain runs 73115,
 * then 74600 for a token, then 73202 carrying the account, then 73113. With a uid it runs 73118,
 * then 73202 of type 13, then 73117 and finally 73134. The account and jdAccount objects built in
 * submitRegist are reused by the later steps. Progress and screen changes leave through
 * getHandler() as message codes in the 2001xx range.
 */
package com.branoro.ai.appliances.fragments;

import android.content.Context;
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
import com.branoro.ai.appliances.activitys.ActivityAgreement;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.datas.DataJDAcount;
import com.branoro.ai.appliances.fragment.FragmentBase;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.utilitys.EditTextWatcher;
import com.branoro.ai.appliances.utilitys.MainApplication;

/**
 * Registration form for a mail account. A non-empty "uid" argument switches submission to the
 * JD-account request. Results come back as notices in handleNotice, and screen changes go out as
 * messages to getHandler().
 */
public class FragmentRegist extends FragmentBase implements View.OnClickListener {

	private EditText mailEdit;
	private EditText nickNameEdit;
	private EditText passwordEdit;
	private Button registButton;
	private TextView ruleText;
	TextView jdBandingText;
	private TextView returnLoginText;
	private ImageView eyeImage;
	/**
	 * Read once in onCreate. A non-null, non-empty value shows the binding link and makes
	 * submitRegist build a DataJDAcount instead of posting 73115.
	 */
	String uid=null;
	/**
	 * Built on every valid submit and reused by the 74600, 73202 and 73114 steps, so those steps
	 * see the fields from the latest submit.
	 */
	DataAcount account=null;
	DataJDAcount jdAccount=null;

	private String mail = "";
	private String password = "";
	private String nickName = "";
	/**
	 * Copied into account.mToken by the 74600 handler even when the reply carries no String, so
	 * this initial value is what goes out in that case.
	 */
	private String token = "false";

	/**
	 * sendState maps these onto handler codes: STATE_START to 200105, STATE_SUCCESS to 200103 and
	 * STATE_STOP to 200104.
	 */
	static final int STATE_START = 0;
	static final int STATE_SUCCESS = 1;
	static final int STATE_STOP = 2;

	@Override
	public void onCreate (Bundle savedState) {
		super.onCreate(savedState);
		// Read before onCreateView runs, because the view setup and every submit depend on uid.
		uid = getArguments().getString("uid");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_regist, container, false);
		mailEdit = (EditText)view.findViewById(R.id.edit_mail_rgt);
		nickNameEdit = (EditText)view.findViewById(R.id.edit_nick_name);
		passwordEdit = (EditText)view.findViewById(R.id.edit_psw_rgt);
		registButton = (Button)view.findViewById(R.id.btn_regist);
		ruleText = (TextView) view.findViewById(R.id.tvRule);
		jdBandingText = (TextView) view.findViewById(R.id.tv_jd_banding);
		returnLoginText = (TextView)view.findViewById(R.id.return_login);
		TextView phoneRegistText = (TextView) view.findViewById(R.id.phone_regist);
		eyeImage = (ImageView) view.findViewById(R.id.imgEye);
		eyeImage.setOnClickListener(this);
		// Only the mail and password fields get an EditTextWatcher; the nickname field has none.
		mailEdit.addTextChangedListener(new EditTextWatcher(mailEdit));
		passwordEdit.addTextChangedListener(new EditTextWatcher(passwordEdit));
		registButton.setOnClickListener(this);
		ruleText.setOnClickListener(this);
		jdBandingText.setOnClickListener(this);
		returnLoginText.setOnClickListener(this);
		phoneRegistText.setOnClickListener(this);
		//京东帐户注册
		if(uid!=null&&!uid.isEmpty()){
			jdBandingText.setVisibility(View.VISIBLE);
		}else{
			jdBandingText.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_regist:
				((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
				submitRegist();
				break;
			case R.id.tvRule:
				Intent rule = new Intent(v.getContext(), ActivityAgreement.class);
				v.getContext().startActivity(rule);
				break;
			// Sends 200100 with uid, the same message the return-login link sends, so both links
			// behave alike.
			case R.id.tv_jd_banding:
				Message message =  Message.obtain();
				message.what = 200100;
				message.obj =uid;
				getHandler().sendMessage(message);
				break;
			case R.id.return_login:
				message =  Message.obtain();
				message.what = 200100;
				message.obj =uid;
				getHandler().sendMessage(message);
				break;

			case R.id.phone_regist:
				// Sends 200108 with no payload.
				getHandler().sendEmptyMessage(200108);
				break;
			case R.id.imgEye:
				// Only the HideReturnsTransformationMethod singleton counts as visible. Any other
				// method, including the one the layout sets, is treated as hidden, so the first
				// tap reveals the password and switches the icon to the "show" drawable.
				if (passwordEdit.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())){
					eyeImage.setImageDrawable(getResources().getDrawable(R.drawable.image_button_password_hide));
					passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}else{
					eyeImage.setImageDrawable(getResources().getDrawable(R.drawable.image_button_password_show));
					passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				break;
			default:
				break;
		}
	}


	private void submitRegist () {


		// Returns early while the views are unset, for example before onCreateView has run.
		if(mailEdit==null||passwordEdit==null||nickNameEdit==null){
			return;
		}
		mail = mailEdit.getText().toString().trim();
		// Unlike the mail and nickname, the password is not trimmed, so spaces count toward the 6
		// to 16 length limits; "  abc " has length 6 and passes.
		password = passwordEdit.getText().toString();
		nickName = nickNameEdit.getText().toString().trim();
		// Checks run in the order nickname, mail, password. The first failure shows one toast and
		// stops, so only one message appears per tap.
		if (nickName.isEmpty()) {
			Toast.makeText(getActivity(), R.string.input_pick_name, Toast.LENGTH_SHORT).show();
			return;
		}
		// 16 characters are accepted and 17 are rejected.
		if (nickName.length()>16) {
			Toast.makeText(getActivity(), R.string.nickname_too_long, Toast.LENGTH_SHORT).show();
			return;
		}
		if(!RegularManager.checkName(nickName)){
			Toast.makeText(getActivity(), R.string.nickname_illegal, Toast.LENGTH_SHORT).show();
			return;
		}
		if (mail.isEmpty()) {
			Toast.makeText(getActivity(), R.string.input_mail_box, Toast.LENGTH_SHORT).show();
			return;
		}
		if((!RegularManager.checkMailRegular(mail))){
			Toast.makeText(getActivity(), R.string.mail_error, Toast.LENGTH_SHORT).show();
			return;
		}
		if(password.isEmpty()) {
			Toast.makeText(getActivity(), R.string.input_password, Toast.LENGTH_SHORT).show();
			return;
		}

		// Empty input was already caught above, so this rejects lengths 1 to 5; "abc12" (length 5)
		// gets the too-short toast.
		if( password.length()>0 && password.length()<6){
			Toast.makeText(getActivity(), R.string.password_too_short, Toast.LENGTH_SHORT).show();
			return;
		}
		if(password.length()>16){
			Toast.makeText(getActivity(), R.string.password_too_long, Toast.LENGTH_SHORT).show();
			return;
		}
		//发送状态
		sendState(STATE_START);
		// Built even on the uid path, where later failure steps in the 73202 handler still post it
		// with 73114.
		account=new DataAcount(0,nickName,mail,null,password);
		//如果是京东帐户登录
		if(uid!=null&&!uid.isEmpty()){
			// nickName is passed for two of the DataJDAcount constructor arguments.
			jdAccount = new DataJDAcount(uid,nickName,nickName,mail,password);
			postNotice(new Notice(2, 3, 73118, (short) 13, jdAccount), 15000L);
		}else{
			postNotice(new Notice(2, 3, 73115, (short) 12, account), 15000L);
		}

	}

	@Override
	protected int handleNotice (final Notice notice) {
		// Stays 0 for every id handled here except 73114, which returns 2. Unknown ids return
		// whatever super.handleNotice returns.
		int state = 0;
		switch (notice.mId) {
			case 73113:
				// Every branch below acts only on status 3.
				if (notice.mStatus == 3) {
					sendState(STATE_STOP);
					// Only type 12 replies are handled; other types only cause STATE_STOP.
					if (notice.mType == 12) {
						if (notice.mResult == 5) {
							Toast.makeText(getActivity(), getResources().getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
							HelperLog.info("Login", "\u7f51\u7edc\u8d85\u65f6," + notice);
						} else if (notice.mResult == 0) {
							if (notice.mData != null) {
								DataAcount login = (DataAcount) notice.mData;
								// Stores the mail when non-empty, otherwise the phone when
								// non-empty. If both are empty, the stored account is left
								// unchanged.
								if (login.mUserMail == null || login.mUserMail.isEmpty()) {
									if (login.mUserPhone != null && !login.mUserPhone.isEmpty()) {
										MainApplication.setUserAccount(login.mUserPhone);
									}
								} else {
									MainApplication.setUserAccount(login.mUserMail);
								}
								MainApplication.setUserPassword(login.mUserPsw);
								MainApplication.setUserId(login.mUserId);
								MainApplication.setUserName(login.mUserName);
								// Cleared here, while the 73117 handler sets it to true.
								MainApplication.setJdLogin(false);
								//成功后设置状态;
								
								Message msg = Message.obtain();
								msg.what = 200102;
								// 200102 is sent only when the reply has data; a result of 0 with
								// null data sends nothing more.
								getHandler().sendMessage(msg);
							}
						}else if(notice.mResult==40){
							Toast.makeText(getActivity(), getResources().getString(R.string.regist_error_nickname), Toast.LENGTH_SHORT).show();
						}else if(notice.mResult==42){
							Toast.makeText(getActivity(), getResources().getString(R.string.regist_error_mail),Toast.LENGTH_SHORT).show();
						}else  if (notice.mResult == -1 && notice.mData!=null) {
							DataAcount reg = (DataAcount) notice.mData;
							Toast.makeText(getActivity(),reg.mErrorMsg, Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			case 73114:
				if (notice.mStatus == 3) {
					sendState(STATE_STOP);
					if (notice.mResult == 0) {
						if (notice.mData != null) {
							DataAcount login = (DataAcount)notice.mData;
							MainApplication.setUserPassword(login.mUserPsw);
							MainApplication.setUserId(Integer.valueOf(login.mUserId));
							MainApplication.setUserName(login.mUserName);
							// Unlike the 73113 branch, the phone is stored whenever the mail is
							// empty, even if the phone is null or empty too.
							if(login.mUserMail==null||login.mUserMail.isEmpty()){
								MainApplication.setUserAccount(login.mUserPhone);
							}else{
								MainApplication.setUserAccount(login.mUserMail);
							}
							//成功后设置状态;
							Message msg = Message.obtain();
							msg.what = 200102;
							getHandler().sendMessage(msg);
						}
					}else if(notice.mResult==20009){
						Toast.makeText(getActivity(), getResources().getString(R.string.local_login_failed_acount_unexist), Toast.LENGTH_SHORT).show();
					}
				}
				// Set whether or not the status is 3, so this id always returns 2.
				state = 2;
				break;
			case 73117:
				if (notice.mStatus == 3) {
					sendState(STATE_STOP);
					if (notice.mResult == 0) {
						if (notice.mData != null) {
							DataAcount login = (DataAcount)notice.mData;
							// Same mail-else-phone choice as the 73114 branch, written as one
							// conditional.
							MainApplication.setUserAccount(login.mUserMail==null||login.mUserMail.isEmpty()?login.mUserPhone:login.mUserMail);
							MainApplication.setUserPassword(login.mUserPsw);
							MainApplication.setUserId(login.mUserId);
							MainApplication.setUserName(login.mUserName);
							//成功后设置状态;
							Message msg = Message.obtain();
							msg.what = 200102;
							getHandler().sendMessage(msg);
							// Reads the id back from MainApplication right after storing it and
							// posts it as a String with 73134.
							String userId = String.valueOf(MainApplication.getUserId());
							postNotice(new Notice(2, 3, 73134, (short) 12, userId), 15000L);
							MainApplication.setJdLogin(true);
						}

					} else if (notice.mResult == 40) {
						Toast.makeText(getActivity(), getResources().getString(R.string.regist_error_nickname), Toast.LENGTH_SHORT).show();
					} else if (notice.mResult == 5) {
						Toast.makeText(getActivity(), getResources().getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
					} else if (notice.mResult == -1 && notice.mData!=null) {
						String reg = ((DataAcount) notice.mData).mErrorMsg;
						Toast.makeText(getActivity(),getResources().getString(R.string.third_login_failed)+reg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 73118:
				// Needs both status 3 and type 13; anything else is ignored without sending
				// STATE_STOP.
				if ( notice.mStatus == 3 && notice.mType == 13) {
					sendState(STATE_STOP);
					if (notice.mResult == 0) {
						if (notice.mData != null) {
							DataJDAcount reg = (DataJDAcount) notice.mData;
							// Forwards the DataJDAcount from the reply, not the jdAccount field,
							// with type 13 so the 73202 handler picks the 73117 follow-up.
							postNotice(new Notice(2, 3, 73202, (short) 13, reg), 15000L);
						}
					} else if (notice.mResult == 5 || notice.mResult == 94 ) {
						Toast.makeText(getActivity(), R.string.network_timeout, Toast.LENGTH_SHORT).show();
					}else if (notice.mResult == 40) {
						Toast.makeText(getActivity(), getResources().getString(R.string.regist_error_nickname), Toast.LENGTH_SHORT).show();
					} else if (notice.mResult == -1 && notice.mData != null) {
						DataJDAcount reg = (DataJDAcount) notice.mData;
						Toast.makeText(getActivity(), reg.mErrorMsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 73115:
				if (notice.mStatus == 3) {
					sendState(STATE_STOP);
					if (notice.mResult == 0) {
						if (notice.mData != null) {
							// STATE_STOP is sent first and STATE_SUCCESS right after, so the
							// handler gets 200104 then 200103.
							sendState(STATE_SUCCESS);
							// Posted with category 4, null data and a 10000 ms timeout, unlike the
							// 15000 ms used for the others.
							postNotice(new Notice(2, 4, 74600, (short) 0, null), 10000L);
						}
					} else if (notice.mResult == 5 || notice.mResult == 94 ) {
						Toast.makeText(getActivity(), getResources().getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
					} else if (notice.mResult == -1) {
						if (notice.mData!=null) {
							DataAcount reg = (DataAcount) notice.mData;
							Toast.makeText(getActivity(),reg.mErrorMsg, Toast.LENGTH_SHORT).show();
						}
					} else if (notice.mResult == 40) {
						Toast.makeText(getActivity(), getResources().getString(R.string.regist_error_nickname), Toast.LENGTH_SHORT).show();
					} else if (notice.mResult == 42) {
						Toast.makeText(getActivity(), getResources().getString(R.string.regist_error_mail), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 74600:
				if (notice.mStatus == 3) {
					HelperLog.info("Login", "receive token");
					if (notice.mResult == 0) {
						// The instanceof test alone already rejects null.
						if (notice.mData!=null && notice.mData instanceof String) {
							token = (String)notice.mData;
						}
					}
					// Changes the shared account object, then posts it as type 12 so the 73202
					// reply leads to 73113.
					account.mToken = token;
					postNotice(new Notice(2, 3, 73202, (short) 12, account), 15000L);
				}
				break;
			case 73202:
				if (notice.mStatus == 3) {
					HelperLog.info("Login", "view接收到model发送来的消息,"+notice);
					if (notice.mResult == 0) {
							// The reply's type picks the follow-up: type 12 posts 73113 with
							// account, and type 13 posts 73117 with jdAccount.
							if (notice.mType == 12) {
								Notice sendNotice = new Notice(2, 3, 73113, (short) 12, account);
								postNotice(sendNotice, 15000L);
								HelperLog.info("Login", "View send notice:" + sendNotice);
							}else if (notice.mType == 13) {
								postNotice(new Notice(2, 3, 73117, (short) 13, jdAccount), 15000L);
							}
					} else if (notice.mResult == 5 || notice.mResult == 94 ) {
						Toast.makeText(getActivity(), getResources().getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
						// Failure follow-ups post 73114 with account and no timeout argument, for
						// type 12 and type 13 replies alike.
						postNotice(new Notice(2, 3, 73114, (short) 12, account));
					}else if (notice.mResult == -1) {
						if (notice.mData!=null) {
							// The error data is turned into text with String.valueOf, so any
							// object type can be shown.
							String reg = String.valueOf(notice.mData);
							Toast.makeText(getActivity(),reg, Toast.LENGTH_SHORT).show();
						}
						postNotice(new Notice(2, 3, 73114, (short) 12, account));
					} else if (notice.mResult == 40) {
						Toast.makeText(getActivity(), getResources().getString(R.string.regist_error_nickname), Toast.LENGTH_SHORT).show();
						postNotice(new Notice(2, 3, 73114, (short) 12, account));
					} else if (notice.mResult == 5 || notice.mResult == 94 ) {
						Toast.makeText(getActivity(), getResources().getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
						postNotice(new Notice(2, 3, 73114, (short) 12, account));
					} else if (notice.mResult == 42) {
						Toast.makeText(getActivity(), getResources().getString(R.string.regist_error_mail), Toast.LENGTH_SHORT).show();
						postNotice(new Notice(2, 3, 73114, (short) 12, account));
					}
				}
				break;
			case 73134:
				if (notice.mStatus == 3) {
					// Only failures are reported; a result of 0 does nothing here.
					if (notice.mResult == 40) {
						Toast.makeText(getActivity(), getResources().getString(R.string.regist_error_nickname), Toast.LENGTH_SHORT).show();
					} else if (notice.mResult == 5 || notice.mResult == 94 ) {
						Toast.makeText(getActivity(), getResources().getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
					} else if (notice.mResult == 42) {
						Toast.makeText(getActivity(), getResources().getString(R.string.regist_error_mail), Toast.LENGTH_SHORT).show();
					} else if (notice.mResult == -1) {
						if (notice.mData!=null && notice.mData instanceof String) {
							String reg = String.valueOf(notice.mData);
							if (reg != null && !reg.isEmpty()) {
								Toast.makeText(getActivity(),reg, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				break;

			default:
				// Ids not listed above go to FragmentBase, and its return value is passed back.
				state = super.handleNotice(notice);
				break;
		}
		return state;
	}

	/** 发送Fragment加载结果状态
	 *
	 * @param state
	 */
	private void sendState(int state) {
		// An unknown state leaves message.what at the Message default of 0, and the message is
		// still sent.
		Message message = Message.obtain();
		switch (state) {
			case STATE_START:
				message.what = 200105;
				break;
			case STATE_SUCCESS:
				message.what = 200103;
				break;
			case STATE_STOP:
				message.what = 200104;
				break;
			default:
				break;
		}
		getHandler().sendMessage(message);
	}
}
