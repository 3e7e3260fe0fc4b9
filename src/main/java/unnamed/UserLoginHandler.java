/*
 * Handles the account-and-password login reply for UserLoginTask. On success it decrypts the
 * access token into a data key using the manager's key, and saves session id, user id, data key
 * and nickname in shared preferences. It then writes a user row and an account row to the local
 * databases, using the account and password kept on the task. On failure it only records the error
 * on the task. Unlike the third-party handlers it stores no result on the task, because
 * UserLoginTask's listener receives no data.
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

final class UserLoginHandler extends BaseJsonHttpResponseHandler<UserLoginResult> {

    final UserLoginTask task;

    UserLoginHandler(UserLoginTask task, Type type) {
        super(type);
        this.task = task;
    }

    @Override
    public void onSuccess(String rawJsonData, BaseResult<UserLoginResult> response) {
        UserLoginResult loginResult = response.getResult();
        String dataKey = AES128Coder.decode(loginResult.getAccessToken(), MSmartFamilyUserManagerImpl.getAccessTokenKey(task.userManager));
        SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.userManager), Const.SP_KEY_SESSION_ID, loginResult.getSessionId());
        SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.userManager), Const.SP_KEY_USER_ID, loginResult.getUserId());
        SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.userManager), Const.SP_KEY_DATA_KEY, dataKey);
        SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.userManager), Const.SP_KEY_USER_NICK_NAME, loginResult.getNickname());
        // The user row takes the account string the user typed as its second value, where the
        // third-party handlers use the email from the reply.
        DataUser dbUser = new DataUser(loginResult.getUserId(), task.account, loginResult.getNickname());
        LogUtils.d("MSmartFamilyUserManagerImpl", "美居手机号登录成功，更新数据库:" + MSmartFamilyUserManagerImpl.getUserDB().insertUser(dbUser.getUserEntity()));
        // The account row stores the same account and password that were sent in the login
        // request.
        DataAccount account = new DataAccount(loginResult.getUserId(), task.account, task.password);
        DBManager.getInstance().getAccountDB().insertDataAccount(account);
    }

    @Override
    public void onFailure(MSmartError error) {
        task.error = error;
    }
}
