/*
 * Turns account requests from a view layer into HTTP request objects for a network layer, and
 * turns that layer's replies back into result codes and data for the view. The constructor
 * registers the notice ids, and doDisposeNotice switches on the id and then on mStatus. A status 2
 * notice has its Data* fields copied into a DataHttp* request, which is posted with target 4 and
 * type 36. A status 3 notice has mStatusCode and mErrorCode read from the returned DataHttp*
 * object, and a notice with target 2 and status 3 goes back carrying a result. Login also writes
 * through AcountManager and UserManager, and it falls back to a local login when the reply result
 * is neither 0 nor -1. The account field is shared across cases, so login's reply step depends on
 * what the request step left in it.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.datas.DataBindMobile;
import com.branoro.ai.appliances.datas.DataGetMobileVerifyCode;
import com.branoro.ai.appliances.datas.DataHttpGetLoginId;
import com.branoro.ai.appliances.datas.DataHttpGetVerifyCode;
import com.branoro.ai.appliances.datas.DataHttpResetPassword;
import com.branoro.ai.appliances.datas.DataHttpThirdUserBinding;
import com.branoro.ai.appliances.datas.DataHttpThirdUserLogin;
import com.branoro.ai.appliances.datas.DataHttpThirdUserQuery;
import com.branoro.ai.appliances.datas.DataHttpThirdUserRegist;
import com.branoro.ai.appliances.datas.DataHttpUploadJDAccessToken;
import com.branoro.ai.appliances.datas.DataHttpUserActive;
import com.branoro.ai.appliances.datas.DataHttpUserBindMobile;
import com.branoro.ai.appliances.datas.DataHttpUserLogin;
import com.branoro.ai.appliances.datas.DataHttpUserLogout;
import com.branoro.ai.appliances.datas.DataHttpUserMobileResetPassword;
import com.branoro.ai.appliances.datas.DataHttpUserMobileVerify;
import com.branoro.ai.appliances.datas.DataHttpUserPhoneRegist;
import com.branoro.ai.appliances.datas.DataHttpUserRegist;
import com.branoro.ai.appliances.datas.DataJDAcount;
import com.branoro.ai.appliances.datas.DataMobileRestPassord;
import com.branoro.ai.appliances.datas.DataMobileVerify;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.model.ModelBase;
import com.branoro.ai.appliances.utility.CheckIsNetConnected;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.utility.Util;

import java.util.ArrayList;

/**
 * Most reply branches use one scheme: 0 when the HTTP status is 200 and mErrorCode is 0, -1 with
 * the server's message when mErrorCode is nonzero, 42 when the HTTP status is not 200, and the
 * notice's own mResult when that is nonzero. Logout, the bind query, JD login and activation map
 * results in their own ways, described at those cases.
 */
public class ModelLogin extends ModelBase {

    /**
     * Log tag for most HelperLog calls here; several cases log under their own tags, such as
     * "JDLogin", "Getout" or "ForgetPassword".
     */
    private static String TAG = "ModelLogin";

    /**
     * Shared across cases. Email registration, login and login-id requests set it from the view's
     * DataAcount, and a successful login replaces it with an account built from the server reply.
     * Email and phone registration clear it at the start of every notice. Login's reply step sends
     * whatever it holds, so a non-200 login reply reports, and locally logs in, the account the
     * request step stored.
     */
    private DataAcount account = null;

    public static String sDefaultLoginAccount;

    /**
     * Registers one NoticeMatcher for each of the 19 ids that have a case in doDisposeNotice, each
     * built with 2 as its second argument. Removing a line here drops that id's matcher but leaves
     * its case in the switch.
     */
    public ModelLogin() {
        super();
        //注册响应通知
        addNoticeMatcher(new NoticeMatcher(73113, 2));
        addNoticeMatcher(new NoticeMatcher(73115, 2));
        addNoticeMatcher(new NoticeMatcher(73116, 2));
        addNoticeMatcher(new NoticeMatcher(73204, 2));
        addNoticeMatcher(new NoticeMatcher(73202, 2));
        addNoticeMatcher(new NoticeMatcher(73205, 2));
        addNoticeMatcher(new NoticeMatcher(73206, 2));
        addNoticeMatcher(new NoticeMatcher(73119, 2));
        addNoticeMatcher(new NoticeMatcher(73118, 2));
        addNoticeMatcher(new NoticeMatcher(73117, 2));
        addNoticeMatcher(new NoticeMatcher(73120, 2));
        addNoticeMatcher(new NoticeMatcher(73114, 2));
        addNoticeMatcher(new NoticeMatcher(73134, 2));
        addNoticeMatcher(new NoticeMatcher(73135, 2));
        addNoticeMatcher(new NoticeMatcher(73136, 2));
        addNoticeMatcher(new NoticeMatcher(73137, 2));
        addNoticeMatcher(new NoticeMatcher(73138, 2));
        addNoticeMatcher(new NoticeMatcher(73139, 2));
        addNoticeMatcher(new NoticeMatcher(73140, 2));
    }

