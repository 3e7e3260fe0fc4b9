/*
 * Carries out the SDK's user-account calls by posting requests built by UserRequest and handing
 * each reply to a handler or task object that receives this manager. Public static accessors
 * expose the context, the request builder, a key derived from the app key, the error slot, and the
 * login and logout follow-ups to code outside the class, such as those handler and task objects.
 * Session id, user id, current home and data key live in shared preferences rather than in fields.
 * updateData runs its requests one after another and passes the error so far into each later
 * request.
 */
package com.branoro.msmartsdk.middleware.user.family;

import android.content.Context;

import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.msmartsdk.common.content.manager.IDeviceDB;
import com.branoro.msmartsdk.common.content.manager.IFamilyDB;
import com.branoro.msmartsdk.common.content.manager.IUserDB;
import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.datas.DataUser;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.AsyncClient;
import com.branoro.msmartsdk.common.net.http.DeviceRequest;
import com.branoro.msmartsdk.common.net.http.FamilyRequest;
import com.branoro.msmartsdk.common.net.http.MSmartParameters;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.net.http.UserRequest;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.ai.binddevice.sdk.utility.MD5Encoder;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.proxy.MSmartTransportManagerProxy;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.user.MSmartUserManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddHomeResponseHandler;
import unnamed.AddHomeResultType;
import unnamed.AppInfoGetHandler;
import unnamed.AppInfoGetType;
import unnamed.AppUpdateCheckHandler;
import unnamed.AppUpdateCheckType;
import unnamed.CompleteOnFinishHandler;
import unnamed.EmailRegisterHandler;
import unnamed.FamilyBaseResultTypeToken;
import unnamed.FamilyRawResultTypeToken;
import unnamed.FamilyUserBaseResultType;
import unnamed.FamilyUserBaseResultTypeAlt;
import unnamed.FamilyUserBaseResultTypeExtra;
import unnamed.FamilyUserBaseResultTypeSecond;
import unnamed.FamilyVoidResponseHandler;
import unnamed.FamilyVoidResponseHandlerAlt;
import unnamed.GroupGetHandler;
import unnamed.GroupGetResultType;
import unnamed.ApplianceHomeListHandler;
import unnamed.HomeListResponseHandler;
import unnamed.HomeListResultType;
import unnamed.ApplianceHomeListResultType;
import unnamed.HomeMemberListHandler;
import unnamed.HomeMemberResultType;
import unnamed.LoginMideaTask;
import unnamed.LoginTask;
import unnamed.ModifyPasswordHandler;
import unnamed.ModifyUserMobileHandler;
import unnamed.PhoneThirdLoginTask;
import unnamed.RawBaseResultType;
import unnamed.ResetEmailHandler;
import unnamed.ResetEmailResultType;
import unnamed.ResetMobilePwdTask;
import unnamed.SearchUserHandler;
import unnamed.SearchUserResultType;
import unnamed.SetDefaultHomeHandler;
import unnamed.SimpleCompletionHandler;
import unnamed.ThirdLoginTask;
import unnamed.UpdateSessionTask;
import unnamed.UserInfoResultType;
import unnamed.UserLoginTask;

/**
 * The account jobs of the family SDK: register, log in (account, phone, third party), log out,
 * passwords and the user's session. A login stores the session, user id and data key, then
 * updateData brings the user's homes, their members and appliances, and the appliance types into
 * the local database.
 */
public class MSmartFamilyUserManagerImpl implements MSmartUserManager {

    private static final String TAG = "MSmartFamilyUserManagerImpl";

    /**
     * Taken from MSmartSDK at construction; it is never null once the constructor returns, because
     * the constructor throws otherwise.
     */
    private final Context context;
    /**
     * There is one request builder per area, each created with the manager and shared by all its
     * calls; userRequest also supplies the base parameters that queryAppUpdateInfo and getAppInfo
     * extend.
     */
    private final UserRequest userRequest;
    private final FamilyRequest familyRequest;
    private final DeviceRequest deviceRequest;
    /** The first error of the requests updateData runs; they skip once it is set. */
    private MSmartError error;

