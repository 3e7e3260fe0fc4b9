/*
 * Logs a user in as an Android AsyncTask. doInBackground posts a login-id request and then a login
 * request carrying the push token; if no handler recorded an error, it runs manager.updateData()
 * and keeps that result. The single error field carries the outcome, with null meaning success,
 * from the handlers to onPostExecute. On success onPostExecute runs handleLoginSuccess before
 * onComplete; otherwise it passes the error code and message to onError.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

public final class LoginTask extends AsyncTask {

	final MSmartFamilyUserManagerImpl manager;
	final String account;
	final String password;
	final String pushToken;
	final MSmartListener listener;
	/**
	 * Written by LoginIdResponseHandler and UserLoginResponseHandler on failure and never reset,
	 * so a login-id failure stays set even when the login call then succeeds.
	 */
	MSmartError error = null;// 错误信息为null:执行成功;不为null：出现异常

	public LoginTask(final MSmartFamilyUserManagerImpl manager, final String account,
					 final String password, final String pushToken, final MSmartListener listener) {
		this.manager = manager;
		this.account = account;
		this.password = password;
		this.pushToken = pushToken;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {

		// 获取登录id
		SyncClient.post(
				Urls.command_get_login_id,
				MSmartFamilyUserManagerImpl.getRequestBuilder(manager).getLoginId(this.account),
				new LoginIdResponseHandler(this, new LoginIdTypeToken(this).getType())
		);

		// 用户登录
		SyncClient.post(
				Urls.command_login,
				MSmartFamilyUserManagerImpl.getRequestBuilder(manager).getUserLoginWithPushToken(this.account, this.password, this.pushToken),
				new UserLoginResponseHandler(this, new UserLoginTypeToken(this).getType()),
				error
		);

		if (error == null)
			error = manager.updateData();

		return error;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final MSmartError error = (MSmartError) result;// 取出错误,为null：执行成功;

		if (error == null) {
			MSmartFamilyUserManagerImpl.handleLoginSuccess(manager);
			listener.onComplete();
		} else {
			listener.onError(error.getErrorCode(), error.getErrorMsg());
		}
	}
}
