/*
 * Handles the login response for a LoginMideaTask. On success it decrypts the returned access
 * token with the manager's decode key and saves the session id, user id, decrypted token and
 * nickname to shared preferences. It then stores the user, and the account with the task's key, in
 * local databases. On failure it only stores the error on the task, which doInBackground reads
 * after the post returns.
 */
package unnamed;

import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.msmartsdk.common.datas.DataAccount;
import com.branoro.msmartsdk.common.datas.DataUser;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.UserLoginResult;
import com.branoro.ai.binddevice.sdk.utility.AES128Coder;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

import java.lang.reflect.Type;

final class LoginMideaHandler extends
        BaseJsonHttpResponseHandler<UserLoginResult> {

    LoginMideaHandler(LoginMideaTask loginmideatask, Type type) {
        super(type);
        task = loginmideatask;
    }

    final LoginMideaTask task;

    @Override
    public final void onSuccess(String s,
            BaseResult<UserLoginResult> baseresult) {
        UserLoginResult userloginresult = baseresult.getResult();
        // AES128Coder.decode uses the manager's decode key; the decrypted value, not the raw
        // token, is what gets saved under SP_KEY_DATA_KEY.
        String s1 = AES128Coder.decode(userloginresult.getAccessToken(),
                MSmartFamilyUserManagerImpl.getDecodeKey(task.manager));
        SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.manager), Const.SP_KEY_SESSION_ID, userloginresult.getSessionId());
        SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.manager), Const.SP_KEY_USER_ID, userloginresult.getUserId());
        SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.manager), Const.SP_KEY_DATA_KEY, s1);
        SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.manager), Const.SP_KEY_USER_NICK_NAME,  userloginresult.getNickname());
        // The user row pairs the server's user id and nickname with the account string the task
        // was built with.
        DataUser datauser = new DataUser(userloginresult.getUserId(), task.account, userloginresult.getNickname());
        // The log line reports the return value of insertUser.
        LogUtils.d("MSmartFamilyUserManagerImpl", (new StringBuilder("第三方手机号登录成功，更新数据库:")).append(MSmartFamilyUserManagerImpl.getUserDB().insertUser(datauser.getUserEntity())).toString());
        // userId is unboxed with longValue, so a null user id throws NullPointerException here.
        DataAccount dataaccount = new DataAccount(userloginresult.getUserId().longValue(), task.account, task.key);
        // The account row stores task.key, the third string given to the task, alongside the
        // account.
        DBManager.getInstance().getAccountDB().insertDataAccount(dataaccount);
    }

    @Override
    public final void onFailure(MSmartError msmarterror) {
        // No logging and no listener call happen here; onPostExecute turns this non-null error
        // into listener.onError.
        task.error = msmarterror;
    }
}
