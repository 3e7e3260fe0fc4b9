/*
 * Runs the sign-in screen, which offers a password login with the typed account, an automatic
 * login from saved preferences at start-up, and WeChat or QQ sign-in through the Umeng social SDK.
 * onCreate registers both third-party handlers and records whether each client app is installed.
 * It then inflates the layout and calls autoLogin, which either logs in silently behind a
 * full-screen image and moves on, or leaves the form for the user. Third-party login chains three
 * steps: OAuth, a profile fetch and a server login. A FaceDownloadThread fetches the avatar
 * alongside them, and the two sides meet through handOver. A main-thread Handler carries the
 * download thread's finish request and a ten-second timeout for the WeChat progress dialog.
 */
package com.branoro.ai.appliances.activitys;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.manager.PushManager;
import com.branoro.ai.appliances.models.ModelAccountManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelUserManager;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.utilitys.MideaPreferences;
import com.branoro.ai.appliances.utilitys.PreferenceUtils;
import com.branoro.ai.appliances.utilitys.PropertyManager;
import com.branoro.ai.appliances.utilitys.PswEncode;
import com.branoro.ai.appliances.utilitys.UiUtils;
import com.branoro.ai.appliances.views.CommonTopBar;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

public class ActivityLogin extends ActivityMBase implements View.OnClickListener  {
	private static final String TAG = "ActivityLogin";
	/**
	 * The download thread sends HANDLER_WILL_FINISH after it has taken over.
	 * HANDLER_DISMISS_DIALOG is posted with a 10000 ms delay when WeChat auth starts, and it is
	 * removed by every later WeChat callback and in onPause.
	 */
	private static final int HANDLER_WILL_FINISH = 0x01;
	private static final int HANDLER_DISMISS_DIALOG = 0x02;
	/**
	 * INTENT_LOGIN is the request code for registration, whose RESULT_OK also closes this screen.
	 * Results for INTENT_FORGET are ignored by onActivityResult.
	 */
	private static final int INTENT_LOGIN = 0x64;
	private static final int INTENT_FORGET = 0x65;
	
	/**
	 * Extra key on the intent to ActivityMain that tells whether the login succeeded
	 * automatically. It is not the "toautologin" key read in onCreate.
	 */
	public static final String AUTO_LOGIN = "autologin";

	/**
	 * Taken from the "toautologin" intent extra, and false when that extra is absent, in which
	 * case the form is shown.
	 */
	private boolean isAutoLogin;
	
	private CommonTopBar mTopbar;

	private EditText mEditLoginAccount;
	private EditText mEditLoginPwd;
	private ImageView mLoginImgEye;
	/**
	 * Full-screen loading view used during auto login. onDestroy sets it to null, so the show and
	 * hide helpers must not run after that.
	 */
	private View mFrontImage;
	/**
	 * Created only by the timed showAutoLoginImage. It is cancelled in onDestroy so its onFinish
	 * cannot open another screen once this one is destroyed.
	 */
	private CountDownTimer mSplashTimer;
	Context mContext;
	
	/**
	 * Shared by both third-party flows for the OAuth call and the profile fetch.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	/**
	 * The install flags are set once in onCreate and checked by the login buttons rather than
	 * queried again.
	 */
	private boolean weChatIsInstalled = false;
	private boolean qqIsInstalled = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// addToSocialSDK registers the platform so that later doOauthVerify and getPlatformInfo
		// calls on mController can use it.
		UMWXHandler wxHandler = new UMWXHandler(this, 
				"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		weChatIsInstalled = wxHandler.isClientInstalled();
		wxHandler.addToSocialSDK();

		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,"YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqIsInstalled = qqSsoHandler.isClientInstalled();
		qqSsoHandler.addToSocialSDK();

		setContentView(R.layout.activity_login);
		isAutoLogin = getIntent().getBooleanExtra("toautologin", false);
		initView();
		// Must follow initView, because autoLogin uses mFrontImage and mEditLoginAccount.
		autoLogin();
	}

