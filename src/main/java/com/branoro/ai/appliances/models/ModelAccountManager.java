/*
 * Wraps the SDK's account operations and reports each outcome through a ModelCallback: password
 * and third-party login, logout, verification codes, registration, password reset and change,
 * mobile binding, and the user profile fetch. The login entry points check the network and make
 * sure a push token exists before building a ModelParams request. If no token_id is stored, they
 * wait for ChannelPush to deliver one, with a Handler timeout as the fallback. The type of each
 * request matches a case in callOnUiThread. On a successful login, the session id, user id,
 * account name and password are copied into MainApplication, PreferenceUtils and PropertyManager.
 * syncLoginData then loads local homes and devices, fetches the profile through execute and
 * doInBackground if none is cached, and starts the plugin version check. Logout clears the same
 * MainApplication fields and blanks the stored password and push token.
 */
package com.branoro.ai.appliances.models;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.branoro.ai.appliances.data.DataHttp;
import com.branoro.ai.appliances.datas.AccountInfo;
import com.branoro.ai.appliances.datas.AccountThirdInfo;
import com.branoro.ai.appliances.datas.DataHttpGetUserInfo;
import com.branoro.ai.appliances.datas.DataHttpIn;
import com.branoro.ai.appliances.datas.DataHttpUserBindMobile;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.datas.UserManager;
import com.branoro.ai.appliances.datas.manager.AppDataSize;
import com.branoro.ai.appliances.datas.manager.PushManager;
import com.branoro.ai.appliances.fragments.card.bean.RemoteVersionBean;
import com.branoro.ai.appliances.fragments.card.dao.CardManagerDao;
import com.branoro.ai.appliances.push.ChannelPush;
import com.branoro.ai.appliances.push.PushTokenCallBack;
import com.branoro.ai.binddevice.sdk.utility.AES128Coder;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.NetUtil;
import com.branoro.ai.appliances.utilitys.PreferenceUtils;
import com.branoro.ai.appliances.utilitys.PropertyManager;
import com.branoro.ai.appliances.utilitys.PswEncode;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.user.MSmartUserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Single shared instance handed out by getInstance. The SDK user manager is captured once in the
 * constructor, so every method here talks to the same user manager object, and the session id and
 * user id read after login come from it.
 */
public class ModelAccountManager extends ModelBaseManager {

    private static ModelAccountManager sInstance = null;
    private static final String TAG = "ModelAccountManager";
    /**
     * Verification-code purposes passed as the type argument of getVerifyCodeWithPhoneNumber. They
     * are forwarded to the SDK as the strings "1" and "2" exactly.
     */
    public final static String VERIFY_FOR_REGIST = "1";// 注册
    public final static String VERIFY_FOR_FORGET_PSW = "2";// 忘记密码
    /**
     * Values written under the account_type key by saveLoginInfo. Which one is used depends only
     * on whether the account string passes RegularManager's mail check.
     */
    public final static String EMAIL_ACCOUNT = "email";
    public final static String MOBILE_ACCOUNT = "mobile";
    /**
     * Values stored under a key equal to the account string itself. saveLoginInfo writes
     * FIRST_TIME_LOGIN when nothing is stored for that account yet, and NO_FIRST_TIME_LOGIN on
     * every later save.
     */
    public final static String FIRST_TIME_LOGIN = "first";
    public final static String NO_FIRST_TIME_LOGIN = "nofirst";
    /**
     * Request types handled by callOnUiThread. The chosen value is also saved as the login_type
     * preference in decimal form, for example "1" after ACCOUNT_LOGIN and "3" after WEIXIN_LOGIN.
     */
    public static final int ACCOUNT_LOGIN = 1;
    public static final int QQ_LOGIN = 2;
    public static final int WEIXIN_LOGIN = 3;
    /**
     * Request types handled by doInBackground rather than callOnUiThread. getUserInfo sends
     * ID_GET_USER_INFO_REMOTE; ACCOUNT_BIND_MOBLIE expects the mobile and code in params.data and
     * params.data1.
     */
    private static final int ACCOUNT_BIND_MOBLIE = 6;
    private static final int ID_GET_USER_INFO_REMOTE = 4;
    /**
     * SDK user manager used for login, logout, registration, password changes, session id and user
     * id. The bindMobile overloads fetch it from MSmartSDK again instead of using this field.
     */
    private MSmartUserManager mSmartUserManager;

    /**
     * Private, so instances come only from getInstance.
     */
    private ModelAccountManager() {
        mSmartUserManager = MSmartSDK.getInstance().getUserManager();
    }

    /**
     * @return ModelAccountManager
     */
    public static ModelAccountManager getInstance() {
        // The instance is created on the first call; every later call returns that same object.
        if (sInstance == null) {
            sInstance = new ModelAccountManager();
        }
        return sInstance;
    }