    public MSmartFamilyUserManagerImpl() {
        // The check runs first, so construction fails at once when MSmartSDK has not been
        // initialized.
        context = MSmartSDK.getInstance().getAppContext();
        if (context == null) {
            throw new NullPointerException("MSmartSDK is not initialized!");
        }
        userRequest = new UserRequest();
        familyRequest = new FamilyRequest();
        deviceRequest = new DeviceRequest();
    }

    // ---- accessors of the unnamed pieces ----

    public static Context getContext(MSmartFamilyUserManagerImpl manager) {
        return manager.context;
    }

    public static UserRequest getRequestBuilder(MSmartFamilyUserManagerImpl manager) {
        // Makes the same call as getRequestFactory and returns the same UserRequest field.
        return manager.userRequest;
    }

    public static UserRequest getRequestFactory(MSmartFamilyUserManagerImpl manager) {
        return manager.userRequest;
    }

    /** The AES key of the login's access token: the first 16 characters of the lower-case MD5 of the app key. */
    public static String getAccessTokenKey(MSmartFamilyUserManagerImpl manager) {
        // Depends only on the app key, so it is the same for every manager and every call, and
        // getDecodeKey returns this same value; substring needs the encoded text to have at least
        // 16 characters.
        return MD5Encoder.encode32(MSmartSDK.getInstance().getAppKey()).toLowerCase().substring(0, 16);
    }

    public static String getDecodeKey(MSmartFamilyUserManagerImpl manager) {
        return getAccessTokenKey(manager);
    }

    public static void recordError(MSmartFamilyUserManagerImpl manager, MSmartError error) {
        // recordError and setError do the same thing. They are the only way code outside the class
        // can write the error that updateData clears at its start and returns at its end.
        manager.error = error;
    }

    public static void setError(MSmartFamilyUserManagerImpl manager, MSmartError error) {
        manager.error = error;
    }

    /** After a login: the transport loads the user's appliances of the current home. */
    public static void handleLoginSuccess(MSmartFamilyUserManagerImpl manager) {
        // The cast requires the SDK's transport manager to be an MSmartTransportManagerProxy; any
        // other type throws ClassCastException before initialize runs.
        LogUtils.i(TAG, "login success, userId = " + manager.getUserId());
        ((MSmartTransportManagerProxy) MSmartSDK.getInstance().getTransportManager()).initialize();
    }

    /** After logout (answered or not): the session and user are forgotten and the transport stops. */
    public static void handleRequestFinished(MSmartFamilyUserManagerImpl manager) {
        // Each key is reset to the value its getter uses as a default, so afterwards getSessionId
        // and getUserId return what they return before any login.
        SharedPreferencesUtils.setParam(manager.context, Const.SP_KEY_SESSION_ID, "");
        SharedPreferencesUtils.setParam(manager.context, Const.SP_KEY_USER_ID, DataUser.INVALID_USER_ID);
        SharedPreferencesUtils.setParam(manager.context, Const.SP_KEY_CURRENT_FAMILY_ID, DataFamily.INVALID_FAMILY_ID);
        SharedPreferencesUtils.setParam(manager.context, Const.SP_KEY_DATA_KEY, "");
        ((MSmartTransportManagerProxy) MSmartSDK.getInstance().getTransportManager()).release();
    }

    public static IUserDB getUserDB() {
        // getUserDB and getUserDb make the same call; each of these getters passes straight
        // through to the DBManager singleton.
        return DBManager.getInstance().getUserDB();
    }

    public static IUserDB getUserDb() {
        return DBManager.getInstance().getUserDB();
    }

    public static IFamilyDB getFamilyDb() {
        return DBManager.getInstance().getFamilyDB();
    }