    /**
     * Dispatches on notice.mId, and ids without a case go to ModelBase. ret starts at 2, and a
     * branch sets it to 0 after acting on the notice. So 2 comes back when, for example, an email
     * registration request arrives with a type other than 12 or with null data, or when any 73206
     * notice arrives.
     */
    @Override
    protected int doDisposeNotice(Notice notice) {
        int ret = 2;
        switch (notice.mId) {
            // 邮箱注册
            case 73115:
                // The shared field is cleared for both the request and the reply notices of this
                // id, so after a reply it is null whatever an earlier case stored.
                account = null;
                if (notice.mStatus == 2) {
                    // 收到View数据，分发到网络层
                    if (notice.mType == 12 && notice.mData != null) { //判断是否数据匹配
                        // The view's DataAcount supplies the email, the password and the user
                        // name, and the user name becomes the request's nickname. The request is
                        // also kept in registRequest.
                        account = (DataAcount) notice.mData;//取进来
                        registRequest = new DataHttpUserRegist();
                        registRequest.mEmail = account.mUserMail;
                        registRequest.mPassword = account.mUserPsw;
                        registRequest.mNickname = account.mUserName;

                        // With no connection, no request is sent: the view gets a status 3 reply
                        // at once with result 40 and no data. With a connection, the request goes
                        // out with the 15000L argument.
                        if (CheckIsNetConnected.getInstance().mIsConnected) {
                            postNotice(new Notice(notice)
                                    .setSource(3)
                                    .setTarget(4)
                                    .setType((short) 36)
                                    .setData(registRequest), 15000L);
                        } else {
                            postNotice(new Notice(notice)
                                    .setSource(3)
                                    .setTarget(2)
                                    .setType((short) 12)
                                    .setStatus(3)
                                    .setResult(40));
                        }
                        // ret becomes 0 only after a type 12 request that has data; any other
                        // status 2 notice for this id leaves it at 2.
                        ret = 0;
                    }
                } else if (notice.mStatus == 3) {
                    // 收到网络层数据，分发到View
                    HelperLog.log("Regist", "Model receive notice from remote:" + notice);

                    // Result starts at -1 and keeps that value when mResult is 0 but the data is
                    // null or the type is not 36. The account sent back is always a fresh
                    // DataAcount, and it is filled only with mErrorCode and mErrorMsg when the
                    // server reports an error.
                    int result = -1;
                    DataAcount acount = new DataAcount();
                    if (notice.mResult == 0) { // 收到成功响应
                        if (notice.mType == 36 && notice.mData != null) {
                            //往上转化数据
                            DataHttpUserRegist response = (DataHttpUserRegist) notice.mData;
                            // Worked through: HTTP 200 with mErrorCode 0 gives result 0. HTTP 200
                            // with a nonzero mErrorCode gives -1 and copies the code and the
                            // message. HTTP 500 gives 42 and logs the status with its reason
                            // phrase.
                            if (response.mStatusCode == 200) {
                                if (response.mErrorCode == 0) {
                                    result = 0;
                                } else {
                                    result = -1;
                                    acount.mErrorCode = response.mErrorCode;
                                    acount.mErrorMsg = response.mErrorMsg;
                                }
                            } else {
                                result = 42;
                                HelperLog.log(TAG, response.mStatusCode + ":" + response.mReasonPhrase);
                            }
                        }
                    } else {
                        // A nonzero mResult from the network layer is passed to the view
                        // unchanged, with the empty account as data.
                        result = notice.mResult; // 受到失败响应
                    }
                    // This reply is posted for every status 3 notice of this id, including the
                    // case where the type or data check failed and the result is still -1.
                    postNotice(new Notice(notice)//回调到view
                            .setSource(3)
                            .setTarget(2)
                            .setType((short) 12)
                            .setStatus(3)
                            .setResult(result)
                            .setData(acount));
                    ret = 0;
                }
                break;

            // 登录
            case 73113:
                // The login request is handled only for type 12 with data. The case's other
                // notices are logged and still return 0.
                if (notice.mStatus == 2) {
                    //接收view登录数据
                    HelperLog.log(TAG, "ID_ACOUNT_LOGIN",
                            "model receive notice ID_ACOUNT_LOGIN from view:" + notice);
                    if (notice.mType == 12 && notice.mData != null) {//判断是否符合参数要求
                        account = (DataAcount) notice.mData;
                        if (CheckIsNetConnected.getInstance().mIsConnected) {
                            //开始准备发送http请求
                            DataHttpUserLogin loginData = new DataHttpUserLogin();
                            // Email is preferred over phone as the login account. If both are null
                            // or empty, mLoginAcount is not assigned and the request is still
                            // sent.
                            if (account.mUserMail != null && !account.mUserMail.isEmpty()) {
                                loginData.mLoginAcount = account.mUserMail;
                            } else if (account.mUserPhone != null && !account.mUserPhone.isEmpty()) {
                                loginData.mLoginAcount = account.mUserPhone;
                            }
                            loginData.mPassword = account.mUserPsw;
                            loginData.mUserName = account.mUserName;
                            // The account's token travels with the login as the push token, next
                            // to the password and the user name.
                            loginData.mPushToken=account.mToken;
                            Notice req = new Notice(notice)
                                    .setSource(3)
                                    .setTarget(4)
                                    .setType((short) 36)
                                    .setData(loginData);
                            // This request passes 49900L, where the other requests in this class
                            // pass 15000L.
                            postNotice(req, 49900L);
                            HelperLog.log(TAG, "ID_ACOUNT_LOGIN",
                                    "model send notice ID_ACOUNT_LOGIN to remote:" + req);
                        } else {
                            // Offline, AcountManager.login checks the account locally. Its return
                            // value goes straight to the view as the result, with the same account
                            // as data.
                            int result = AcountManager.login(account);//本地登录
                            Notice resp = new Notice(notice)
                                    .setSource(3)
                                    .setTarget(2)
                                    .setType((short) 12)
                                    .setStatus(3)
                                    .setData(account)
                                    .setResult(result);
                            postNotice(resp);
                            HelperLog.log(TAG, "ID_ACOUNT_LOGIN",
                                    "model send notice ID_ACOUNT_LOGIN to view:" + resp);
                        }
                    }
                    // ret is 0 for every status 2 login notice, even when the type or data check
                    // fails and nothing is posted.
                    ret = 0;
                } else if (notice.mStatus == 3) {
                    // 收到远程传输过来的数据，转发到VIEW
                    HelperLog.log(TAG, "ID_ACOUNT_LOGIN",
                            "model receive notice ID_ACOUNT_LOGIN from remote:" + notice);
                    // Result starts at -1, so a successful notice whose data is null reaches the
                    // view as -1 and skips the local fallback below.
                    int result = -1;//默认先未知
                    if (notice.mResult == 0) {//成功
                        if (notice.mData != null) {//进来的数据有效
                            DataHttpUserLogin response = (DataHttpUserLogin) notice.mData;
                            if (response.mStatusCode == 200) {
                                if (response.mErrorCode == 0) {
                                    result = 0;
                                    HelperLog.log(TAG, "ID_ACOUNT_LOGIN", "login success, update db");
                                    // On success, the server's reply becomes the account rather
                                    // than the view's input. Its user id, login account, password
                                    // and nickname go into a new DataAcount, which
                                    // AcountManager.updateAcount stores; the index it returns is
                                    // only logged.
                                    account = new DataAcount(response.mUserId, response.mLoginAcount,
                                            response.mPassword, response.mNickName);
                                    int index = AcountManager.updateAcount(account);//更新account
                                    DataUser user = new DataUser();
                                    user.mUserId = response.mUserId;
                                    user.mNickName = response.mNickName;
                                    // The login account is stored as the user's email when
                                    // RegularManager.checkMailRegular returns true, and as the
                                    // mobile otherwise. The same test runs again on the row read
                                    // back below.
                                    if (RegularManager.checkMailRegular(response.mLoginAcount)) {
                                        user.mEmail = response.mLoginAcount;
                                    } else {
                                        user.mMobile = response.mLoginAcount;
                                    }
                                    ArrayList<DataUser> users = new ArrayList<>();
                                    users.add(user);
                                    // insertUsers gets a one-element list. When it returns
                                    // nonzero, the stored row is read back by user id and its
                                    // nickname and email or mobile are refreshed from the reply.
                                    // The list is then cleared, refilled with that row, and passed
                                    // to updateUsers. When insertUsers returns 0, no update runs.
                                    if (UserManager.insertUsers(users) != 0) {
                                        DataUser clientUSer = UserManager.getUserInfo(user.mUserId);
                                        if (clientUSer != null) { //数据库查询成功
                                            clientUSer.mNickName = response.mNickName;
                                            if (RegularManager.checkMailRegular(response.mLoginAcount)) {
                                                clientUSer.mEmail = response.mLoginAcount;
                                            } else {
                                                clientUSer.mMobile = response.mLoginAcount;
                                            }
                                        }
                                        users.clear();
                                        users.add(clientUSer);
                                        UserManager.updateUsers(users);
                                    }
                                    HelperLog.log(TAG, "ID_ACOUNT_LOGIN", "login success,update db recordId=" + index);
                                } else {
                                    // A server-side error replaces the shared account with an
                                    // empty one carrying only the message. The view gets that
                                    // message, and the field no longer holds the request's
                                    // credentials.
                                    account = new DataAcount();
                                    account.mErrorMsg = response.mErrorMsg;
                                    result = -1;
                                    HelperLog.log(TAG, "ID_ACOUNT_LOGIN", "login failed,errormsg=" + response.mErrorMsg);
                                }
                            } else {
                                // A non-200 status leaves the shared account as the request step
                                // stored it, and the local fallback below then uses it.
                                result = 42;
                                HelperLog.log(TAG, "ID_ACOUNT_LOGIN",
                                        "login failed:" + response.mStatusCode + ":" + response.mReasonPhrase);
                            }
                        }
                    } else {
                        result = notice.mResult;
                        HelperLog.log(TAG, "login failed result=" + result);
                    }

                    // For example, a 404 reply sets result 42, and a failed network notice passes
                    // its own mResult. Both reach AcountManager.login with the shared account, and
                    // the local result replaces the remote one. Result -1 skips the fallback, so a
                    // server-reported error is not retried against the local copy.
                    if (result != 0 && result != -1) {//既非成功也非账号错误时，尝试在本地登录
                        HelperLog.log(TAG, "ID_ACOUNT_LOGIN", "login failed,repeate login local ：" + null);
                        result = AcountManager.login(account);
                        HelperLog.log(TAG, "ID_ACOUNT_LOGIN", "login local result=" + result);
                    }

                    // The reply carries the shared account. The view therefore gets the
                    // server-built account on success, the message holder on a server error, or
                    // the request's account otherwise.
                    Notice notif = new Notice(notice)
                            .setSource(3)
                            .setTarget(2)
                            .setType((short) 12)
                            .setStatus(3)
                            .setData(account)
                            .setResult(result);
                    HelperLog.log(TAG, "ID_ACOUNT_LOGIN", "model send notice to view" + notif);
                    postNotice(notif);
                    ret = 0;
                }
                break;

            // 本地登录
            case 73114:
                // Local login never contacts the server. The result of AcountManager.login, or -1
                // when the data is null, goes back on a copy of the notice through feedbackStatus
                // and reverseModule, not through the explicit source, target and status used
                // elsewhere.
                if (notice.mStatus == 2 && notice.mType == 12) {
                    int result = -1;
                    // This local variable shadows the field, so a local login leaves the shared
                    // account untouched.
                    DataAcount account = null;
                    if (notice.mData != null) {
                        account = (DataAcount) notice.mData;
                        HelperLog.log(TAG, "ID_ACOUNT_LOGIN_LOCAL", "login local data=" + account);
                        result = AcountManager.login(account);
                        HelperLog.log(TAG, "ID_ACOUNT_LOGIN_LOCAL", "login result=" + result);
                    }
                    postNotice(new Notice(notice)
                            .feedbackStatus()
                            .reverseModule()
                            .setResult(result)
                            .setData(account));
                }
                // ret is 0 for every 73114 notice, including those with another status or type,
                // which post nothing.
                ret = 0;
                break;

            // 注销
            case 73205:
                if (notice.mStatus == 2) {
                    HelperLog.log("Getout", "Model receive notice from View:" + notice);
                    if (notice.mType == 12) {
                        // The logout request carries an empty DataHttpUserLogout, and the view's
                        // data is not read. It is sent without the connection check that
                        // registration uses.
                        DataHttpUserLogout data = new DataHttpUserLogout();
                        Notice req = new Notice(notice)
                                .setSource(3)
                                .setTarget(4)
                                .setType((short) 36)
                                .setData(data);
                        postNotice(req, 15000L);
                        HelperLog.log("Getout", "Model send notice to Remote:" + notice);
                    }
                } else {
                    if (notice.mStatus == 3) {
                        HelperLog.log("Getout", "Model receive notice from Model:" + notice);
                        // Logout reports only 0 or -1, and mResult is not read. A network failure
                        // and a server error both reach the view as -1, and no data is attached.
                        int result = -1;
                        if (notice.mType == 36 && notice.mData != null) {
                            DataHttpUserLogout response = (DataHttpUserLogout) notice.mData;
                            if (response.mStatusCode == 200) {
                                if (response.mErrorCode == 0) {
                                    result = 0;
                                }
                            }
                        }
                        Notice notif = new Notice(notice)
                                .setSource(3)
                                .setTarget(2)
                                .setType((short) 12)
                                .setStatus(3)
                                .setResult(result);
                        postNotice(notif);
                        HelperLog.log("Logout", "Model return notice to View:" + notif);
                    }
                }
                // ret is 0 for every 73205 notice, whatever its status or type.
                ret = 0;
                break;

            // 插入测试数据
            case 73116:
                // Inserting test data posts no reply. Only status 2 is acted on, and only that
                // status sets ret to 0.
                if (notice.mStatus == 2) {
                    AcountManager.insertTestData();
                    ret = 0;
                }
                break;

            // 绑定第三方（JD）账号与本地账号
            case 73120: {
                if (notice.mStatus == 2) {
                    // The JD fields of the view's DataAcount go onto the binding request. The JD
                    // nickname fills both the third-party username and the nickname, and the local
                    // email and password name the account to bind to.
                    DataAcount dataJDAcount;
                    if (notice.mType == 12 && notice.mData != null) {
                        dataJDAcount = (DataAcount) notice.mData;
                        DataHttpThirdUserBinding data = new DataHttpThirdUserBinding();
                        data.mThirdUID = dataJDAcount.mJDUid;
                        data.mThirdUsername = dataJDAcount.mJDNickname;
                        data.mThirdNickname = dataJDAcount.mJDNickname;
                        data.loginAccount = dataJDAcount.mUserMail;
                        data.mPassword = dataJDAcount.mUserPsw;

                        Notice req = new Notice(notice)
                                .setSource(3)
                                .setTarget(4)
                                .setType((short) 36)
                                .setData(data);
                        postNotice(req, 15000L);
                    }
                    ret = 0;
                } else if (notice.mStatus == 3) {
                    // Binding replies use type 13, not the 12 of the plain account cases. On
                    // success, the reply's login account and password come back as the account. A
                    // non-200 status sends an empty DataAcount, and a failed notice sends null
                    // data.
                    int result = -1;
                    DataAcount acount = null;
                    if (notice.mResult == 0) {
                        DataHttpThirdUserBinding data = (DataHttpThirdUserBinding) notice.mData;
                        if (data.mStatusCode == 200) {
                            if (data.mErrorCode == 0) {
                                result = 0;
                                acount = new DataAcount(data.loginAccount, data.mPassword);
                                acount.mUserMail = data.loginAccount;
                                acount.mUserPsw = data.mPassword;
                            } else {
                                result = -1;
                                acount = new DataAcount();
                                acount.mErrorMsg = data.mErrorMsg;
                            }
                        } else {
                            result = 42;
                            acount = new DataAcount();
                            HelperLog.log(TAG, data.mStatusCode + ":" + data.mReasonPhrase);
                        }
                    } else {
                        result = notice.mResult;
                    }
                    postNotice(new Notice(notice)
                            .setSource(3)
                            .setTarget(2)
                            .setType((short) 13)
                            .setStatus(3)
                            .setResult(result)
                            .setData(acount));
                    ret = 0;
                }
            }
            break;

            // 查询第三方用户是否已绑定
            case 73119: {
                if (notice.mStatus == 2) {
                    HelperLog.log("JDLogin", "Model receive notice from View:" + notice);
                    if (notice.mType == 12 && notice.mData != null) {
                        // The view's data is turned into a string and parsed by
                        // AcountManager.parseAcount. Only the JD uid and the nickname reach the
                        // query request.
                        DataAcount jdacount = AcountManager.parseAcount(String.valueOf(notice.mData));
                        DataHttpThirdUserQuery sendData = new DataHttpThirdUserQuery();
                        sendData.mThirdUID = jdacount.mJDUid;
                        sendData.mThirdNickname = jdacount.mJDNickname;

                        Notice req = new Notice(notice)
                                .setSource(3)
                                .setTarget(4)
                                .setType((short) 36)
                                .setData(sendData);
                        postNotice(req, 15000L);
                        HelperLog.log("JDLogin", "Model send notice to Remote:" + req);
                    }
                    ret = 0;
                } else if (notice.mStatus == 3) {
                    HelperLog.log("JDLogin", "Model receive notice from Remote:" + notice);
                    // This case maps the bind status to its own codes. With HTTP 200 and
                    // mErrorCode 0, mBindStatus "1" gives 66 and any other value gives 65, both
                    // with the JD uid and nickname as data. A server error gives -1 with the
                    // message. A non-200 status also gives -1, with null data, rather than 42.
                    int result = -1;
                    DataJDAcount data = null;
                    // A reply whose type is not 36 keeps -1 and null data, even when its mResult
                    // is nonzero.
                    if (notice.mType == 36) {
                        if (notice.mResult == 0) {
                            if (notice.mData != null) {
                                DataHttpThirdUserQuery response = (DataHttpThirdUserQuery) notice.mData;
                                if (response.mStatusCode == 200) {
                                    if (response.mErrorCode == 0) {
                                        data = new DataJDAcount();
                                        data.mJDUid = response.mThirdUID;
                                        data.mJDNickname = response.mThirdNickname;
                                        if (response.mBindStatus.equals("1")) { //已绑定
                                            result = 66;
                                            HelperLog.log("JDLogin", "JD user exit");
                                        } else {
                                            result = 65;
                                            HelperLog.log("JDLogin", "JD user un  exit");
                                        }
                                    } else {
                                        result = -1;
                                        data = new DataJDAcount();
                                        data.mErrorMsg = response.mErrorMsg;
                                    }
                                } else {
                                    result = -1;
                                    data = null;
                                }
                            }
                        } else {
                            result = notice.mResult;
                        }
                    }
                    Notice notif = new Notice(notice)
                            .setSource(3)
                            .setTarget(2)
                            .setType((short) 12)
                            .setStatus(3)
                            .setData(data)
                            .setResult(result);
                    postNotice(notif);
                    HelperLog.log("JDLogin", "Model return notice to View:" + notif);
                    ret = 0;
                }
                break;
            }

            // 第三方账号注册
            case 73118:
                if (notice.mStatus == 2) {
                    HelperLog.log("JDRegist", "Model receive notice from View:" + notice);
                    // JD registration expects type 13 and a DataJDAcount. ret becomes 0 only when
                    // the instanceof check passes, so other data leaves it at 2.
                    if (notice.mType == 13 && notice.mData != null) {
                        if (notice.mData instanceof DataJDAcount) {
                            DataJDAcount account = (DataJDAcount) notice.mData;
                            DataHttpThirdUserRegist data = new DataHttpThirdUserRegist();
                            // The JD account and password become the request's email and password,
                            // and the JD nickname fills both nickname fields.
                            data.mThirdUID = account.mJDUid;
                            data.mEmail = account.mJDAccount;
                            data.mPassword = account.mJDpassword;
                            data.mThirdNickname = account.mJDNickname;
                            data.mNickname=account.mJDNickname;

                            if (CheckIsNetConnected.getInstance().mIsConnected) {
                                Notice req = new Notice(notice)
                                        .setSource(3)
                                        .setTarget(4)
                                        .setType((short) 36)
                                        .setData(data);
                                postNotice(req, 15000L);
                            } else {
                                // This offline reply uses type 13 with status 3 and result 40,
                                // like the other JD registration replies.
                                postNotice(new Notice(notice)
                                        .setSource(3)
                                        .setTarget(2)
                                        .setType((short) 13)
                                        .setStatus(3)
                                        .setResult(40));
                                HelperLog.log("JDRegist", "Model send notice to Remote:" + notice);
                            }
                            ret = 0;
                        }
                    }
                } else if (notice.mStatus == 3) {
                    // Success builds a DataJDAcount from the reply's uid, nickname, username,
                    // email and password. A non-200 status sends null with 42, and a server error
                    // sends only the message. A reply that is not type 36, or whose data is not a
                    // DataHttpThirdUserRegist, keeps -1 with null data.
                    int result = -1;
                    DataJDAcount account = null;
                    if (notice.mType == 36) {
                        if (notice.mResult == 0) {
                            if (notice.mData != null && notice.mData instanceof DataHttpThirdUserRegist) {
                                DataHttpThirdUserRegist response = (DataHttpThirdUserRegist) notice.mData;
                                if (response.mStatusCode == 200) {
                                    if (response.mErrorCode == 0) {
                                        result = 0;
                                        account = new DataJDAcount(response.mThirdUID, response.mThirdNickname,
                                                response.mThirdUsername, response.mEmail, response.mPassword);
                                    } else {
                                        result = -1;
                                        account = new DataJDAcount();
                                        account.mErrorMsg = response.mErrorMsg;
                                    }
                                } else {
                                    result = 42;
                                    account = null;
                                    HelperLog.log(TAG, response.mStatusCode + ":" + response.mReasonPhrase);
                                }
                            }
                        } else {
                            result = notice.mResult;
                        }
                    }
                    postNotice(new Notice(notice)
                            .setSource(3)
                            .setTarget(2)
                            .setType((short) 13)
                            .setStatus(3)
                            .setResult(result)
                            .setData(account));
                    ret = 0;
                }
                break;

            // 第三方登录
            case 73206: {
                // For this id, a status 2 type 12 notice is only logged and its data cast. Nothing
                // is posted, and ret stays 2.
                if (notice.mStatus == 2) {
                    HelperLog.log("ThirdLogin", "Model receive notice from View:" + notice);
                    if (notice.mType == 12) {
                        DataAcount thirdAccount = (DataAcount) notice.mData;
                    }
                }
            }
            break;

            case 73117: { //JD登录
                if (notice.mStatus == 2) {
                    HelperLog.log("JDLogin", "Model receive notice from View:" + notice);
                    if (notice.mType == 13 && notice.mData != null) {
                        // Only the JD uid from the view's DataJDAcount is sent to the server.
                        DataJDAcount account = (DataJDAcount) notice.mData;
                        DataHttpThirdUserLogin data = new DataHttpThirdUserLogin();
                        data.mThirdUID = account.mJDUid;

                        Notice req = new Notice(notice)
                                .setSource(3)
                                .setTarget(4)
                                .setType((short) 36)
                                .setData(data);
                        postNotice(req, 15000L);
                        HelperLog.log("JDLogin", "Model send notice to Remote:" + notice);
                    }
                    ret = 0;
                } else if (notice.mStatus == 3) {
                    HelperLog.log("JDLogin", "Model receive notice from Remote:" + notice);
                    // On success, the server's user id string is converted with Integer.valueOf
                    // into mUserId, and the nickname becomes mUserName, before
                    // AcountManager.updateAcount stores the account. A non-numeric id throws
                    // NumberFormatException at that conversion.
                    int result = -1;
                    DataHttpThirdUserLogin response = null;
                    DataAcount account = null;
                    if (notice.mResult == 0) {
                        if (notice.mType == 36 && notice.mData != null) {
                            response = (DataHttpThirdUserLogin) notice.mData;
                            if (response.mStatusCode == 200) {
                                if (response.mErrorCode == 0) {
                                    result = 0;
                                    account = new DataAcount();
                                    account.mUserId = Integer.valueOf(response.mUserId);
                                    account.mUserName = response.mNickname;
                                    HelperLog.log("Login", "登录成功，更新本地数据库");
                                    AcountManager.updateAcount(account);
                                }
                            }
                        }
                    } else {
                        result = notice.mResult;
                    }
                    // Any reply that got as far as being read but not to the 200/0 pair still has
                    // result -1 and a non-null response. The view then gets a DataAcount with only
                    // mErrorMsg. A non-200 status thus yields -1 here, not 42. A failed notice
                    // leaves response null and sends null data.
                    if (result == -1 && response != null) {
                        account = new DataAcount();
                        account.mErrorMsg = response.mErrorMsg;
                    }
                    Notice notif = new Notice(notice)
                            .setSource(3)
                            .setTarget(2)
                            .setType((short) 12)
                            .setStatus(3)
                            .setResult(result)
                            .setData(account);
                    postNotice(notif);
                    HelperLog.log("JDLogin", "Model return notice to View:" + notif);
                    ret = 0;
                }
            }
            break;

            // 上传JD access token
            case 73134: {
                if (notice.mStatus == 2) {
                    if (notice.mType == 12 && notice.mData != null) {
                        // The view sends the token JSON as a String. Util.parseJson pulls out
                        // three values by the keys declared at the end of the class, and the
                        // request's source is set to "1". A notice whose data is not a String
                        // posts nothing but still returns 0.
                        if (notice.mData instanceof String) {
                            String tokenInfo = String.valueOf(notice.mData);
                            String accessToken = Util.parseJson(tokenInfo, accessTokenKey);
                            String refreshToken = Util.parseJson(tokenInfo, refreshTokenKey);
                            String expiresIn = Util.parseJson(tokenInfo, expiresInKey);
                            DataHttpUploadJDAccessToken data =
                                    new DataHttpUploadJDAccessToken(accessToken, refreshToken, expiresIn);
                            data.setSrc("1");
                            Notice req = new Notice(notice)
                                    .setSource(3)
                                    .setTarget(4)
                                    .setType((short) 36)
                                    .setData(data);
                            postNotice(req, 15000L);
                        }
                    }
                    ret = 0;
                } else if (notice.mStatus == 3) {
                    // The view gets only the server's error message as data, with type 13. The
                    // data is null on success, on a non-200 status and on a failed notice.
                    int result = -1;
                    String errorMsg = null;
                    if (notice.mType == 36) {
                        // 结果为0或61时都按收到响应处理
                        if (notice.mResult == 0 || notice.mResult == 61) {
                            if (notice.mData != null && notice.mData instanceof DataHttpUploadJDAccessToken) {
                                DataHttpUploadJDAccessToken response = (DataHttpUploadJDAccessToken) notice.mData;
                                if (response.mStatusCode == 200) {
                                    if (response.mErrorCode == 0) {
                                        result = 0;
                                    } else {
                                        result = -1;
                                        errorMsg = response.mErrorMsg;
                                    }
                                } else {
                                    result = 42;
                                    HelperLog.log(TAG, response.mStatusCode + ":" + response.mReasonPhrase);
                                }
                            }
                        } else {
                            result = notice.mResult;
                        }
                    }
                    postNotice(new Notice(notice)
                            .setSource(3)
                            .setTarget(2)
                            .setType((short) 13)
                            .setStatus(3)
                            .setResult(result)
                            .setData(errorMsg));
                    ret = 0;
                }
            }
            break;

            /*获取验证码*/
            case 73137: {
                if (notice.mStatus == 2) {
                    HelperLog.log(TAG, "Get verify code, Model receive notice from View:" + notice);
                    if (notice.mType == 12 && notice.mData != null) {
                        // The phone number and the type from DataGetMobileVerifyCode are copied
                        // into the HTTP request. Data of any other class is ignored, but ret is
                        // still 0.
                        if (notice.mData instanceof DataGetMobileVerifyCode) {
                            DataGetMobileVerifyCode reqData = (DataGetMobileVerifyCode) notice.mData;
                            DataHttpGetVerifyCode data = new DataHttpGetVerifyCode();
                            data.mPhoneNumber = reqData.mPhoneNumber;
                            data.mType = reqData.mType;

                            Notice req = new Notice(notice)
                                    .setSource(3)
                                    .setTarget(4)
                                    .setType((short) 36)
                                    .setData(data);
                            postNotice(req, 15000L);
                        }
                    }
                    ret = 0;
                } else if (notice.mStatus == 3) {
                    HelperLog.log(TAG, "Get verify code, Model receive notice from remote:" + notice);
                    // A fresh DataGetMobileVerifyCode is returned every time, carrying the error
                    // code and message only when the server reports an error.
                    int result = -1;
                    DataGetMobileVerifyCode data = new DataGetMobileVerifyCode();
                    if (notice.mResult == 0) {
                        if (notice.mType == 36 && notice.mData != null) {
                            DataHttpGetVerifyCode respData = (DataHttpGetVerifyCode) notice.mData;
                            if (respData.mStatusCode == 200) {
                                if (respData.mErrorCode == 0) {
                                    result = 0;
                                } else {
                                    result = -1;
                                    data.mErrorMsg = respData.mErrorMsg;
                                    data.mErrorCode = respData.mErrorCode;
                                }
                            } else {
                                result = 42;
                                HelperLog.log(TAG, respData.mStatusCode + ":" + respData.mReasonPhrase);
                            }
                        }
                    } else {
                        result = notice.mResult;
                    }
                    postNotice(new Notice(notice)
                            .setSource(3)
                            .setTarget(2)
                            .setType((short) 12)
                            .setStatus(3)
                            .setResult(result)
                            .setData(data));
                    ret = 0;
                }
            }
            break;

            // 向服务器核对手机验证码
            case 73138: {
                if (notice.mStatus == 2) {
                    HelperLog.log(TAG, "ID_MOBILE_VERIFY, Model receive notice from View:" + notice);
                    if (notice.mType == 12 && notice.mData != null) {
                        if (notice.mData instanceof DataMobileVerify) {
                            // The mobile number and the code the user typed go to the server for
                            // checking.
                            DataMobileVerify reqData = (DataMobileVerify) notice.mData;
                            DataHttpUserMobileVerify data = new DataHttpUserMobileVerify();
                            data.mMobileNumber = reqData.mMobileNumber;
                            data.mVerifyCode = reqData.mVerifyCode;

                            Notice req = new Notice(notice)
                                    .setSource(3)
                                    .setTarget(4)
                                    .setType((short) 36)
                                    .setData(data);
                            postNotice(req, 15000L);
                        }
                    }
                    ret = 0;
                } else if (notice.mStatus == 3) {
                    HelperLog.log(TAG, "ID_MOBILE_VERIFY, Model receive notice from remote:" + notice);
                    // On success, the reply's mResetId is copied into the returned
                    // DataMobileVerify. The 73139 request sends a reset id taken from its
                    // DataMobileRestPassord, and this is the only branch here that yields one.
                    int result = -1;
                    DataMobileVerify data = new DataMobileVerify();
                    if (notice.mResult == 0) {
                        if (notice.mType == 36 && notice.mData != null) {
                            DataHttpUserMobileVerify respData = (DataHttpUserMobileVerify) notice.mData;
                            if (respData.mStatusCode == 200) {
                                if (respData.mErrorCode == 0) {
                                    data.mResetId = respData.mResetId;
                                    result = 0;
                                } else {
                                    result = -1;
                                    data.mErrorMsg = respData.mErrorMsg;
                                    data.mErrorCode = respData.mErrorCode;
                                }
                            } else {
                                result = 42;
                                HelperLog.log(TAG, respData.mStatusCode + ":" + respData.mReasonPhrase);
                            }
                        }
                    } else {
                        result = notice.mResult;
                    }
                    postNotice(new Notice(notice)
                            .setSource(3)
                            .setTarget(2)
                            .setType((short) 12)
                            .setStatus(3)
                            .setResult(result)
                            .setData(data));
                    ret = 0;
                }
            }
            break;

            // 发送更改密码的请求
            case 73139: {
                if (notice.mStatus == 2) {
                    HelperLog.log(TAG, "ID_MOBILE_RESET_PASSWORD, Model receive notice from View:" + notice);
                    if (notice.mType == 12 && notice.mData != null) {
                        if (notice.mData instanceof DataMobileRestPassord) {
                            // The mobile number, the new password and the reset id are copied into
                            // the reset request.
                            DataMobileRestPassord reqData = (DataMobileRestPassord) notice.mData;
                            DataHttpUserMobileResetPassword data = new DataHttpUserMobileResetPassword();
                            data.mMobileNumber = reqData.mMobile;
                            data.mPassword = reqData.mPassword;
                            data.mResetId=reqData.mResetId;
                            Notice req = new Notice(notice)
                                    .setSource(3)
                                    .setTarget(4)
                                    .setType((short) 36)
                                    .setData(data);
                            postNotice(req, 15000L);
                        }
                    }
                    ret = 0;
                } else if (notice.mStatus == 3) {
                    HelperLog.log(TAG, "ID_MOBILE_RESET_PASSWORD, Model receive notice from remote:" + notice);
                    // On a server error only the message is copied into the returned object, not
                    // mErrorCode, unlike the verify-code and mobile-verify replies.
                    int result = -1;
                    DataMobileRestPassord data = new DataMobileRestPassord();
                    if (notice.mResult == 0) {
                        if (notice.mType == 36 && notice.mData != null) {
                            DataHttpUserMobileResetPassword respData = (DataHttpUserMobileResetPassword) notice.mData;
                            if (respData.mStatusCode == 200) {
                                if (respData.mErrorCode == 0) {
                                    result = 0;
                                } else {
                                    result = -1;
                                    data.mErrorMsg = respData.mErrorMsg;
                                }
                            } else {
                                result = 42;
                                HelperLog.log(TAG, respData.mStatusCode + ":" + respData.mReasonPhrase);
                            }
                        }
                    } else {
                        result = notice.mResult;
                    }
                    postNotice(new Notice(notice)
                            .setSource(3)
                            .setTarget(2)
                            .setType((short) 12)
                            .setStatus(3)
                            .setResult(result)
                            .setData(data));
                    ret = 0;
                }
            }
            break;

            //绑定手机号码
            case 73140: {
                if (notice.mStatus == 2) {
                    if (notice.mType == 12 && notice.mData != null) {
                        // The data is cast to DataBindMobile without an instanceof check, so data
                        // of another class throws ClassCastException here. Its mobile, verify code
                        // and password go into the request.
                        DataBindMobile mobile = (DataBindMobile) notice.mData;
                        DataHttpUserBindMobile data = new DataHttpUserBindMobile();

                        data.mMobileNumber = mobile.mMobile;
                        data.mVerifyCode = mobile.mVerifyCode;
                        data.mPassword = mobile.mPassword;

                        Notice req = new Notice(notice)
                                .setSource(3)
                                .setTarget(4)
                                .setType((short) 36)
                                .setData(data);
                        postNotice(req, 15000L);

                    }
                    ret = 0;
                } else if (notice.mStatus == 3) {

                    // The usual scheme applies, with error code and message copied on a server
                    // error. A failed notice's own result is also logged before it is passed on.
                    int result = -1;
                    DataBindMobile data = new DataBindMobile();

                    if (notice.mResult == 0) {
                        if (notice.mType == 36 && notice.mData != null) {
                            DataHttpUserBindMobile respData = (DataHttpUserBindMobile) notice.mData;
                            if (respData.mStatusCode == 200) {
                                if (respData.mErrorCode == 0) {
                                    result = 0;
                                } else {
                                    result = -1;
                                    data.mErrorMsg = respData.mErrorMsg;
                                    data.mErrorCode = respData.mErrorCode;
                                }
                            } else {
                                result = 42;
                                HelperLog.log(TAG, respData.mStatusCode + ":" + respData.mReasonPhrase);
                            }
                        }
                    } else {
                        result = notice.mResult;
                        HelperLog.log(TAG, "result :" + result);
                    }
                    postNotice(new Notice(notice)
                            .setSource(3)
                            .setTarget(2)
                            .setType((short) 12)
                            .setStatus(3)
                            .setResult(result)
                            .setData(data));
                    ret = 0;
                }
            }
            break;

            /*发送手机号码去注册*/
            case 73136: {
                // Like email registration, the shared field is cleared for every notice of this
                // id, request or reply.
                account = null;
                HelperLog.log(TAG, "Regist by phone number, Model receive notice from view:" + notice);
                if (notice.mStatus == 2) {
                    if (notice.mType == 12 && notice.mData != null) {
                        account = (DataAcount) notice.mData;
                        // Mirrors email registration, with the phone number and the verification
                        // code in place of the email. The request is also kept in
                        // phoneRegistRequest.
                        phoneRegistRequest = new DataHttpUserPhoneRegist();
                        phoneRegistRequest.mPhoneNumber = account.mUserPhone;
                        phoneRegistRequest.mPassword = account.mUserPsw;
                        phoneRegistRequest.mNickname = account.mUserName;
                        phoneRegistRequest.mVerifyCode = account.mVerifyCode;
                        // With no connection, the view gets result 40 at once and no request is
                        // sent, as in email registration.
                        if (CheckIsNetConnected.getInstance().mIsConnected) {

                            HelperLog.log(TAG, "Regist by phone, connect success, Model send regist notice to remote successfully.");
                            postNotice(new Notice(notice)
                                    .setSource(3)
                                    .setTarget(4)
                                    .setType((short) 36)
                                    .setData(phoneRegistRequest), 15000L);
                        } else {
                            HelperLog.log(TAG, "Regist by phone, connect failed");
                            postNotice(new Notice(notice)
                                    .setSource(3)
                                    .setTarget(2)
                                    .setType((short) 12)
                                    .setStatus(3)
                                    .setResult(40));
                        }
                        ret = 0;
                    }
                } else if (notice.mStatus == 3) {
                    HelperLog.log(TAG, "Regist by phone, Model receive notice from remote:" + notice);

                    int result = -1;
                    // A fresh DataAcount is returned for every reply, carrying the server's error
                    // code and message only when mErrorCode is nonzero.
                    DataAcount acount = new DataAcount();
                    if (notice.mResult == 0) { // 收到成功响应
                        if (notice.mType == 36 && notice.mData != null) {
                            DataHttpUserPhoneRegist response = (DataHttpUserPhoneRegist) notice.mData;
                            if (response.mStatusCode == 200) {
                                if (response.mErrorCode == 0) {
                                    result = 0;
                                } else {
                                    result = -1;
                                    acount.mErrorCode = response.mErrorCode;
                                    acount.mErrorMsg = response.mErrorMsg;
                                }
                            } else {
                                result = 42;
                                HelperLog.log(TAG, response.mStatusCode + ":" + response.mReasonPhrase);
                            }
                        }
                    } else {
                        result = notice.mResult; // 受到失败响应
                    }
                    postNotice(new Notice(notice)
                            .setSource(3)
                            .setTarget(2)
                            .setType((short) 12)
                            .setStatus(3)
                            .setResult(result)
                            .setData(acount));
                    ret = 0;
                }
            }
            break;

            //激活请求
            case 73135: {
                if (notice.mStatus == 2) {
                    if (notice.mType == 12 && notice.mData != null) {
                        // The view already sends a DataHttpUserActive, so nothing is converted.
                        // The incoming notice itself is given source 3, target 4 and type 36 and
                        // posted, with no second argument and no connection check.
                        if (notice.mData instanceof DataHttpUserActive) {
                            Notice req = notice
                                    .setSource(3)
                                    .setTarget(4)
                                    .setType((short) 36);
                            postNotice(req);
                        }
                    }
                    ret = 0;
                } else if (notice.mStatus == 3) {
                    // Activation maps results its own way. HTTP 200 with mErrorCode 0 gives 0, a
                    // nonzero mErrorCode gives 42, and a non-200 status passes the notice's
                    // mResult on. The reply object is returned as data. A notice without type 36
                    // and DataHttpUserActive data gives -1 and null.
                    int result = -1;
                    DataHttpUserActive data = null;
                    if (notice.mType == 36 && notice.mData != null) {
                        if (notice.mData instanceof DataHttpUserActive) {
                            data = (DataHttpUserActive) notice.mData;
                            if (data.mStatusCode == 200) {
                                if (data.mErrorCode == 0) {
                                    result = 0;
                                } else {
                                    result = 42;
                                }
                            } else {
                                result = notice.mResult;
                            }
                        }
                    }
                    postNotice(new Notice(notice)
                            .setSource(3)
                            .setTarget(2)
                            .setType((short) 12)
                            .setStatus(3)
                            .setResult(result)
                            .setData(data));
                    ret = 0;
                }
            }
            break;

            // 获取登录ID
            case 73202: {
                if (notice.mStatus == 2) {
                    HelperLog.log(TAG, "Get login id,model receive notice from view:" + notice);
                    // Type 12 uses the account's email, or the phone when the email is null or
                    // empty. Only this path stores the view's account in the shared field.
                    if (notice.mType == 12) {
                        if (notice.mData != null) {
                            account = (DataAcount) notice.mData;
                            DataHttpGetLoginId getLoginIdData = new DataHttpGetLoginId();
                            if (account.mUserMail != null && !account.mUserMail.isEmpty()) {
                                getLoginIdData.loginAccount = account.mUserMail;
                            } else {
                                getLoginIdData.loginAccount = account.mUserPhone;
                            }
                            Notice req = new Notice(notice)
                                    .setSource(3)
                                    .setTarget(4)
                                    .setType((short) 36)
                                    .setData(getLoginIdData);
                            HelperLog.log(TAG, "Acme get loginid,Model向remote发送数据," + req);
                            postNotice(req, 15000L);
                        }
                    } else if (notice.mType == 13) {
                        if (notice.mData != null) {
                            DataJDAcount jdAccount = (DataJDAcount) notice.mData;
                            DataHttpGetLoginId getLoginIdData = new DataHttpGetLoginId();
                            // Type 13 identifies the user by JD uid and sets mSrc to "1", the same
                            // source value the token upload uses.
                            getLoginIdData.loginAccount = jdAccount.mJDUid;
                            getLoginIdData.mSrc = "1";
                            Notice req = new Notice(notice)
                                    .setSource(3)
                                    .setTarget(4)
                                    .setType((short) 36)
                                    .setData(getLoginIdData);
                            HelperLog.log(TAG, "JD get loginid,Model向remote发送数据," + req);
                            postNotice(req, 15000L);
                        }
                    }
                    ret = 0;
                } else if (notice.mStatus == 3) {
                    HelperLog.log(TAG, "model receive notice ID_GET_LOGIN_ID from Remote:" + notice);
                    // A notice that is not type 36, or whose data is not DataHttpGetLoginId, keeps
                    // result -1 with null data.
                    int result = -1;
                    // On success loginId carries the id from the reply. On a server error this
                    // variable carries the error message instead.
                    String loginId = null;
                    if (notice.mResult == 0) { // 接收到了正确数据
                        if (notice.mType == 36 && notice.mData != null) {
                            if (notice.mData instanceof DataHttpGetLoginId) {
                                DataHttpGetLoginId getLoginIdData = (DataHttpGetLoginId) notice.mData;
                                if (getLoginIdData.mStatusCode == 200) {
                                    if (getLoginIdData.mErrorCode == 0) {
                                        result = 0;
                                        loginId = getLoginIdData.loginId;
                                        HelperLog.log(TAG, "valid loginId=" + getLoginIdData.loginId);
                                    } else {
                                        result = -1;
                                        loginId = getLoginIdData.mErrorMsg;
                                        HelperLog.log(TAG, "!!!!!!!!!!!!!!!!!!get login id failed" + loginId + "!!!!!!!!!!!!!!!!!!");
                                        HelperLog.log(TAG, "!!!!!!!!!!!!!!!!!!get login id result=RESULT_INVALID!!!!!!!!!!!!!!!!!!");
                                    }
                                } else {//其他返回码
                                    result = 42;
                                    HelperLog.log(TAG, "!!!!!!!!!!!!!!!!!!get login id failed"
                                            + getLoginIdData.mStatusCode + ":" + getLoginIdData.mReasonPhrase + "!!!!!!!!!!!!!!!!!!");
                                    HelperLog.log(TAG, "!!!!!!!!!!!!!!!!!!get login id result=RESULT_NET_RETURN_EXCEPTION!!!!!!!!!!!!!!!!!!");
                                }
                            }
                        }
                    } else {//获取失败
                        result = notice.mResult;
                    }
                    // The setter chain ends with setType, so the reply has type 12 like the other
                    // account replies, whatever the order of the calls.
                    Notice notif = new Notice(notice)
                            .setSource(3)
                            .setTarget(2)
                            .setStatus(3)
                            .setData(loginId)
                            .setResult(result)
                            .setType((short) 12);
                    HelperLog.log(TAG, "model send notice to view:" + notif);
                    postNotice(notif);
                    ret = 0;
                }
            }
            break;

            // 忘记密码
            case 73204: {
                if (notice.mStatus == 2) {
                    HelperLog.log(TAG, "ForgetPassword, Model receive notice from View:" + notice);
                    if (notice.mType == 12 && notice.mData != null) {
                        if (notice.mData instanceof String) {
                            // The view sends the login account as a plain String, which becomes
                            // the reset request's only field.
                            String loginAccount = String.valueOf(notice.mData);
                            DataHttpResetPassword data = new DataHttpResetPassword();
                            data.mLoginAcount = loginAccount;
                            Notice req = new Notice(notice)
                                    .setSource(3)
                                    .setTarget(4)
                                    .setType((short) 36)
                                    .setData(data);
                            postNotice(req, 15000L);
                        }
                    }
                } else if (notice.mStatus == 3) {
                    HelperLog.log("ForgetPassword", "Model receive notice from Remote:" + notice);
                    // The raw DataHttpResetPassword reply is returned as data, so any error
                    // message travels inside it. On a failed notice, or a type other than 36, the
                    // data is null.
                    int result = -1;
                    DataHttpResetPassword response = null;
                    if (notice.mResult == 0) {
                        if (notice.mType == 36) {
                            response = (DataHttpResetPassword) notice.mData;
                            if (response.mStatusCode == 200) {
                                if (response.mErrorCode == 0) {
                                    result = 0;
                                } else {
                                    result = -1;
                                }
                            } else {
                                result = 42;
                            }
                        }
                    } else {
                        result = notice.mResult;
                    }
                    Notice notif = new Notice(notice)
                            .setSource(3)
                            .setTarget(2)
                            .setType((short) 12)
                            .setStatus(3)
                            .setResult(result)
                            .setData(response);
                    postNotice(notif);
                }
                // ret is 0 for every 73204 notice, set after both branches whatever the status.
                ret = 0;
            }
            break;
            default:
                // Ids outside this switch go to ModelBase's handler, and its return value is
                // returned as it is.
                return super.doDisposeNotice(notice);
        }
        return ret;
    }


    /**
     * Holds the phone registration request last built in case 73136, replaced on each such
     * request.
     */
    private DataHttpUserPhoneRegist phoneRegistRequest;
    /**
     * Holds the email registration request last built in case 73115, replaced on each such
     * request.
     */
    private DataHttpUserRegist registRequest;
    /**
     * JSON keys that Util.parseJson looks up in the token string of case 73134.
     */
    final String accessTokenKey = "access_token";
    final String refreshTokenKey = "refresh_token";
    final String expiresInKey = "expires_in";
}