    @Override
    protected void callOnUiThread(final ModelParams params) {
        switch (params.type) {
            case ACCOUNT_LOGIN:
                final AccountInfo accountInfo = (AccountInfo) params.data;
                // Login state is cleared before the SDK request, so the app does not report a
                // logged-in user while the request is pending or after it fails.
                MainApplication.setLogin(false);
                HelperLog.i("ModelAccountManager", "login execute.-----:"
                        + "loginWithMideaAccount" + ":pushToken:"
                        + accountInfo.mPushToken);
                // The push token is sent together with the credentials. login() only builds this
                // request once token_id is non-empty or ChannelPush has delivered a token.
                mSmartUserManager.loginWithMideaAccount(accountInfo.mAccount,
                        accountInfo.mPassword, accountInfo.mPushToken,
                        new MSmartListener() {

                            @Override
                            public void onComplete() {
                                HelperLog.i("ModelAccountManager",
                                        "login success.");

                                // Marks a password login and drops any third-party login flag left
                                // from an earlier session.
                                MainApplication.setLogin(true);
                                MainApplication.clearThirdLogin();

                                MainApplication
                                        .setAccountName(accountInfo.mAccount);
                                MainApplication
                                        .setAccountPwd(accountInfo.mPassword);
                                // These preference keys are shared with logout, which blanks
                                // login_acount_password and token_id, and with login and
                                // loginThird, which read token_id back before the next request.
                                PreferenceUtils.setConfig("login_acount",
                                        accountInfo.mAccount);
                                PreferenceUtils.setConfig("login_acount_password",
                                        accountInfo.mPassword);
                                PreferenceUtils.setConfig("token_id", accountInfo.mPushToken);
                                // Stored as the decimal string of the request type, "1" for this
                                // branch.
                                PreferenceUtils.setConfig("login_type",
                                        String.valueOf(params.type));
                                // The SDK session id is AES-decoded with a fixed key into the
                                // static field used by the DataHttpIn request classes. It is set
                                // before the callback and syncLoginData, so requests started after
                                // this point see the new session.
                                DataHttpIn.sSessionId = AES128Coder
                                        .decode(mSmartUserManager.getSessionId(),
                                                "AES_KEY_PLACEHOLDER");
                                HelperLog.i("ModelAccountManager",
                                        "get sSessionId done");
                                String userId = mSmartUserManager.getUserId();
                                HelperLog.i("ModelAccountManager",
                                        "get USERID = " + userId);
                                MainApplication.setUserId(userId);
                                // Integer.parseInt throws NumberFormatException if the SDK user id
                                // is null or not decimal. That would stop this handler before
                                // saveLoginInfo, the callback and syncLoginData run.
                                MainApplication.setAccountId(Integer
                                        .parseInt(userId));
                                MideaApplication.setAcountID(Integer
                                        .parseInt(userId));

                                // Copies account and password into PropertyManager, updates the
                                // per-account first-login marker and account_type, and sets
                                // auto_login to "true".
                                saveLoginInfo(
                                        MainApplication
                                                .getInstance(),
                                        accountInfo.mAccount,
                                        accountInfo.mPassword,
                                        "true");
                                // Seeds the shared unread-message count from PushManager for the
                                // new session.
                                AppDataSize.getInstanse().setMessageSize(
                                        PushManager.getUnReadInfosSize());
                                // The caller is notified before syncLoginData runs, so its
                                // onFinish happens before the home, device, profile and version
                                // loading below is started.
                                if (null != params.mCallback)
                                    params.mCallback.onFinish(null);

                                syncLoginData();
                            }

                            @Override
                            public void onError(final int errorCode,
                                    String errorMsg) {
                                HelperLog.e(
                                        "ModelAccountManager",
                                        "login failed!!! errorCode = "
                                                + errorCode + ",errorMsg = "
                                                + errorMsg);
                                // Restores the logged-out state before passing the SDK's error
                                // code and message to the caller unchanged.
                                MainApplication.setLogin(false);
                                if (null != params.mCallback)
                                    params.mCallback.onError(errorCode,
                                            errorMsg);
                            }
                        });
                break;
            case QQ_LOGIN:

                // Third-party login. The SDK returns a map whose loginAccount entry becomes the
                // account name in MainApplication. The openId and accessToken are what get
                // persisted as account and password in both preference stores.
                final AccountThirdInfo accountInfoQ = (AccountThirdInfo) params.data;
                mSmartUserManager.loginQQ(accountInfoQ.mAccessToken,
                        accountInfoQ.mOpenId, accountInfoQ.mPushToken,
                        accountInfoQ.mNickName, new MSmartMapListener() {

                            @Override
                            public void onComplete(Map<String, Object> map) {
                                // This success path sets the third-party flag but does not call
                                // MainApplication.setLogin(true), unlike ACCOUNT_LOGIN.
                                MainApplication.setThirdLogin(true);
                                // map.get returns null when the key is absent, and calling
                                // toString on that would throw NullPointerException before
                                // anything else is stored.
                                String acount = map.get("loginAccount")
                                        .toString();
                                MainApplication
                                        .setAccountName(acount);
                                // The access token takes the password slot in MainApplication,
                                // matching what is written to login_acount_password just below.
                                MainApplication
                                        .setAccountPwd(accountInfoQ.mAccessToken);
                                PreferenceUtils.setConfig("login_acount",
                                        accountInfoQ.mOpenId);
                                PreferenceUtils.setConfig("login_acount_password",
                                        accountInfoQ.mAccessToken);
                                PreferenceUtils.setConfig("token_id",
                                        accountInfoQ.mPushToken);
                                // Same session-id decoding as ACCOUNT_LOGIN, done before the user
                                // id is read and before the callback fires.
                                DataHttpIn.sSessionId = AES128Coder
                                        .decode(mSmartUserManager.getSessionId(),
                                                "AES_KEY_PLACEHOLDER");
                                HelperLog.i("ModelAccountManager",
                                        "get sSessionId done");
                                String userId = mSmartUserManager.getUserId();
                                HelperLog.i("ModelAccountManager",
                                        "get USERID = " + userId);
                                MainApplication.setUserId(userId);
                                // Same parseInt rule as in ACCOUNT_LOGIN: a non-numeric SDK user
                                // id throws here and skips the remaining steps.
                                MainApplication.setAccountId(Integer
                                        .parseInt(userId));
                                MideaApplication.setAcountID(Integer
                                        .parseInt(userId));

                                // Keyed by openId, so the first-login marker is tracked per
                                // openId. An openId that fails the mail check is recorded as
                                // MOBILE_ACCOUNT.
                                saveLoginInfo(
                                        MainApplication
                                                .getInstance(),
                                        accountInfoQ.mOpenId,
                                        accountInfoQ.mAccessToken,
                                        "true");
                                // Written after saveLoginInfo here, whereas ACCOUNT_LOGIN writes
                                // it earlier. Either way, the value is in preferences before the
                                // callback runs. Here it is "2".
                                PreferenceUtils.setConfig("login_type",
                                        String.valueOf(params.type));

                                // The nickname is kept only for third-party sessions; password
                                // login never writes third_nickname.
                                PreferenceUtils.setConfig("third_nickname",
                                        accountInfoQ.mNickName);
                                AppDataSize.getInstanse().setMessageSize(
                                        PushManager.getUnReadInfosSize());
                                if (null != params.mCallback)
                                    params.mCallback.onFinish(null);

                                syncLoginData();
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                HelperLog.e(
                                        "ModelAccountManager",
                                        "login failed!!! errorCode = "
                                                + errorCode + ",errorMsg = "
                                                + errorMsg);
                                // Clears login state and forwards the SDK error unchanged.
                                // setThirdLogin is left as it was.
                                MainApplication.setLogin(false);
                                if (null != params.mCallback)
                                    params.mCallback.onError(errorCode,
                                            errorMsg);
                            }
                        });
                break;
            case WEIXIN_LOGIN:
                // Same steps, keys and callback order as QQ_LOGIN, but through loginWeChat. The
                // AccountThirdInfo fields are passed in the same order.
                final AccountThirdInfo accountInfoW = (AccountThirdInfo) params.data;
                mSmartUserManager.loginWeChat(accountInfoW.mAccessToken,
                        accountInfoW.mOpenId, accountInfoW.mPushToken,
                        accountInfoW.mNickName, new MSmartMapListener() {

                            @Override
                            public void onComplete(Map<String, Object> map) {
                                HelperLog.i("ModelAccountManager",
                                        "qq  login success.");
                                // Flags a third-party session without calling setLogin(true),
                                // matching the QQ_LOGIN path.
                                MainApplication.setThirdLogin(true);
                                // Throws NullPointerException if the returned map has no
                                // loginAccount entry.
                                String acount = map.get("loginAccount")
                                        .toString();
                                MainApplication
                                        .setAccountName(acount);
                                MainApplication
                                        .setAccountPwd(accountInfoW.mAccessToken);
                                PreferenceUtils.setConfig("login_acount",
                                        accountInfoW.mOpenId);
                                PreferenceUtils.setConfig("login_acount_password",
                                        accountInfoW.mAccessToken);
                                PreferenceUtils.setConfig("token_id",
                                        accountInfoW.mPushToken);
                                // The session id is decoded into DataHttpIn before any follow-up
                                // request starts.
                                DataHttpIn.sSessionId = AES128Coder
                                        .decode(mSmartUserManager.getSessionId(),
                                                "AES_KEY_PLACEHOLDER");
                                HelperLog.i("ModelAccountManager",
                                        "get sSessionId done");
                                String userId = mSmartUserManager.getUserId();
                                HelperLog.i("ModelAccountManager",
                                        "get USERID = " + userId);
                                MainApplication.setUserId(userId);
                                // parseInt throws on a non-numeric user id, which stops the rest
                                // of this handler.
                                MainApplication.setAccountId(Integer
                                        .parseInt(userId));
                                MideaApplication.setAcountID(Integer
                                        .parseInt(userId));

                                // Keyed by openId, so account_type and the first-login marker
                                // follow the same rules as the QQ_LOGIN branch.
                                saveLoginInfo(
                                        MainApplication
                                                .getInstance(),
                                        accountInfoW.mOpenId,
                                        accountInfoW.mAccessToken,
                                        "true");
                                // Stores "3" for WEIXIN_LOGIN.
                                PreferenceUtils.setConfig("login_type",
                                        String.valueOf(params.type));

                                PreferenceUtils.setConfig("third_nickname",
                                        accountInfoW.mNickName);
                                AppDataSize.getInstanse().setMessageSize(
                                        PushManager.getUnReadInfosSize());
                                // The caller hears of success before syncLoginData starts loading
                                // local and remote data.
                                if (null != params.mCallback)
                                    params.mCallback.onFinish(null);

                                syncLoginData();

                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                HelperLog.e(
                                        "ModelAccountManager",
                                        "login failed!!! errorCode = "
                                                + errorCode + ",errorMsg = "
                                                + errorMsg);
                                // Leaves the app logged out and passes the SDK's code and message
                                // to the caller.
                                MainApplication.setLogin(false);
                                if (null != params.mCallback)
                                    params.mCallback.onError(errorCode,
                                            errorMsg);
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 登录成功本地化业务数据
     */
    private void syncLoginData() {

        // 获取家庭数据
        ModelHomeMananger.getInstance().getHomesListLocal(null);
        // 获取用户设备数据
        ModelDeviceManager.getInstance().getDeviceListLocal(null);
        // The profile is fetched from the server only when no DataUser is cached for the SDK user
        // id; a cached record is reused as it is.
        DataUser user = UserManager.getUserInfo(getUserId());
        if (user == null)
            getUserInfo(null);

        // The version check runs after every successful login, whichever profile branch was taken.
        updateVersionData();


    }

    /**
     * Two-stage check. getUpdateVersions fetches remote version numbers, then ModelUpdateManager
     * builds the update list without downloading anything. Errors at either stage reach empty
     * onError handlers, so nothing is reported.
     */
    public void updateVersionData() {
        HelperLog.i("test_check_update", "ModelAccountManager.updateVersionData ..................");

		/*
         * 获取远端版本信息
		 */
        ModelVersionManager.getInstance().getUpdateVersions(
                new ModelCallback() {

                    @Override
                    public void onStart() {
                        HelperLog.i("test_check_update", "getUpdateVersions onStart!");
                    }

                    @Override
                    public void onFinish(ModelData data) {
                        HelperLog.i("test_check_update", "getUpdateVersions onFinish!");

                        // A result of 0 means success. Any other value builds no update list and
                        // sends no broadcast. data must be non-null here, because result is read
                        // without a check.
                        if (data.result == 0) {

                            // data.data must be a RemoteVersionBean. Its remoteVersionList maps
                            // string keys to integer versions and is handed unchanged to
                            // getUpdateList.
                            RemoteVersionBean bean = (RemoteVersionBean) data.data;
                            HashMap<String, Integer> remoteVersionList = bean.remoteVersionList;

							/*
							 * 获取更新的列表 这里无下载，在更新列表界面进行下载
							 */
                            new ModelUpdateManager(mContext)
                                    .getUpdateList(
                                            remoteVersionList,
                                            new ModelCallback() {

                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onFinish(ModelData data) {
                                                    HelperLog.i("test_check_update",
                                                            "getUpdateList onFinish!");

                                                    // The broadcast goes out only when CardManagerDao
                                                    // reports that a tip must be shown in the main
                                                    // activity; otherwise the finished list is left as
                                                    // it is.
                                                    if (CardManagerDao.mustShowTipInMainActivity(mContext)) {
                                                        HelperLog.i("test_check_update",
                                                                "getUpdateList onFinish 2!");

                                                        // A receiver only gets this broadcast if its filter
                                                        // uses exactly this action string.
                                                        Intent intent = new Intent(
                                                                "com.branoro.ai.appliances.fragments.updateplugin");
                                                        mContext.sendBroadcast(intent);
                                                    }

                                                }

                                                @Override
                                                public void onError(int errorcode,
                                                                    String errorMsg) {

                                                }
                                            });
                        }
                    }

                    @Override
                    public void onError(int errorcode, String errorMsg) {

                    }
                });

    }

    private void saveLoginInfo(Context context, String acount, String psw,
                               String auto) {
        PropertyManager
                .setConfig(context, "login_acount", acount);
        PropertyManager.setConfig(context,
                "login_acount_password", psw);
        PropertyManager.setConfig(context, "auto_login", auto);

        // The account string itself is the key, so every distinct account or openId gets its own
        // marker.
        String login = PropertyManager.getConfig(context, acount);

        // A missing value and an empty string are both treated as never logged in.
        if (login == null || login.isEmpty()) {
            PropertyManager.setConfig(context, acount, FIRST_TIME_LOGIN);
        } else {
            PropertyManager.setConfig(context, acount, NO_FIRST_TIME_LOGIN);
        }

        // account_type is EMAIL_ACCOUNT only when the mail check passes; any other string,
        // including a third-party openId, is recorded as MOBILE_ACCOUNT.
        if (RegularManager.checkMailRegular(acount)) {
            PropertyManager.setConfig(context, "account_type",
                    EMAIL_ACCOUNT);
        } else {

            PropertyManager.setConfig(context, "account_type",
                    MOBILE_ACCOUNT);
        }

    }

    /**
     * qq、微信登录
     *
     * @param openId:
     *            微信或qq openId
     * @param accessToken:
     *            token标示
     * @param nickName:
     *            微信或qq 昵称
     * @param login_type:
     *            登录类型
     * @param callback
     */
    public void loginThird(final String openId, final String accessToken,
                           final String nickName, final int login_type, final ModelCallback callback) {
        // login_type becomes the ModelParams type, so it must be QQ_LOGIN or WEIXIN_LOGIN. Passing
        // ACCOUNT_LOGIN would make callOnUiThread cast the AccountThirdInfo to AccountInfo. With
        // no network, the callback gets error 1003 and onStart is never called.
        if (NetUtil.isNetConnect(mContext)) {
            if (callback != null) {
                callback.onStart();
            }
            // The push channel is started before token_id is read, so a missing token can still
            // arrive through the callback registered below.
            ChannelPush.init();
            String tokenId = PreferenceUtils.getConfig("token_id");
            // A stored token starts the login at once; an empty or missing one makes the request
            // wait for ChannelPush.
            if (!TextUtils.isEmpty(tokenId)) {
                ModelParams params = new ModelParams(login_type,
                        new AccountThirdInfo(openId, accessToken, nickName,
                                tokenId), callback);
                call(params);
            } else {
                // Timeout handler. Message 0 fires after the delay, unregisters the token callback
                // and reports error 3002 with a null message. The no-arg Handler constructor binds
                // to the calling thread's Looper, so this method needs a thread with a Looper.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        ChannelPush.setPushTokenCallBack(null);
                        if (callback != null) {
                            callback.onError(3002, null);
                        }
                    }
                };

                // Whichever comes first wins. An arriving token removes the pending message 0 and
                // starts the login. The timeout sets this callback to null before reporting 3002.
                ChannelPush.setPushTokenCallBack(new PushTokenCallBack() {
                    @Override
                    public void onSuccess(String token) {
                        // 取消超时
                        handler.removeMessages(0);
                        ModelParams params = new ModelParams(login_type,
                                new AccountThirdInfo(openId, accessToken,
                                        nickName, token), callback);
                        call(params);
                    }
                });
                // Waits 15000 ms for a push token, compared with 10000 ms in login.
                handler.sendEmptyMessageDelayed(0, 15000);
            }
        } else {
            if (callback != null) {
                // Error 1003 means no network connection was found; onStart was not called.
                callback.onError(1003, null);
            }
        }
    }

    /**
     * 登录
     *
     * @param account
     *            账号
     * @param password
     *            密码
     * @param callback
     */
    public void login(final String account, final String password,
                      final ModelCallback callback) {

        HelperLog.i("ModelAccountManager", "login execute.-----");
        // Checks the network with the application instance, whereas loginThird uses mContext.
        if (NetUtil.isNetConnect(MainApplication.getInstance())) {
            if (callback != null) {
                callback.onStart();
            }
            // The push channel is started before token_id is read, so a token can still be
            // delivered to the callback registered below.
            ChannelPush.init();
            String tokenId = PreferenceUtils.getConfig("token_id");
            HelperLog.i("ModelAccountManager", "login execute.-----tokenId:" + tokenId);
            // A stored token builds the ACCOUNT_LOGIN request immediately; otherwise the flow
            // waits for ChannelPush or the timeout.
            if (!TextUtils.isEmpty(tokenId)) {
                ModelParams params = new ModelParams(ACCOUNT_LOGIN,
                        new AccountInfo(account, password, tokenId), callback);
                call(params);
            } else {
                // On timeout, the token callback is unregistered and 3002 is reported. Like
                // loginThird, this Handler needs a Looper on the calling thread.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        ChannelPush.setPushTokenCallBack(null);
                        HelperLog.i("ModelAccountManager", "login execute.-----获取 tokenId 失败" + ":");
                        if (callback != null) {
                            callback.onError(3002, null);
                        }
                    }
                };

                // A token that arrives in time cancels message 0 and sends the ACCOUNT_LOGIN
                // request with that token in place of the stored one.
                ChannelPush.setPushTokenCallBack(new PushTokenCallBack() {
                    @Override
                    public void onSuccess(String token) {
                        // 取消超时
                        handler.removeMessages(0);
                        ModelParams params = new ModelParams(ACCOUNT_LOGIN,
                                new AccountInfo(account, password, token),
                                callback);
                        call(params);
                    }
                });
                // If no push token arrives within 10 seconds, the callback gets 3002.
                handler.sendEmptyMessageDelayed(0, 10000);
            }
        } else {
            if (callback != null) {
                // Error 1003 reports no network connection; the login request is never built.
                callback.onError(1003, null);
            }
        }
    }

    /**
     * 注销
     *
     * @param callback
     */
    public void logout(final ModelCallback callback) {
            // No network check and no onStart here. Local state is cleared only in onComplete, so
            // a failed SDK logout leaves the session fields and preferences as they were.
            mSmartUserManager.logout(new MSmartListener() {

                @Override
                public void onError(final int errorCode, final String errorMsg) {
                    HelperLog
                            .e("ModelAccountManager",
                                    "logout CALL ERROR. errorcode = "
                                            + errorCode + " ,errormsg = "
                                            + errorMsg);
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onComplete() {
                    HelperLog.i("ModelAccountManager", "logout success.");
                    // 总数据仓库初始化
                    AppDataSize.getInstanse().init();

                    // Clears the identity and counters filled during login. login_acount is kept
                    // in preferences; only the password and push token are blanked.
                    MainApplication.setUserId("");
                    MainApplication.setLogin(false);
                    MainApplication.setAccountPwd("");
                    MainApplication.setAccountName("");
                    MainApplication.setSelectedHomeId("");
                    MainApplication.setDevicesSize(0);
                    MainApplication.setHomesSize(0);
                    MainApplication.setAccountId(0);

                    PreferenceUtils.setConfig("login_acount_password", "");
                    // A blank token_id makes the next login or loginThird wait for a fresh push
                    // token from ChannelPush.
                    PreferenceUtils.setConfig("token_id", "");
                    if (callback != null) {
                        // Success is reported as a ModelData built with 0.
                        callback.onFinish(new ModelData(0));
                    }
                }
            });
    }

    /**
     * 获取验证码
     *
     * @param phoneNumber
     * @param type
     *            验证码类型
     * @param callback
     */
    public void getVerifyCodeWithPhoneNumber(final String phoneNumber,
                                             final String type, final ModelCallback callback) {

        HelperLog.i("ModelAccountManager",
                "getVerifyCodeWithPhoneNumber execute.phoneNumber：" + phoneNumber
                        + " type:" + type);
        // Numbers that fail RegularManager's mobile check are rejected with 3005 before onStart,
        // so the caller sees onError without onStart.
        if (!RegularManager.checkMobileNumber(phoneNumber)) {
            if (null != callback) {
                callback.onError(3005, null);
            }
        } else {
            if (callback != null) {
                callback.onStart();
            }
            // type is forwarded to the SDK without any check against the VERIFY_FOR_ constants.
            mSmartUserManager.getVerifyCodeWithPhoneNum(phoneNumber, type,
                    new MSmartListener() {

                        @Override
                        public void onError(final int errorCode, final String errorMsg) {
                            HelperLog.e("ModelAccountManager",
                                    "getVerifyCodeWithPhoneNumber CALL ERROR. errorcode = "
                                            + errorCode + " ,errormsg = "
                                            + errorMsg);
                            if (null != callback) {
                                callback.onError(errorCode, errorMsg);
                            }
                        }

                        @Override
                        public void onComplete() {
                            HelperLog
                                    .i("ModelAccountManager",
                                            "getVerifyCodeWithPhoneNumber CALL SUCCESS.");
                            if (null != callback) {
                                callback.onFinish(null);
                            }
                        }
                    });
        }

    }

    /**
     * 注册
     *
     * @param account
     *            账号
     * @param password
     *            密码
     * @param isPhone
     *            是否手机号注册，否则邮箱注册
     * @param callback
     */
    public void regist(final String account, final String password, boolean isPhone,
                       final ModelCallback callback) {
        // No network or format check here, unlike login. onStart is called before the SDK request
        // whichever branch runs.
        HelperLog.i("ModelAccountManager", "regist execute.account:" + account);
        if (callback != null) {
            callback.onStart();
        }
        if (isPhone) {
            // The password is passed in both password positions, and the account is repeated as
            // the fourth argument.
            mSmartUserManager.registerWithPhoneNum(account, password,
                    password, account, new MSmartListener() {

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            HelperLog
                                    .e("ModelAccountManager",
                                            "registerWithPhoneNum CALL ERROR. errorcode = "
                                                    + errorCode + " ,errormsg = "
                                                    + errorMsg);
                            if (null != callback) {
                                callback.onError(errorCode, errorMsg);
                            }
                        }

                        @Override
                        public void onComplete() {
                            HelperLog
                                    .i("ModelAccountManager",
                                            "registerWithPhoneNum CALL SUCCESS.");
                            if (null != callback) {
                                callback.onFinish(null);
                            }
                        }
                    });
        } else {
            // The email form passes the account twice, around the password.
            mSmartUserManager.registerWithEmail(account, password,
                    account, new MSmartListener() {

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            HelperLog
                                    .e("ModelAccountManager",
                                            "registerWithEmail CALL ERROR. errorcode = "
                                                    + errorCode + " , errormsg = "
                                                    + errorMsg);
                            if (null != callback) {
                                callback.onError(errorCode, errorMsg);
                            }
                        }

                        @Override
                        public void onComplete() {
                            HelperLog
                                    .i("ModelAccountManager",
                                            "registerWithEmail CALL SUCCESS.");
                            if (null != callback) {
                                callback.onFinish(null);
                            }
                        }
                    });
        }

    }

