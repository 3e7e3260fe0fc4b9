/*
 * Handles the third-party login reply for ThirdLoginTask and saves its session on the device. A
 * successful reply is kept on the task, and its access token is decrypted with the manager's key
 * into a data key. Session id, user id, data key and nickname go into shared preferences, and user
 * and account rows are added to the local databases. A failed reply only sets task.error, which
 * stops the task before updateData and leads to onError.
 */
package unnamed;

import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.msmartsdk.common.datas.DataAccount;
import com.branoro.msmartsdk.common.datas.DataUser;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.ThirdLoginResult;
import com.branoro.ai.binddevice.sdk.utility.AES128Coder;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

import java.lang.reflect.Type;

final class ThirdLoginHandler extends BaseJsonHttpResponseHandler<ThirdLoginResult> {

    final ThirdLoginTask task;

    ThirdLoginHandler(ThirdLoginTask task, Type type) {
        super(type);
        this.task = task;
    }

    @Override
    public void onSuccess(String rawJsonData, BaseResult<ThirdLoginResult> response) {
        // The task's onPostExecute needs this result to build the map for the listener, so it is
        // stored before anything else.
        task.loginResult = response.getResult();
        // The data key saved below is the access token decoded with the manager's access-token
        // key.
        String dataKey = AES128Coder.decode(task.loginResult.getAccessToken(), MSmartFamilyUserManagerImpl.getAccessTokenKey(task.userManager));
        SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.userManager), Const.SP_KEY_SESSION_ID, task.loginResult.getSessionId());
        SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.userManager), Const.SP_KEY_USER_ID, task.loginResult.getUserId());
        SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.userManager), Const.SP_KEY_DATA_KEY, dataKey);
        SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.userManager), Const.SP_KEY_USER_NICK_NAME, task.loginResult.getNickName());
        // The user row takes its email from the reply, whereas UserLoginHandler uses the account
        // string the user typed.
        DataUser dbUser = new DataUser(task.loginResult.getUserId(), task.loginResult.getEmail(), task.loginResult.getNickName());
        LogUtils.d("MSmartFamilyUserManagerImpl", "第三方手机号登录成功，更新数据库:" + MSmartFamilyUserManagerImpl.getUserDB().insertUser(dbUser.getUserEntity()));
        DataAccount account = new DataAccount(task.loginResult.getUserId(), task.loginResult.getEmail(), "123456");
        DBManager.getInstance().getAccountDB().insertDataAccount(account);
    }

    @Override
    public void onFailure(MSmartError error) {
        task.error = error;
    }
}
