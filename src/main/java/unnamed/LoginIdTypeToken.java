/*
 * Gson type token capturing BaseResult<LoginIdResult>; LoginTask passes its getType() to
 * LoginIdResponseHandler for parsing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.LoginIdResult;

final class LoginIdTypeToken extends TypeToken<BaseResult<LoginIdResult>> {
	final LoginTask task;

	LoginIdTypeToken(final LoginTask task) {
		this.task = task;
	}
}
