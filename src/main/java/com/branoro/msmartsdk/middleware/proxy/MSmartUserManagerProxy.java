/*
 * Forwards each MSmartUserManager call, with its arguments in the same positions, to one
 * MSmartFamilyUserManagerImpl created along with the proxy. Asynchronous calls return at once and
 * report through the listener they were given. getSessionId and getUserId return the
 * implementation's value directly. The proxy keeps no state of its own beyond that one delegate.
 */
package com.branoro.msmartsdk.middleware.proxy;

import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.user.MSmartUserManager;

/** The user manager the app gets from MSmartSDK: hands every call to the family implementation. */
public class MSmartUserManagerProxy implements MSmartUserManager {

    /**
     * Set once in the constructor and never replaced, so every call made through this proxy
     * reaches the same implementation instance.
     */
    private final MSmartUserManager impl;

    public MSmartUserManagerProxy() {
        // The implementation's constructor throws NullPointerException when MSmartSDK has no app
        // context yet, so the SDK must be initialized before this proxy is built.
        impl = new MSmartFamilyUserManagerImpl();
    }

    @Override
    public void registerWithEmail(String loginAccount, String passwd, String appId, MSmartListener listener) {
        // Arguments are handed over by position only, and the implementation names its parameters
        // differently: it uses the third string here as the account's nickname.
        impl.registerWithEmail(loginAccount, passwd, appId, listener);
    }

    @Override
    public void registerWithPhoneNum(String countryCode,String phoneNum,String passwd, String verifyCode,MSmartListener listener) {
        // The same positional hand-over applies: the implementation reads these as mobile, verify
        // code, password and nickname, in that order.
        impl.registerWithPhoneNum(countryCode, phoneNum, passwd, verifyCode, listener);
    }

    @Override
    public void getVerifyCodeWithPhoneNum(String countryCode,String phoneNum,MSmartListener listener) {
        impl.getVerifyCodeWithPhoneNum(countryCode, phoneNum, listener);
    }

    @Override
    public void resetEmailPwd(String loginAccount, MSmartListener listener) {
        impl.resetEmailPwd(loginAccount, listener);
    }

    @Override
    public void resetPhonePwd(String phoneNum,String verifyCode,String newPasswd,MSmartListener listener) {
        impl.resetPhonePwd(phoneNum, verifyCode, newPasswd, listener);
    }

    @Override
    public void loginWithAccount(String loginAccount, String loginPasswd, MSmartListener listener) {
        impl.loginWithAccount(loginAccount, loginPasswd, listener);
    }

    @Override
    public void loginWithMideaAccount(String loginAccount, String loginPasswd, String phoneNumArea,MSmartListener listener) {
        // The implementation uses the third string as the push token for this phone.
        impl.loginWithMideaAccount(loginAccount, loginPasswd, phoneNumArea, listener);
    }

    @Override
    public void logout(MSmartListener listener) {
        impl.logout(listener);
    }

    @Override
    public void searchUserByAccount(String email, MSmartMapListener listener) {
        impl.searchUserByAccount(email, listener);
    }

    @Override
    public String getSessionId() {
        // Both getters read stored preferences through the implementation, so they reflect the
        // last login or logout without making a network call.
        return impl.getSessionId();
    }

    @Override
    public String getUserId() {
        return impl.getUserId();
    }

    @Override
    public void updateUserSession(MSmartListener mSmartListener) {
        impl.updateUserSession(mSmartListener);
    }

    @Override
    public void loginQQ(String userId,String unionId,String accessToken,String expireIn,MSmartMapListener mListener) {
        // The implementation reads these four strings as access token, open id, push token and
        // nickname, in that order; loginWeChat hands them over the same way.
        impl.loginQQ(userId, unionId, accessToken, expireIn, mListener);
    }

    @Override
    public void loginWeChat(String userId,String unionId,String accessToken,String expireIn,MSmartMapListener mListener) {
        impl.loginWeChat(userId, unionId, accessToken, expireIn, mListener);
    }

    @Override
    public void loginSDKWithAccount(String accountId, String accountType, String deviceId, MSmartListener listener) {
        impl.loginSDKWithAccount(accountId, accountType, deviceId, listener);
    }

    @Override
    public void registerSDKWithAccount(String loginAccount, String passwd, String appId, String userExt, MSmartListener listener) {
        impl.registerSDKWithAccount(loginAccount, passwd, appId, userExt, listener);
    }

    @Override
    public void queryAppUpdateInfo(String clientAppId, String clientAppKey, MSmartListListener listener) {
        // The implementation uses these two positions as app type and version code, and takes the
        // app id and client type from MSmartSDK instead.
        impl.queryAppUpdateInfo(clientAppId, clientAppKey, listener);
    }

    @Override
    public void getAppInfo(String clientAppId, String clientAppKey, String appSrc, String operationType, String userId, MSmartMapListener listener) {
        // The implementation reads these five as app type, version code, main version, model and
        // enterprise.
        impl.getAppInfo(clientAppId, clientAppKey, appSrc, operationType, userId, listener);
    }

    @Override
    public void modifyPassword(String oldPasswd, String passwd, MSmartListener listener) {
        impl.modifyPassword(oldPasswd, passwd, listener);
    }

    @Override
    public void modifyUserMobile(String userId, String phoneNum, String phoneNumArea, MSmartListener listener) {
        impl.modifyUserMobile(userId, phoneNum, phoneNumArea, listener);
    }

}
