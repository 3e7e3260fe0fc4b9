/*
 * Builds the form parameters for every user-account call to the server: verify codes, login and
 * logout, registration, password reset and change, profile edits, friends, device sharing and
 * third-party login. Each method starts from getBaseParams or getBaseParamsIn with the command
 * made by generateCommand, adds its own fields, and returns the result of getRequestParams. The
 * pre-login builders add appId (and often src and clientType) from the shared sdk field
 * themselves; the getBaseParamsIn builders add no appId here. Passwords are never put in plain:
 * each call runs them through one of several Util encoders, and the encoder differs between calls.
 */
package com.branoro.msmartsdk.common.net.http;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.branoro.ai.binddevice.sdk.utility.AES128Coder;
import com.branoro.ai.binddevice.sdk.utility.MD5Encoder;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.util.List;

public class UserRequest extends MSmartAPI {

    /**
     * The type argument is forwarded unchanged; no check is made on it or on the mobile number.
     */
    public RequestParams getVerifyCode(String mobile, String type) {
        MSmartParameters params = getBaseParams(generateCommand(Urls.command_get_mobile_verify));
        params.put("appId", sdk.getAppId());
        params.put("mobile", mobile);
        params.put("type", type);
        return getRequestParams(params);
    }

    public RequestParams getLoginId(String loginAccount) {
        MSmartParameters params = getBaseParams(generateCommand(Urls.command_get_login_id));
        params.put("appId", sdk.getAppId());
        params.put("clientType", sdk.getClientType());
        params.put("loginAccount", loginAccount);
        params.put("src", sdk.getAppSrc());
        return getRequestParams(params);
    }

    public RequestParams getUserLogin(String loginAccount, String password) {
        MSmartParameters params = getBaseParams(generateCommand(Urls.command_login));
        params.put("appId", sdk.getAppId());
        params.put("clientType", sdk.getClientType());
        params.put("loginAccount", loginAccount);
        // sha256加密
        params.put("password", Util.encodeSHA256Ex(password));
        // Without a push token the literal string "false" is sent, not an empty value; pushType is
        // fixed at "2" here and in every other builder that sets it.
        params.put("pushToken", "false");
        params.put("pushType", "2");
        params.put("src", sdk.getAppSrc());
        return getRequestParams(params);
    }

    public RequestParams getUserLoginWithPushToken(String loginAccount, String password,
                                                   String pushToken) {
        MSmartParameters params = getBaseParams(generateCommand(Urls.command_login));
        params.put("appId", sdk.getAppId());
        params.put("clientType", sdk.getClientType());
        params.put("loginAccount", loginAccount);
        // A null or empty token falls back to the same "false" string used by getUserLogin, so
        // both login paths send the same field shape.
        params.put("pushToken", TextUtils.isEmpty(pushToken) ? "false":pushToken);
        params.put("pushType", "2");
        params.put("src", sdk.getAppSrc());
        // This path hashes with encodePasswordAfterSHA256, while getUserLogin uses encodeSHA256Ex
        // and registration uses encodeSHA256, so the three are not interchangeable.
        params.put("password", Util.encodePasswordAfterSHA256(password));
        return getRequestParams(params);
    }

    public RequestParams getUserLoginMidea(String account, String token) {
        MSmartParameters params = getBaseParams(generateCommand(Urls.command_login_midea));
        params.put("appId", sdk.getAppId());
        params.put("src", sdk.getAppSrc());
        params.put("clientType", sdk.getClientType());
        params.put("token", token);
        // The account goes into exactly one of two fields: "mobile" when RegularManager accepts it
        // as a mobile number, otherwise "email", with no check that it is a valid email.
        if (RegularManager.checkMobileNumber(account)) {
            params.put("mobile", account);
        }
        else {
            params.put("email", account);
        }
        return getRequestParams(params);
    }

    public RequestParams getUserLogout () {
        // Only the base parameters and command are sent; no appId or account fields are added.
        MSmartParameters params = getBaseParamsIn(generateCommand(Urls.command_logout));
        return getRequestParams(params);
    }