    /**
     * 忘记邮箱密码
     */
    public void resetEmailPsw(final String account, final ModelCallback callback) {
        HelperLog.e("ModelAccountManager", "resetEmailPsw execute.account:"
                + account);
        if (callback != null) {
            callback.onStart();
        }

        // Only the account is sent. Success is reported with null data, and nothing is stored
        // locally.
        mSmartUserManager.resetEmailPwd(account, new MSmartListener() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                HelperLog.e("ModelAccountManager",
                        "resetEmailPsw call fail. errorcode = " + errorCode
                                + " ,errormsg = " + errorMsg);
                if (null != callback) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onComplete() {
                HelperLog.e("ModelAccountManager", "resetEmailPsw call success.");
                if (null != callback) {
                    callback.onFinish(null);
                }
            }
        });
    }

    /**
     * 忘记手机密码
     */
    public void resetPhonePsw(final String account, String verifyCode,
                              final String newPsw, final ModelCallback callback) {
        HelperLog.e("ModelAccountManager", "resetPhonePsw execute.account:"
                + account);
        if (callback != null) {
            callback.onStart();
        }

        // The new password is not stored locally on success, so MainApplication and preferences
        // keep whatever password the last login saved.
        mSmartUserManager.resetPhonePwd(account, verifyCode, newPsw,
                new MSmartListener() {

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        HelperLog
                                .e("ModelAccountManager",
                                        "resetPhonePsw call fail. errorcode = "
                                                + errorCode + " ,errormsg = "
                                                + errorMsg);
                        if (null != callback) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        HelperLog.e("ModelAccountManager",
                                "resetPhonePsw call success.");
                        if (null != callback) {
                            callback.onFinish(null);
                        }
                    }
                });
    }

    /**
     * 修改密码
     */
    public void modifyPassword(String oldPsw, final String newPsw,
                               final ModelCallback callback) {
        // Both passwords go through notNull before onStart is called, so a rejected argument never
        // produces onStart.
        notNull(oldPsw, "modifyPassword oldPsw");
        notNull(newPsw, "modifyPassword newPsw");
        if (callback != null) {
            callback.onStart();
        }
        mSmartUserManager.modifyPassword(oldPsw, newPsw, new MSmartListener() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                HelperLog.e("ModelAccountManager",
                        "modifyPassword call fail. errorcode = " + errorCode
                                + " ,errormsg = " + errorMsg);
                if (null != callback) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onComplete() {
                HelperLog.e("ModelAccountManager", "modifyPassword call success.");
                // On success, the stored password becomes PswEncode.encodePsw(newPsw) in both
                // MainApplication and preferences. Login, by contrast, stores the password exactly
                // as it was passed in.
                MainApplication.setAccountPwd(PswEncode.encodePsw(newPsw));
                PreferenceUtils.setConfig("login_acount_password", PswEncode.encodePsw(newPsw));
                if (null != callback) {
                    callback.onFinish(null);
                }
            }
        });
    }

    /**
     * bindMobile
     */
    public void bindMobile(String mobile, String code, String password,
                           final ModelCallback callback) {
        // This overload takes the password explicitly; the two-argument overload uses
        // MainApplication.getAccountPwd() instead.
        HelperLog.e("ModelAccountManager", "bindMobile execute = " + mobile
                + " ,code = " + code);
        notNull(mobile, "bindMobile mobile");
        notNull(code, "bindMobile code");
        if (callback != null) {
            callback.onStart();
        }
        // Calls the SDK's modifyUserMobile directly rather than the DataHttpUserBindMobile request
        // in doInBackground, so the cached DataUser's mobile is not updated here.
        MSmartSDK.getInstance().getUserManager()
                .modifyUserMobile(password, mobile, code, new MSmartListener() {

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        HelperLog.e("ModelAccountManager", "bindMobile error = "
                                + errorCode + " " + errorMsg);
                        if (null != callback) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        HelperLog.e("ModelAccountManager", "bindMobile success = ");
                        if (null != callback) {
                            // Success carries ModelData(0) with no user object.
                            callback.onFinish(new ModelData(0));
                        }
                    }
                });
    }

    /**
     * bindMobile
     */
    public void bindMobile(final String mobile, String code,
                           final ModelCallback callback) {
        HelperLog.e("ModelAccountManager", "bindMobile execute = " + mobile
                + " ,code = " + code);
        notNull(mobile, "bindMobile mobile");
        notNull(code, "bindMobile code");
        if (callback != null) {
            callback.onStart();
        }

        // Uses the password saved by the last login or modifyPassword, so one of them must have
        // run first.
        MSmartSDK
                .getInstance()
                .getUserManager()
                .modifyUserMobile(MainApplication.getAccountPwd(), mobile,
                        code, new MSmartListener() {

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                HelperLog.e("ModelAccountManager",
                                        "bindMobile error = " + errorCode + " "
                                                + errorMsg);
                                if (null != callback) {
                                    callback.onError(errorCode, errorMsg);
                                }
                            }

                            @Override
                            public void onComplete() {
                                HelperLog.e("ModelAccountManager",
                                        "bindMobile success = ");
                                if (null != callback) {
                                    // Same result as the three-argument overload: ModelData(0),
                                    // and no local user update.
                                    callback.onFinish(new ModelData(0));
                                }
                            }
                        });
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public String getUserId() {

        // Read from the SDK on every call rather than cached in this class.
        String userid = mSmartUserManager.getUserId();

        return userid;
    }

    @Override
    protected void doInBackground(final ModelParams params) {
        switch (params.type) {
            case ID_GET_USER_INFO_REMOTE:

                final DataHttpGetUserInfo getUserInfo = new DataHttpGetUserInfo();
                // onSuccess here only means the HTTP exchange finished; the server's own result
                // still has to be checked through mErrorCode.
                getUserInfo.request(mContext, new DataHttp.HttpResopnseListener() {
                    @Override
                    public void onSuccess() {
                        // mErrorCode 0 is success. Any other value is passed to onError with the
                        // server's code and message, and nothing is stored.
                        if (getUserInfo.mErrorCode == 0) {
                            MainApplication
                                    .setUserSignature(getUserInfo.mSignature);
                            // The record is built from the response and keyed by the SDK user id,
                            // so it matches the lookup that syncLoginData does.
                            DataUser user = new DataUser();
                            user.mUserId = getUserId();
                            user.mPhone = getUserInfo.mPhone;
                            user.mEmail = getUserInfo.mEmail;
                            user.mMobile = getUserInfo.mMobile;
                            user.mHeadImageUrl = getUserInfo.mProfilePicUrl;
                            user.mPersonalSignature = getUserInfo.mSignature;
                            user.mNickName = getUserInfo.mNickname;

                            MainApplication.setUserHeadImageUrl(user.mHeadImageUrl);

                            // Inserts when no row exists for this user id, otherwise updates the
                            // existing one.
                            DataUser dataUser = UserManager
                                    .getUserInfo(getUserId());
                            if (dataUser == null)
                                UserManager.insertUser(user);
                            else
                                UserManager.updateUser(user);

                            // 为消息缓冲记录，判断是否要取远端数据
                            AppDataSize.getInstanse().setGetUserInfo(true);
                            // The callback receives the stored DataUser in ModelData.data.
                            ModelData data = new ModelData();
                            data.data = user;
                            if (params.mCallback != null) {
                                params.mCallback.onFinish(data);
                            }
                        } else {
                            if (params.mCallback != null) {
                                params.mCallback.onError(
                                        getUserInfo.mErrorCode,
                                        getUserInfo.mErrorMsg);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        // A transport failure reports whatever error code and message the request
                        // object holds at that point.
                        if (params.mCallback != null) {
                            params.mCallback.onError(getUserInfo.mErrorCode,
                                    getUserInfo.mErrorMsg);
                        }
                    }
                });
                break;
            case ACCOUNT_BIND_MOBLIE:
                final DataHttpUserBindMobile httpUserBindMobile = new DataHttpUserBindMobile();
                // params.data is the mobile number and params.data1 the verification code; both
                // are cast to String.
                final String moblie = (String) params.data;
                String code = (String) params.data1;
                // The password comes from MainApplication rather than from params.
                String psw = MainApplication.getAcountPsw();
                httpUserBindMobile.mMobileNumber = moblie;
                httpUserBindMobile.mVerifyCode = code;
                httpUserBindMobile.mPassword = psw;
                httpUserBindMobile.request(
                        MainApplication.getInstance(),
                        new DataHttp.HttpResopnseListener() {

                            @Override
                            public void onSuccess() {
                                if (httpUserBindMobile.mErrorCode == 0) {
                                    // The user id comes from getUserId_2, not from the SDK as in
                                    // the profile branch. A cached DataUser must exist for that
                                    // id, because its mobile field is set without a null check.
                                    final String userid = MainApplication
                                            .getUserId_2();
                                    HelperLog.i("ModelAccountManager",
                                            "bindmobilde userid = " + userid);
                                    final DataUser user = UserManager
                                            .getUserInfo(userid);
                                    user.mMobile = moblie;
                                    UserManager.updateUser(user);
                                    HelperLog.i("ModelAccountManager",
                                            "bindmobile success. userinfo = "
                                                    + user);
                                    // Success returns the updated user together with 0 in
                                    // ModelData.
                                    if (null != params.mCallback)
                                        params.mCallback
                                                .onFinish(new ModelData(user,
                                                        0));
                                } else {
                                    if (null != params.mCallback)
                                        params.mCallback
                                                .onError(
                                                        httpUserBindMobile.mErrorCode,
                                                        httpUserBindMobile.mErrorMsg);
                                }
                            }

                            @Override
                            public void onError() {
                                // Both server-side and transport failures report the request
                                // object's code and message.
                                if (null != params.mCallback)
                                    params.mCallback.onError(
                                            httpUserBindMobile.mErrorCode,
                                            httpUserBindMobile.mErrorMsg);
                            }
                        });
                break;

            default:
                break;
        }
    }

    /**
     * Queues ID_GET_USER_INFO_REMOTE through execute with no data. A null callback is accepted,
     * because every callback use in that doInBackground case checks for null first.
     */
    public void getUserInfo(ModelCallback callback) {

        ModelParams params = new ModelParams(ID_GET_USER_INFO_REMOTE, callback);
        execute(params);

    }

}
