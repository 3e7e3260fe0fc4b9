/*
 * Handles the login-id step of LoginTask. On success it saves the returned login id in shared
 * preferences under SP_KEY_LOGIN_ID, using the manager's context. On failure it records the error
 * on the task, where LoginTask reads it to skip the data update and report the failure.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.LoginIdResult;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

import java.lang.reflect.Type;

final class LoginIdResponseHandler extends BaseJsonHttpResponseHandler<LoginIdResult> {
	final LoginTask task;

	LoginIdResponseHandler(final LoginTask task, final Type type) {
		super(type);
		this.task = task;
	}

	@Override
	public final void onSuccess(final String rawJsonResponse, final BaseResult<LoginIdResult> baseResult) {
		final LoginIdResult loginIdResult = baseResult.getResult();
		SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.manager), Const.SP_KEY_LOGIN_ID, loginIdResult.getLoginId());
	}

	@Override
	public final void onFailure(final MSmartError error) {
		task.error = error;
	}
}
