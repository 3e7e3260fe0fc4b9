/*
 * Gson type token capturing BaseResult<UserLoginResult>; LoginTask passes its getType() to
 * UserLoginResponseHandler for parsing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.UserLoginResult;

final class UserLoginTypeToken extends TypeToken<BaseResult<UserLoginResult>> {
	final LoginTask task;

	UserLoginTypeToken(final LoginTask task) {
		this.task = task;
	}
}
