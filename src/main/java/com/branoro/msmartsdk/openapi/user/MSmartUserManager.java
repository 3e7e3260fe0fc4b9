package com.branoro.msmartsdk.openapi.user;

import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

/**
 * Account operations. Most results arrive through listeners. getSessionId and getUserId read only
 * the current cache and make no network call. Country codes are passed as digit Strings such as
 * "86". registerWithEmail takes loginAccount, passwd, then appId, although its javadoc lists appId
 * first. registerSDKWithAccount follows the same order with userExt added before the listener.
 * resetPhonePwd and modifyPassword take no country code. Login and registration methods take the
 * password as a plain String, so callers should avoid logging these arguments. The QQ and WeChat
 * logins report through a map listener, while the account logins use a plain MSmartListener.
 */
public interface MSmartUserManager {

    /**
     * 通过邮箱注册
     * @param appId 美居appId
     * @param loginAccount 账号
     * @param passwd 密码
     * @param listener  注册结果
     */
    void registerWithEmail(String loginAccount, String passwd, String appId, MSmartListener listener);

    /**
     * 通过手机号注册
     * @param countryCode 国际电话区号，如"86"
     * @param phoneNum 手机号码
     * @param passwd 账号密码
     * @param verifyCode 验证码
     * @param listener   注册结果监听
     */
    void registerWithPhoneNum(String countryCode,String phoneNum,String passwd, String verifyCode,MSmartListener listener);

    /**
     * 从美居服务器获取手机验证码
     * @param countryCode 国际电话区号，如"86"
     * @param phoneNum 手机号码
     * @param listener   验证码反馈结果
     */
    void getVerifyCodeWithPhoneNum(String countryCode,String phoneNum,MSmartListener listener);

    /**
     * 通过邮箱找回密码
     * @param loginAccount    邮箱账号
     * @param listener  找回密码结果
     */
    void resetEmailPwd(String loginAccount, MSmartListener listener);

    /**
     * 通过手机号找回密码
     * @param phoneNum  手机号码
     * @param verifyCode  验证码
     * @param newPasswd  重置后的新密码
     * @param listener  找回密码结果
     */
    void resetPhonePwd(String phoneNum,String verifyCode,String newPasswd,MSmartListener listener);

    /**
     * 使用Account到美居服务器进行登录
     * @param loginAccount  账号，如邮箱账号、手机号
     * @param loginPasswd  密码
     * @param listener  登录结果
     */
    void loginWithAccount(String loginAccount, String loginPasswd, MSmartListener listener);
    /**
     * 使用美居账号Account到美居服务器进行登录
     * @param loginAccount  账号，如邮箱账号、手机号
     * @param loginPasswd  密码
     * @param phoneNumArea  手机区号
     * @param listener  登录结果
     */
    void loginWithMideaAccount(String loginAccount, String loginPasswd, String phoneNumArea,MSmartListener listener);

    /**
     * 退出登录
     * @param listener  退出结果
     */
    void logout(MSmartListener listener);

    /**
     * 查询用户信息
     * @param email    邮件
     * @param listener  查询结果
     */
    void searchUserByAccount(String email, MSmartMapListener listener);

    /**
     * 获取登录用户sessionId，从当前缓存中
     * @return  sessionId
     */
    String getSessionId();

    /**
     * 获取登录用户id，从当前缓存中
     * @return  用户id
     */
    String getUserId();

    /**
     * 更新账号sessionId
     * @param mSmartListener 更新结果
     */
    void updateUserSession(MSmartListener mSmartListener);

    /**
     * 使用OpenId到美居服务器进行登录
     * QQ登录
     * @param userId  用户OpenId
     * @param unionId  用户UnionId
     * @param accessToken  通信码
     * @param expireIn  过期时间
     * @param mListener  登录结果
     */
    void loginQQ(String userId,String unionId,String accessToken,String expireIn,MSmartMapListener mListener);

    /**
     * 使用OpenId到美居服务器进行登录
     * 微信登录
     * @param userId  用户OpenId
     * @param unionId  用户UnionId
     * @param accessToken  通信码
     * @param expireIn  过期时间
     * @param mListener  登录结果
     */
    void loginWeChat(String userId,String unionId,String accessToken,String expireIn,MSmartMapListener mListener);

    /**
     * SDK登录
     * @param accountId  账号id
     * @param accountType  账号类型
     * @param deviceId  设备id
     * @param listener  登录结果
     */
    void loginSDKWithAccount(String accountId, String accountType, String deviceId, MSmartListener listener);

    /**
     * SDK注册
     * @param appId 美居appId
     * @param loginAccount 账号
     * @param passwd 密码
     * @param userExt 扩展信息
     * @param listener  注册结果
     */
    void registerSDKWithAccount(String loginAccount, String passwd, String appId, String userExt, MSmartListener listener);

    /**
     * 查询版本更新信息
     * @param clientAppId 美居appId
     * @param clientAppKey 美居appKey
     * @param listener  版本更新反馈
     */
    void queryAppUpdateInfo(String clientAppId, String clientAppKey, MSmartListListener listener);

    /**
     * 获取用户登录信息
     * @param clientAppId 美居appId
     * @param clientAppKey 美居appKey
     * @param appSrc 渠道标识
     * @param operationType 操作类型
     * @param userId 用户id
     * @param listener  结果回调
     */
    void getAppInfo(String clientAppId, String clientAppKey, String appSrc, String operationType, String userId, MSmartMapListener listener);

    /**
     * 修改密码
     * @param oldPasswd 旧密码
     * @param passwd 新密码
     * @param listener  修改结果
     */
    void modifyPassword(String oldPasswd, String passwd, MSmartListener listener);

    /**
     * 修改手机
     * @param userId 用户id
     * @param phoneNum 新的手机号码
     * @param phoneNumArea 手机区号
     * @param listener  修改结果
     * */
    void modifyUserMobile(String userId, String phoneNum, String phoneNumArea, MSmartListener listener);
}