    public static IDeviceDB getDeviceDB() {
        return DBManager.getInstance().getDeviceDB();
    }

    public static DBManager getManagerDB() {
        return DBManager.getInstance().getManagerDB();
    }

    public static DBManager getManagerDeviceDB() {
        return DBManager.getInstance().getManagerDeviceDB();
    }

    private Long readUserId() {
        // The stored value must be a Long, or the cast throws ClassCastException;
        // DataUser.INVALID_USER_ID comes back when nothing is stored.
        return (Long) SharedPreferencesUtils.getParam(context, Const.SP_KEY_USER_ID, DataUser.INVALID_USER_ID);
    }

    /**
     * Brings the logged-in user's data into the local database (runs on a background thread): the
     * homes (a first home is created and made default when there is none), the members of each
     * home, the appliances of all homes and the appliance types. The current home becomes the
     * default one. Returns the first error, or null.
     */
    public MSmartError updateData() {
        // Cleared first, so an error left by an earlier run does not block this one.
        error = null;
        List<DataFamily> families = new ArrayList<DataFamily>();
        // The checks below read families and error right after this post, so they rely on the list
        // handler having run by the time it returns.
        SyncClient.post(Urls.command_get_homegroup_list, familyRequest.getFamilyList(),
                new HomeListResponseHandler(this, new HomeListResultType(this).getType(), families));
        // A first home is made only when listing succeeded and came back empty; after a failed
        // listing nothing is created.
        if (error == null && families.isEmpty()) {
            DataFamily family = new DataFamily();
            String nickName = (String) SharedPreferencesUtils.getParam(context, Const.SP_KEY_USER_NICK_NAME, "");
            // The name comes from the stored nickname: nickname Ann gives "Ann's home", and with
            // no nickname stored the name is just "'s home".
            family.setFamilyName(nickName + "'s home");
            // Only the name is sent; description, address and coordinate go as empty strings. The
            // handler gets both the new family object and the list.
            SyncClient.post(Urls.command_homegroup_add, familyRequest.addFamily(family.getFamilyName(), "", "", ""),
                    new AddHomeResponseHandler(this, new AddHomeResultType(this).getType(), family, families));
            // The default is set only after the add succeeded, because the id it sends is read
            // from the family object that the add handler was given.
            if (error == null) {
                // The current error is passed as the last argument; on this path it is still null.
                SyncClient.post(Urls.command_homegroup_default_set, familyRequest.setDefaultFamily(String.valueOf(family.getFamilyId())),
                        new SetDefaultHomeHandler(this, new FamilyUserBaseResultTypeExtra(this).getType(), families), error);
            }
        }
        // Runs once per family. Each post gets the error as it stands when its turn comes, so an
        // error from one member request reaches every post after it.
        for (DataFamily family : families) {
            SyncClient.post(Urls.command_get_homegroup_member, familyRequest.getFamilyMemberList(String.valueOf(family.getFamilyId())),
                    new HomeMemberListHandler(this, new HomeMemberResultType(this).getType(), family), error);
        }
        // The appliance and group requests run even when families is empty, but like the member
        // requests they receive the error so far.
        SyncClient.post(Urls.command_appliance_home_list_get, deviceRequest.getAllApplianceList(),
                new ApplianceHomeListHandler(this, new ApplianceHomeListResultType(this).getType()), error);
        SyncClient.post(Urls.command_appliance_manager_group_get, deviceRequest.getManagerGroup(),
                new GroupGetHandler(this, new GroupGetResultType(this).getType()), error);
        // The current home is stored only when the whole run had no error and at least one home
        // exists.
        if (error == null && !families.isEmpty()) {
            // The search starts from the first home and does not stop at a match, so it ends on
            // the last home marked default: for [A, B default, C default] it picks C, and with no
            // default it keeps A.
            DataFamily current = families.get(0);
            for (DataFamily family : families) {
                if (family.isDefaultFamily()) {
                    current = family;
                }
            }
            // handleRequestFinished later resets this key to DataFamily.INVALID_FAMILY_ID.
            SharedPreferencesUtils.setParam(context, Const.SP_KEY_CURRENT_FAMILY_ID, current.getFamilyId());
        }
        // Null when no request recorded an error.
        return error;
    }