	private void initView() {
		mEditLoginAccount = (EditText) findViewById(R.id.edit_account);
		mEditLoginPwd = (EditText) findViewById(R.id.edit_psw);
		mLoginImgEye = (ImageView) findViewById(R.id.imgEye);
		mFrontImage = findViewById(R.id.auto_login_loading);
		mTopbar = (CommonTopBar) findViewById(R.id.common_top_bar);

		mLoginImgEye.setOnClickListener(this);
		findViewById(R.id.regist).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.forgetpsw).setOnClickListener(this);
		findViewById(R.id.login_xiaomi).setOnClickListener(this);
		findViewById(R.id.login_wechat).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		
		// The top bar's left button acts like the back key: RESULT_CANCELED, then finish.
		mTopbar.setButtonLeftClickListener(new CommonTopBar.ButtonLeftClickListener() {
			@Override
			public void leftClick() {
				handleBackPressed();
			}
		});
	}
	
	@Override
    protected void onPause() {
    	super.onPause();
		// Switching to the WeChat app pauses this screen, so the pending timeout is dropped here.
		// onResume then closes the dialog if no WeChat callback has cleared jumpToThirdClient.
		if(handler.hasMessages(HANDLER_DISMISS_DIALOG)) {
			handler.removeMessages(HANDLER_DISMISS_DIALOG);
		}
    }
	
	/**
	 * Set when WeChat auth starts and cleared by each WeChat callback. It lets onResume tell a
	 * return from WeChat with no result apart from an ordinary resume.
	 */
	private boolean jumpToThirdClient = false;
	@Override
	protected void onResume() {
		super.onResume();
		if(jumpToThirdClient) {
			dimissDialog();
		}
		// Always cleared, so a later resume does not dismiss a dialog again.
		jumpToThirdClient = false;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is null when the timed splash never ran.
		if (mSplashTimer != null) {
			mSplashTimer.cancel();
		}
		// Besides hiding the view, this clears the full-screen window flag.
		hideAutoLoginImage();
		BitmapDrawable bd = (BitmapDrawable) mFrontImage.getBackground();
		if (bd != null) {
			// setBackground exists from API 16 (JELLY_BEAN); older devices use
			// setBackgroundDrawable, which is why TargetApi is on this method.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mFrontImage.setBackground(null);
			} else {
				mFrontImage.setBackgroundDrawable(null);
			}
		}
		mFrontImage = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the registration request is handled; a successful registration closes the login
		// screen as well.
		if (requestCode == INTENT_LOGIN) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgEye:
 				// If the password is currently shown in plain text, it is masked and the hide icon
 				// is set; otherwise it is revealed and the show icon is set.
 				if(mEditLoginPwd.getTransformationMethod().equals(
						HideReturnsTransformationMethod.getInstance())){
					mLoginImgEye.setImageResource(R.drawable.image_button_password_hide);
					mEditLoginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}else{
					mLoginImgEye.setImageResource(R.drawable.image_button_password_show);
					mEditLoginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				// Puts the cursor back at the end of the text after the transformation changes.
				mEditLoginPwd.setSelection(mEditLoginPwd.length());
				break;
			case R.id.btn_login:
				hideSoftKeyboard(v);
				loginMideaAccount();
				break;
			case R.id.regist:
				Intent intent = new Intent(this, ActivityRegist.class);
				// Launched with INTENT_LOGIN so that a completed registration also finishes this
				// screen.
				startActivityForResult(intent, INTENT_LOGIN);
				break;
			case R.id.forgetpsw:
				intent = new Intent(this, ActivityForgetPsw.class);
				startActivityForResult(intent, INTENT_FORGET);
				break;
			case R.id.login_wechat:
				loginByWechat();
				break;
			case R.id.login_qq:
				loginByQQ();
				break;
			default:
				break;
		}

	}
	
	/**
	 * Exits with a tip when the WeChat client is missing. Otherwise it runs OAuth, fetches the
	 * profile, starts the avatar download into the cache file face.jpg, and logs in to the server
	 * as login type 3 with a fixed localized nickname.
	 */
	private void loginByWechat() {
		if(!weChatIsInstalled) {
			UiUtils.showAlertTips(this, getString(R.string.warm_tip),
					getString(R.string.third_login_nowechat),
					getString(R.string.sure));
			return;
		}
		mController.doOauthVerify(mContext, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.UMAuthListener(){

					@Override
					public void onStart(SHARE_MEDIA platform) {
						showProgress(getString(R.string.jump_third_client));
						jumpToThirdClient = true;
						Log.d(TAG, "weixin 授权开始");
						// If no later WeChat callback removes this message within 10 s, the
						// Handler shows the login_fail toast and dismisses the dialog.
						handler.sendEmptyMessageDelayed(HANDLER_DISMISS_DIALOG, 10000);
					}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						// Each terminal callback removes the pending timeout first, so the failure
						// toast cannot appear after a real result.
						if(handler.hasMessages(HANDLER_DISMISS_DIALOG)) {
							handler.removeMessages(HANDLER_DISMISS_DIALOG);
						}
						jumpToThirdClient = false;
						dimissDialog();
						Log.d(TAG, "weixin 授权错误");
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						if(handler.hasMessages(HANDLER_DISMISS_DIALOG)) {
							handler.removeMessages(HANDLER_DISMISS_DIALOG);
						}
						Log.d(TAG, "weixin 授权完成");
						jumpToThirdClient = false;
						// The dialog text changes to "logging in" while the profile fetch and
						// server login run.
						showProgress(getString(R.string.logining));
						mController.getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, 
								new SocializeListeners.UMDataListener() {
									@Override
									public void onStart() {
										Log.d(TAG, "weixin 获取用户信息数据开始...");
								    }
								 
								    @Override
								    public void onComplete(int status, Map<String, Object> info) {
								    	Log.d(TAG, "weixin 获取用户数据完成.....");
								        // Only status 200 with a non-null map goes on; any other
								        // status just dismisses the dialog.
								        if(status == 200 && info != null) {
								        	String faceUrl = info.get("headimgurl").toString();
								    		File f = new File(getCacheDir(), "face.jpg");
								    		Log.d(TAG, "get weixin information success! faceUrl=" + faceUrl);
								    		// The download runs on its own thread while the server
								    		// login below proceeds. Both sides later use the same
								    		// file f.
								    		final FaceDownloadThread download = new FaceDownloadThread(faceUrl, f);
								    		download.start();
								    		info.get("nickname").toString();
								    		final String nickName = getString(R.string.nickname_wechat);
											// openid comes from the profile map and access_token
											// from the OAuth bundle. 3 is the WeChat type,
											// matching the types read back in autoLogin.
											ModelAccountManager.getInstance().loginThird(info.get("openid").toString(), value.getString("access_token"), nickName, 3, new ModelCallback() {
												@Override
												public void onStart() {
												}

												@Override
												public void onFinish(ModelData data) {
													// The "default_message" flag makes the welcome push
													// item be inserted only while the flag is not yet
													// "true". Its content is "default;;{'tips':'<welcome
													// text>'};" followed by the time in the pattern
													// yyyy-MM-dd, three spaces, then HH:mm:ss, and it is
													// stored with pushType 1.
													if (!PropertyManager.getConfig(ActivityLogin.this, "default_message").equals("true")) {
														PropertyManager.setConfig(ActivityLogin.this, "default_message", "true");
														long wTime = System.currentTimeMillis();
														SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss", Locale.getDefault());
														String timeStr = sDateFormat.format(Long.valueOf(wTime));
														String wContent = "default;;{'tips':'" + getString(R.string.msg_welcome) + "'};" + timeStr;
														DataPushInfo pushData = new DataPushInfo(wContent, wTime);
														pushData.pushType = 1;
														PushManager.insertSingleItem(pushData);
													}
													dimissDialog();
													// Gives the caller RESULT_OK, then broadcasts the
													// sendcard action with type 5.
													setResult(RESULT_OK);
													LogUtil.d("FragmentDevices", "login!!!!!!!!!!!!!!!  ");
													Intent intent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
													intent.putExtra("type", 5);
													sendBroadcast(intent);
													// handOver returns true only while the download has
													// neither finished nor failed; the thread then
													// uploads and finishes. When it returns false, one
													// of the flags is already set. If the download
													// finished first, the head is uploaded here and
													// either callback finishes the activity. If it
													// failed, the activity finishes at once.
													if(download.handOver()) {
														// the download thread uploads and finishes
													} else {
														if(download.isFinish) {
															ModelUserManager.getInstance().updateUserHead(f.getAbsolutePath(),
																	new ModelCallback() {
																		@Override
																		public void onStart() {
																		}
																		@Override
																		public void onFinish(ModelData data) {
																			ActivityLogin.this.finish();
																		}
																		@Override
																		public void onError(int errorcode, String errorString) {
																			ActivityLogin.this.finish();
																		}
																	});
														}
														if(download.exception) {
															ActivityLogin.this.finish();
														}
													}
												}

												@Override
												public void onError(int errorcode, String errorMsg) {
													dimissDialog();
												}
											});
								        	} 
								        	else{
								        		dimissDialog();
								        		Log.d("TestData", "发生错误："+status);
								        		}
								    		}
									});
									
							}

							@Override
							public void onCancel(SHARE_MEDIA platform) {
								jumpToThirdClient = false;
								dimissDialog();
								Log.d(TAG, "weixin 授权取消");

							}
						});
	}

	/**
	 * Follows the same chain as WeChat with some differences. No timeout is posted and
	 * jumpToThirdClient is not used. openid comes from the OAuth bundle, the login type is 2, and
	 * server errors are shown to the user.
	 */
	private void loginByQQ() {
		if(!qqIsInstalled) {
			UiUtils.showAlertTips(this, getString(R.string.warm_tip),
					getString(R.string.third_login_noqq),
					getString(R.string.sure));
			return;
		}
		
		mController.doOauthVerify(mContext, SHARE_MEDIA.QQ,
				new SocializeListeners.UMAuthListener(){
					@Override
					public void onStart(SHARE_MEDIA platform) {
						// With no timeout, this dialog stays until one of the callbacks dismisses
						// it.
						showProgress(getString(R.string.logining));
						Log.d(TAG, "qq 授权开始");

					}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						dimissDialog();
						Log.d(TAG, "qq 授权错误");

					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						Log.d(TAG, "qq 授权完成");
						mController.getPlatformInfo(mContext, SHARE_MEDIA.QQ, 
								new SocializeListeners.UMDataListener() {
									@Override
									public void onStart() {
										Log.d(TAG, "qq 获取用户信息数据开始...");
								    }
								 
								    @Override
								    public void onComplete(int status, Map<String, Object> info) {
								        if(status == 200 && info != null) {
								        	Log.d(TAG, "get qq information success!");
								    		String faseUrl = info.get("profile_image_url").toString();
								    		// Uses the same cache file name as the WeChat flow.
								    		final File f = new File(getCacheDir(), "face.jpg");
								    		final FaceDownloadThread download = new FaceDownloadThread(faseUrl, f);
								    		download.start();
								    		info.get("screen_name").toString();
								    		final String nickName = getString(R.string.nickname_qq);
											// Both openid and access_token come from the OAuth
											// bundle; 2 is the QQ type.
											ModelAccountManager.getInstance().loginThird(value.get("openid").toString(), value.getString("access_token"), 
												nickName, 2, new ModelCallback() {
												@Override
												public void onStart() {
												}
												@Override
												public void onFinish(ModelData data) {
													if(!PropertyManager.getConfig(ActivityLogin.this, "default_message").equals("true")){
														PropertyManager.setConfig(ActivityLogin.this, "default_message", "true");
														long wTime = System.currentTimeMillis();
														SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss", Locale.getDefault());
														String timeStr = sDateFormat.format(Long.valueOf(wTime));
														String wContent = "default;;{'tips':'"+ getString(R.string.msg_welcome) +"'};" + timeStr;
														DataPushInfo pushData = new DataPushInfo(wContent, wTime); 
														pushData.pushType = 1;
														PushManager.insertSingleItem(pushData);
													}
													dimissDialog();																										
													setResult(RESULT_OK);
													LogUtil.d("FragmentDevices", "login!!!!!!!!!!!!!!!  ");
													Intent intent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
													intent.putExtra("type", 5);
													sendBroadcast(intent);
													if(download.handOver()) {
														// the download thread uploads and finishes
													} else {
														if(download.isFinish) {
															ModelUserManager.getInstance().updateUserHead(f.getAbsolutePath(),
																new ModelCallback() {
																	@Override
																	public void onStart() {
																	}
																	@Override
																	public void onFinish(ModelData data) {
																		ActivityLogin.this.finish();
																	}
																	@Override
																	public void onError(int errorcode, String errorString) {
																		ActivityLogin.this.finish();
																	}
																});
														}
														if(download.exception) {
															ActivityLogin.this.finish();
														}
													}
												}
												@Override
												public void onError(int errorcode, String errorMsg) {
													dimissDialog();
													// Unlike the WeChat flow, the server's error text is
													// shown.
													showStringMsg(errorMsg);
												}
											});

								        }
								        else{
								        	dimissDialog();
								        	Log.d(TAG, "qq  get qq informadino failed  发生错误："+status);
								        	}
								    }
								});
						
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						dimissDialog();
						Log.d(TAG, "qq 授权取消");

					}
				});
	}
	
	/**
	 * Reads the saved account, password, login type and, for third-party types, the saved
	 * nickname.
	 */
	private void autoLogin() {
		String account = PreferenceUtils.getConfig("login_acount");
		String password = PreferenceUtils.getConfig("login_acount_password");
		String loginTypeStr = PreferenceUtils.getConfig("login_type");
		// login type: 1 = Midea account, 2 = QQ, 3 = WeChat
		int loginTypeTmp = 1;
		// An empty type means 1. Any parsed value other than 2 or 3 is forced to 1; for example,
		// "7" becomes 1.
		if (!TextUtils.isEmpty(loginTypeStr)) {
			loginTypeTmp = Integer.parseInt(loginTypeStr);
		}
		if (loginTypeTmp != 2 
				&& loginTypeTmp != 3) {
			loginTypeTmp = 1;
		}
		final int loginType = loginTypeTmp;
		// Auto login needs both a saved account and a saved password. For type 1 the stored
		// password goes to login unchanged. For types 2 and 3, account and password are passed as
		// loginThird's first two arguments with the saved third_nickname.
		if (isAutoLogin) {
			if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
				if(loginType == 1) {
					ModelAccountManager.getInstance().login(account, password,
						new ModelCallback() {
						@Override
						public void onStart() {
							// The loading image appears when the request starts. Success and error
							// both leave through startActivityToMain, with true only on success.
							showAutoLoginImage();
						}

						@Override
						public void onFinish(ModelData data) {
							startActivityToMain(true);
							showStringMsg(R.string.login_success);
						}

						@Override
						public void onError(int errorcode, String errorMsg) {
							startActivityToMain(false);
							showErrorMsg(errorcode, errorMsg);
						}
					});
				}
				else {
					String nickName = PreferenceUtils.getConfig(
							"third_nickname");
					ModelAccountManager.getInstance().loginThird(
							account, password, nickName, 
							loginType, new ModelCallback() {
						@Override
						public void onStart() {
							showAutoLoginImage();
						}

						@Override
						public void onFinish(ModelData data) {
							startActivityToMain(true);
							showStringMsg(R.string.login_success);
						}

						@Override
						public void onError(int errorcode, String errorMsg) {
							startActivityToMain(false);
							showErrorMsg(errorcode, errorMsg);
						}
					});
				}
			} else {
				// Missing credentials show the image for 2400 ms, then open the next screen with
				// autologin false.
				showAutoLoginImage(2400);
			}
		} else {
			// Without auto login the form is shown. The account is prefilled only for type 1,
			// because for third-party types the saved account is what loginThird receives as its
			// first argument.
			hideAutoLoginImage();
			if(loginType == 1)
			mEditLoginAccount.setText(account);
		}
	}

	/**
	 * Checks run in order and only the first failure's message is shown: empty account, empty
	 * password, account neither an email nor a mobile number, then password length below 6 or
	 * above 16 after trimming. For example, a valid account with password "abc" (3 characters)
	 * gets password_too_short.
	 */
	private void loginMideaAccount() {
		String account = mEditLoginAccount.getText().toString().trim();
		String password = mEditLoginPwd.getText().toString().trim();
		boolean login = true;
		if (account.isEmpty()) {
			showStringMsg(R.string.please_input_phone_number_email);
			login = false;
		} else if (password.isEmpty()) {
			showStringMsg(R.string.pls_input_psw_msg);
			login = false;
		} else if (!RegularManager.checkMailRegular(account)
				&& !RegularManager.checkMobileNumber(account)) {
			showStringMsg(R.string.mail_or_phone_number_error);
			login = false;
		} else if (password.length() < 6) {
			showStringMsg(R.string.password_too_short);
			login = false;
		}else if(password.length() > 16){
			showStringMsg(R.string.password_too_long);
			login = false;
		}

		if (login) {
			// The server receives the PswEncode result, not the typed text.
			String pswAfterEncoding = PswEncode.encodePsw(password);
			ModelAccountManager.getInstance().login(account,pswAfterEncoding,
					new ModelCallback() {
						@Override
						public void onStart() {
							showProgress(getString(R.string.logining));
						}

						@Override
						public void onFinish(ModelData data) {
							if(!PropertyManager.getConfig(ActivityLogin.this, "default_message").equals("true")){
								PropertyManager.setConfig(ActivityLogin.this, "default_message", "true");
								long wTime = System.currentTimeMillis();
								SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss", Locale.getDefault());
								String timeStr = sDateFormat.format(Long.valueOf(wTime));
								String wContent = "default;;{'tips':'"+ getString(R.string.msg_welcome) +"'};" + timeStr;
								DataPushInfo pushData = new DataPushInfo(wContent, wTime);
								pushData.pushType = 1;
								PushManager.insertSingleItem(pushData);
							}
							showStringMsg(R.string.login_success);
							dimissDialog();
							setResult(RESULT_OK);
							LogUtil.d("FragmentDevices", "login!!!!!!!!!!!!!!!  ");
							Intent intent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
							intent.putExtra("type", 5);
							sendBroadcast(intent);
							// No avatar is involved here, so the activity finishes right after the
							// broadcast.
							finish();
						}

						@Override
						public void onError(int errorcode, String errorMsg) {
							dimissDialog();
							showErrorMsg(errorcode, errorMsg);
						}
					});
		}
	}

	/**
	 * The untimed variant is used while a login request runs, and that request's callbacks move on
	 * to the next screen.
	 */
	private void showAutoLoginImage() {
		HelperLog.i(TAG, "showAutoLoginImage() called");
		mFrontImage.setVisibility(View.VISIBLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void showAutoLoginImage(int duration) {
		HelperLog.i(TAG, "showAutoLoginImage, duration = " + duration);
		mFrontImage.setVisibility(View.VISIBLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The 500 ms ticks are ignored; only onFinish, after duration ms, acts.
		mSplashTimer = new CountDownTimer(duration, 500) {
			@Override
			public void onTick(long millisUntilFinished) {
			}
			@Override
			public void onFinish() {
				startActivityToMain(false);
			}
		}.start();
	}

	private void hideAutoLoginImage() {
		HelperLog.d(TAG, "hideAutoLoginImage() called");
		mFrontImage.setVisibility(View.GONE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void hideSoftKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * On first launch it opens ActivityStart with a fade. Otherwise it opens ActivityMain with the
	 * AUTO_LOGIN extra. In both cases this activity finishes.
	 */
	private void startActivityToMain(boolean autologin) {
		if (MideaPreferences.getInstance(this).isFirstLauncher()) {
			HelperLog.i(TAG, "show start pages");
			startActivity(new Intent(getApplicationContext(), ActivityStart.class));
			overridePendingTransition(R.anim.fade_activity_show, R.anim.fade_activity_hide);
		} else {
			HelperLog.i(TAG, "go to main pages");
			Intent intent = new Intent(this, ActivityMain.class);
			intent.putExtra(AUTO_LOGIN, autologin);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Streams the URL into file with 10 s connect and read timeouts and sets isFinish or
	 * exception. If the main thread handed over in the meantime, it then uploads the head itself
	 * and asks the Handler to finish the activity.
	 */
	public class FaceDownloadThread extends Thread {
		String mUrl;
		/**
		 * The main thread reads these volatile flags in onFinish without taking the lock.
		 */
		volatile boolean isFinish = false;
		volatile boolean exception = false;
		/**
		 * Read and written only inside the synchronized handOver and isHandedOver.
		 */
		boolean mustSendFinishMessage = false;
		File file = null;
		
		/**
		 * CACHE is the read buffer size in bytes; TIMER is the timeout in milliseconds.
		 */
		private static final int CACHE = 1024;
		private static final int TIMER = 10000;
		
		public FaceDownloadThread(String url, File f) {
			this.mUrl = url;
			this.file = f;
		}

		/**
		 * Makes the upload and finish this thread's job if the download is still running.
		 */
		private synchronized boolean handOver() {
			if(!isFinish && !exception) {
				mustSendFinishMessage = true;
				return true;
			}
			return false;
		}

		/**
		 * Synchronized so the download thread sees the flag that handOver set on the main thread.
		 */
		private synchronized boolean isHandedOver() {
			return mustSendFinishMessage;
		}
		
		@Override
		public void run() {
			URL url;
			OutputStream output = null;
			InputStream input = null;
			HttpURLConnection urlConn = null;
			try {
				url = new URL(mUrl);
				LogUtil.d("download", "mUrl " + mUrl);
				urlConn = (HttpURLConnection) url.openConnection();
				urlConn.setConnectTimeout(TIMER);
				urlConn.setReadTimeout(TIMER);
				input = urlConn.getInputStream();
				// getContentLength is -1 when the server reports no length; this is checked after
				// the loop.
				int fileSize = urlConn.getContentLength(); 
				file.createNewFile();
				// FileOutputStream truncates any existing face.jpg, so an older avatar is
				// overwritten.
				output = new FileOutputStream(file); 
				
				byte[] buffer = new byte[CACHE];
				int length = 0;
				int cacheSize = 0;
				while((length = input.read(buffer)) != -1) {
					output.write(buffer, 0, length);
					cacheSize = cacheSize + length;
					float f = (float)cacheSize / (float)fileSize;
				}
				output.flush();
				// isFinish is true when the bytes read equal the reported Content-Length, or when
				// the length is unknown (-1). A short read sets exception instead.
				if(cacheSize == fileSize || fileSize < 0) {
					isFinish = true;
				} else {
					exception = true;
				}
			} catch (Exception e) {
				// Any failure, including a bad URL or a timeout, marks the download as failed.
				exception = true;
			}
			finally {
				// Each stream is closed in its own try, so a failure closing one does not skip the
				// other.
				try {
					if(output != null) output.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if(input != null) input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(urlConn != null) urlConn.disconnect();
			}
			
			// the login already finished while downloading, so upload the head image and close here
			if(isHandedOver()) {
				// A failed download skips the upload, but the finish message is still sent.
				if(isFinish) {
					ModelUserManager.getInstance().updateUserHead(file.getAbsolutePath(),
						new ModelCallback() {
							@Override
							public void onStart() {
							}
							@Override
							public void onFinish(ModelData data) {
								ActivityLogin.this.finish();
							}
							@Override
							public void onError(int errorcode, String errorString) {
								ActivityLogin.this.finish();
							}
						});
				}
				// The Handler was created with the activity on the main thread, so finish runs
				// there.
				handler.sendEmptyMessage(HANDLER_WILL_FINISH);
			}
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity.
	 * Overriding dispatchMessage handles each message directly, without handleMessage.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if(msg.what == HANDLER_WILL_FINISH) {
				finish();
			} else if(msg.what == HANDLER_DISMISS_DIALOG) {
				// Reached only when the WeChat timeout fires 10 s after auth start with no
				// callback having removed it.
				Toast.makeText(ActivityLogin.this, getString(R.string.login_fail), Toast.LENGTH_LONG).show();
				dimissDialog();
			}
		}
	};

	@Override
	public void onBackPressed() {
		handleBackPressed();
	}

	/**
	 * Shared by the back key and the top bar button.
	 */
	private void handleBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

}