    public RequestParams getUserMobileRegister(String mobile, String verifyCode,
                                               String nickname, String password) {
        MSmartParameters params = getBaseParams(generateCommand(Urls.command_register_mobile));
        params.put("appId", sdk.getAppId());
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        params.put("nickname", nickname);
        // Registration by mobile and by email both use encodeSHA256, unlike either login method.
        params.put("password", Util.encodeSHA256(password));
        return getRequestParams(params);
    }

    public RequestParams getUserEmailRegister(String email, String nickname,String password) {
        MSmartParameters params = getBaseParams(generateCommand(Urls.command_register_email));
        params.put("appId", sdk.getAppId());
        params.put("email", email);
        params.put("nickname", nickname);
        params.put("password", Util.encodeSHA256(password));
        return getRequestParams(params);
    }

    public RequestParams getUserMobileRegisterMidea(String account, String password,
                                                    String nickname, String token) {
        MSmartParameters params = getBaseParams(generateCommand(Urls.command_register_mobile_midea));
        params.put("appId", sdk.getAppId());
        params.put("password", Util.encodeSHA256(password));
        params.put("nickname", nickname);
        params.put("token", token);
        // Same mobile-or-email choice as getUserLoginMidea, so an account that fails the mobile
        // check is always sent as an email.
        if (RegularManager.checkMobileNumber(account)) {
            params.put("mobile", account);
        }
        else {
            params.put("email", account);
        }
        return getRequestParams(params);
    }

    public RequestParams getUserInfo() {
        MSmartParameters params = getBaseParamsIn(generateCommand(Urls.command_user_info_get));
        return getRequestParams(params);
    }

    public RequestParams getResetEmailPwd (String loginAccount) {
        MSmartParameters params = getBaseParams(generateCommand(Urls.command_reset_email_pwd));
        params.put("appId",sdk.getAppId());
        params.put("src",sdk.getAppSrc());
        params.put("loginAccount",loginAccount);
        return getRequestParams(params);
    }

    public RequestParams getMobileVerify (String mobile, String verifyCode) {
        MSmartParameters params = getBaseParams(generateCommand(Urls.command_reset_mobile_verify));
        params.put("appId",sdk.getAppId());
        params.put("src",sdk.getAppSrc());
        params.put("mobile",mobile);
        params.put("verifyCode",verifyCode);
        return getRequestParams(params);
    }

    public RequestParams getResetMobilePwd (String mobile, String resetId, String password) {
        MSmartParameters params = getBaseParams(generateCommand(Urls.command_reset_mobile_pwd));
        params.put("appId",sdk.getAppId());
        params.put("src",sdk.getAppSrc());
        params.put("mobile",mobile);
        params.put("resetId",resetId);
        // The reset password uses encodeSHA256, matching registration rather than login.
        params.put("password", Util.encodeSHA256(password));
        return getRequestParams(params);
    }

    public RequestParams modifyPassword (String oldPassword, String newPassword ) {
        // Both passwords are AES-encrypted with encodeAES128Ex, whereas modifyMobile uses
        // encodeAES128 without the Ex suffix.
        MSmartParameters params = getBaseParamsIn(generateCommand(Urls.command_modify_password));
        // 加密
        params.put("oldPassword", Util.encodeAES128Ex(oldPassword));
        // 加密
        params.put("newPassword", Util.encodeAES128Ex(newPassword));
        return getRequestParams(params);
    }

    public RequestParams searchUserByAccount (String loginAccount) {
        MSmartParameters params = getBaseParamsIn(generateCommand(Urls.command_get_userinfo_by_account));
        params.put("loginAccount", loginAccount);
        return getRequestParams(params);
    }

    public RequestParams modifyMobile (String password,String newMobile,String verifyCode ) {
        MSmartParameters params = getBaseParamsIn(generateCommand(Urls.command_user_mobile_modify));
        // 加密
        params.put("password", Util.encodeAES128(password));
        params.put("newMobile", newMobile);
        params.put("verifyCode", verifyCode);
        return getRequestParams(params);
    }


    public RequestParams getFriendsList () {
        MSmartParameters params = getBaseParamsIn(generateCommand(Urls.command_user_friend_list_get));
        return getRequestParams(params);
    }

