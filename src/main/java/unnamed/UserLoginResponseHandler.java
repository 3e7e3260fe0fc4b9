/*
 * Handles the login step of LoginTask. On success it decodes the returned access token with
 * AES128Coder and the manager's decode key. It stores the session id, user id, decoded data key
 * and nickname in shared preferences, inserts a user row (user id, task account, nickname) and
 * inserts an account row (user id, account, password). On failure it records the error on the
 * task, which makes LoginTask skip the data update and report the error.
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

final class UserLoginResponseHandler extends BaseJsonHttpResponseHandler<UserLoginResult> {
	final LoginTask task;

	UserLoginResponseHandler(final LoginTask task, final Type type) {
		super(type);
		this.task = task;
	}

	@Override
	public final void onSuccess(final String rawJsonResponse, final BaseResult<UserLoginResult> baseResult) {
		final UserLoginResult result = baseResult.getResult();
		// The decoded value, not the raw token, is what is saved under SP_KEY_DATA_KEY below.
		String dataKey = AES128Coder.decode(result.getAccessToken(), MSmartFamilyUserManagerImpl.getDecodeKey(task.manager));
		/*** 1. 缓存登录信息 */
		SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.manager), Const.SP_KEY_SESSION_ID, result.getSessionId());
		SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.manager), Const.SP_KEY_USER_ID, result.getUserId());
		SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.manager), Const.SP_KEY_DATA_KEY, dataKey);
		SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.manager), Const.SP_KEY_USER_NICK_NAME, result.getNickname());

		/*** 2. 将用户信息插入数据库 */
		final DataUser user = new DataUser(result.getUserId(), task.account, result.getNickname());
		LogUtils.d("MSmartFamilyUserManagerImpl", "示例手机号登录成功，更新数据库:" + MSmartFamilyUserManagerImpl.getUserDB().insertUser(user.getUserEntity()));

		/*** 3. 用户登陆成功后,将登陆账号和密码存入数据库 */
		final DataAccount account = new DataAccount(result.getUserId(), task.account, task.password);
		// This insert goes through the DBManager singleton's account table, while the user insert
		// above uses the manager's static user DB.
		DBManager.getInstance().getAccountDB().insertDataAccount(account);
	}

	@Override
	public final void onFailure(final MSmartError error) {
		task.error = error;
	}
}