    // ---- MSmartUserManager ----

    /** The third argument is the nickname the account gets. */
    @Override
    public void registerWithEmail(String loginAccount, String passwd, String nickName, MSmartListener listener) {
        // Returns at once, and the handler reports to the listener. The request builder takes the
        // nickname before the password, unlike this method's parameter order.
        AsyncClient.post(Urls.command_register_email, userRequest.getUserEmailRegister(loginAccount, nickName, passwd),
                new EmailRegisterHandler(this, new FamilyUserBaseResultType(this).getType(), listener));
    }

    @Override
    public void registerWithPhoneNum(String mobile, String verifyCode, String passwd, String nickName, MSmartListener listener) {
        // The builder takes the nickname before the password, so the last two strings change
        // places between this method and the request.
        AsyncClient.post(Urls.command_register_mobile, userRequest.getUserMobileRegister(mobile, verifyCode, nickName, passwd),
                new FamilyVoidResponseHandler(this, new FamilyBaseResultTypeToken(this).getType(), listener));
    }

    @Override
    public void getVerifyCodeWithPhoneNum(String mobile, String type, MSmartListener listener) {
        AsyncClient.post(Urls.command_get_mobile_verify, userRequest.getVerifyCode(mobile, type),
                new FamilyVoidResponseHandlerAlt(this, new FamilyUserBaseResultTypeAlt(this).getType(), listener));
    }

    @Override
    public void resetEmailPwd(String loginAccount, MSmartListener listener) {
        AsyncClient.post(Urls.command_reset_email_pwd, userRequest.getResetEmailPwd(loginAccount),
                new ResetEmailHandler(this, new ResetEmailResultType(this).getType(), listener));
    }

    @Override
    public void resetPhonePwd(String phoneNum, String verifyCode, String newPasswd, MSmartListener listener) {
        // Reset by phone, the logins and the session refresh each run as a task object started
        // with execute and holding this manager; the other calls post directly.
        new ResetMobilePwdTask(this, phoneNum, verifyCode, newPasswd, listener).execute();
    }

    @Override
    public void loginWithAccount(String loginAccount, String loginPasswd, MSmartListener listener) {
        new UserLoginTask(this, loginAccount, loginPasswd, listener).execute();
    }

    /** The third argument is the push token the cloud sends this phone's pushes to. */
    @Override
    public void loginWithMideaAccount(String loginAccount, String loginPasswd, String pushToken, MSmartListener listener) {
        new LoginTask(this, loginAccount, loginPasswd, pushToken, listener).execute();
    }

    @Override
    public void logout(MSmartListener listener) {
        // Logout is a plain post; the local clean-up lives in handleRequestFinished, not in this
        // method.
        AsyncClient.post(Urls.command_logout, userRequest.getUserLogout(),
                new CompleteOnFinishHandler(this, new FamilyRawResultTypeToken(this).getType(), listener));
    }

    @Override
    public void searchUserByAccount(String account, MSmartMapListener listener) {
        AsyncClient.post(Urls.command_get_userinfo_by_account, userRequest.searchUserByAccount(account),
                new SearchUserHandler(this, new SearchUserResultType(this).getType(), listener));
    }

    @Override
    public String getSessionId() {
        // Read from preferences on every call; gives "" when no session is stored.
        return (String) SharedPreferencesUtils.getParam(context, Const.SP_KEY_SESSION_ID, "");
    }

    @Override
    public String getUserId() {
        // Turns the stored Long into text, so a logged-out user gives the text of
        // DataUser.INVALID_USER_ID.
        return String.valueOf(readUserId());
    }