    public RequestParams addFriendRequest (String loginAccount) {
        MSmartParameters params = getBaseParamsIn(generateCommand(Urls.command_user_friend_add_send));
        params.put("loginAccount",loginAccount);
        return getRequestParams(params);
    }

    public RequestParams addFriendResponse(String loginAccount, boolean agree) {
        MSmartParameters params = getBaseParamsIn(generateCommand(Urls.command_user_friend_add_response));
        params.put("loginAccount", loginAccount);
        // The flag is sent as "1" for accept and "0" for reject.
        if (agree) {
            params.put("accept", "1");
        } else {
            params.put("accept", "0");
        }
        return getRequestParams(params);
    }

    public RequestParams getShareUserList (List<String> listAppliance) {
        MSmartParameters params = getBaseParamsIn(generateCommand(Urls.command_appliance_share_user_list));

        // Ids are joined with a trailing comma and the last character is cut off, so ["a", "b"]
        // gives "a,b," then "a,b"; an empty list reaches substring(0, -1) and throws
        // StringIndexOutOfBoundsException.
        String applianceIds = "";
        for (String applianceId : listAppliance) {
            applianceIds = applianceIds + applianceId + ",";
        }
        applianceIds = applianceIds.substring(0, applianceIds.length() - 1);
        params.put("applianceIds",applianceIds);
        return getRequestParams(params);
    }

    public RequestParams uploadUserAvatar(String pic, String picCode) {
        MSmartParameters params = getBaseParamsIn(generateCommand(Urls.command_user_profile_pic_upload));
        params.put("pic", pic);
        // picCode is left out entirely when null or empty, while pic is always sent.
        if (!TextUtils.isEmpty(picCode)) {
            params.put("picCode", picCode);
        }
        return getRequestParams(params);
    }

    public RequestParams modifyUserInfo(String nickname, boolean isMale, String age,
                                        String addr, String phone, String signature) {

        MSmartParameters params = getBaseParamsIn(generateCommand(Urls.command_user_info_modify));
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }
        // sex is always sent: "1" when isMale, "2" otherwise, so a caller cannot leave it out.
        if (isMale) {
            params.put("sex", "1");
        }
        else {
            params.put("sex", "2");
        }
        // Each remaining field is added only when non-empty, so a null or empty value omits the
        // key instead of sending a blank.
        if (!TextUtils.isEmpty(age)) {
            params.put("age", age);
        }
        if (!TextUtils.isEmpty(addr)) {
            params.put("address", addr);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
        if (!TextUtils.isEmpty(signature)) {
            params.put("signature", signature);
        }
        return getRequestParams(params);
    }

    public RequestParams updatePushToken(String pushToken) {
        MSmartParameters params = getBaseParamsIn(generateCommand(Urls.command_user_push_token_update));
        params.put("pushToken", pushToken);
        params.put("pushType", "2");
        return getRequestParams(params);
    }

    public RequestParams updateUserSession() {
        MSmartParameters params = getBaseParamsIn(generateCommand(Urls.command_user_session_update));
        return getRequestParams(params);
    }


    public RequestParams thirdLogin(String accessToken, String thirdUid, String thirdNickName, int source, String pushToken){
        MSmartParameters params = getBaseParams(generateCommand(Urls.command_user_third_login));

        // Here src is the caller's numeric source, not sdk.getAppSrc() as in the other builders.
        params.put("src", source);
        params.put("tAccessToken", accessToken);
        params.put("thirdNickName", thirdNickName);
        params.put("appId", sdk.getAppId());
        params.put("clientType", sdk.getClientType());
        // AES key: first 16 chars of the lowercase MD5 of the app key
        String appkey = MD5Encoder.encode32(MSmartSDK.getInstance().getAppKey()).toLowerCase();
        // The key is cut to 16 characters because AES-128 needs a 16-byte key; the app key comes
        // from MSmartSDK.getInstance() rather than the sdk field.
        params.put("thirdUID", AES128Coder.encode(thirdUid, appkey.substring(0, 16)));
        // An empty push token omits the field, unlike getUserLoginWithPushToken, which sends
        // "false".
        if(!TextUtils.isEmpty(pushToken)){
            params.put("pushToken", pushToken);
        }

        return getRequestParams(params);
    }

}