    @Override
    public void updateUserSession(MSmartListener listener) {
        new UpdateSessionTask(this, listener).execute();
    }

    @Override
    public void loginQQ(String accessToken, String openId, String pushToken, String nickName, MSmartMapListener listener) {
        // The task receives nickName before pushToken, the reverse of this method's parameter
        // order.
        new ThirdLoginTask(this, accessToken, openId, nickName, pushToken, listener).execute();
    }

    @Override
    public void loginWeChat(String accessToken, String openId, String pushToken, String nickName, MSmartMapListener listener) {
        // Hands the arguments over in the same swapped order as loginQQ, but through a different
        // task class.
        new PhoneThirdLoginTask(this, accessToken, openId, nickName, pushToken, listener).execute();
    }

    /** A login whose account key and type stand for account and password, with the device id as push token. */
    @Override
    public void loginSDKWithAccount(String accountId, String accountType, String deviceId, MSmartListener listener) {
        new LoginMideaTask(this, accountId, accountType, deviceId, listener).execute();
    }

    @Override
    public void registerSDKWithAccount(String loginAccount, String passwd, String nickName, String token, MSmartListener listener) {
        AsyncClient.post(Urls.command_register_mobile_midea, userRequest.getUserMobileRegisterMidea(loginAccount, passwd, nickName, token),
                new SimpleCompletionHandler(this, new FamilyUserBaseResultTypeSecond(this).getType(), listener));
    }

    @Override
    public void queryAppUpdateInfo(String appType, String versionCode, MSmartListListener listener) {
        // The same Urls constant names both the command in the base parameters and the target of
        // the post.
        MSmartParameters params = userRequest.getBaseParams(userRequest.generateCommand(Urls.command_app_update_check));
        // appId and clientType come from the MSmartSDK singleton, not from the caller.
        params.put("appId", MSmartSDK.getInstance().getAppId());
        params.put("clientType", MSmartSDK.getInstance().getClientType());
        params.put("appType", appType);
        params.put("versionCode", versionCode);
        AsyncClient.post(Urls.command_app_update_check, userRequest.getRequestParams(params),
                new AppUpdateCheckHandler(this, new AppUpdateCheckType(this).getType(), listener));
    }

    @Override
    public void getAppInfo(String appType, String versionCode, String appMainVersion, String appModel, String appEnterprise, MSmartMapListener listener) {
        // Built the same way as queryAppUpdateInfo, with three more fields: main version, model
        // and enterprise.
        MSmartParameters params = userRequest.getBaseParams(userRequest.generateCommand(Urls.command_app_info_get));
        params.put("appId", MSmartSDK.getInstance().getAppId());
        params.put("clientType", MSmartSDK.getInstance().getClientType());
        params.put("appType", appType);
        params.put("versionCode", versionCode);
        params.put("appMainVersion", appMainVersion);
        params.put("appModel", appModel);
        params.put("appEnterprise", appEnterprise);
        AsyncClient.post(Urls.command_app_info_get, userRequest.getRequestParams(params),
                new AppInfoGetHandler(this, new AppInfoGetType(this).getType(), listener));
    }

    @Override
    public void modifyPassword(String oldPasswd, String passwd, MSmartListener listener) {
        AsyncClient.post(Urls.command_modify_password, userRequest.modifyPassword(oldPasswd, passwd),
                new ModifyPasswordHandler(this, new RawBaseResultType(this).getType(), listener));
    }

    /** The arguments are the password, the new mobile and its verify code. */
    @Override
    public void modifyUserMobile(String password, String newMobile, String verifyCode, MSmartListener listener) {
        AsyncClient.post(Urls.command_user_mobile_modify, userRequest.modifyMobile(password, newMobile, verifyCode),
                new ModifyUserMobileHandler(this, new UserInfoResultType(this).getType(), listener));
    }
}
