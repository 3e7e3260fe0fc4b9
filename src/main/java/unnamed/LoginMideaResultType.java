/*
 * Gson type token for BaseResult<UserLoginResult>, passed to LoginMideaHandler's constructor by
 * LoginMideaTask.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.UserLoginResult;

final class LoginMideaResultType extends
        TypeToken<BaseResult<UserLoginResult>> {

    LoginMideaResultType(LoginMideaTask loginmideatask) {
        task = loginmideatask;
    }

    final LoginMideaTask task;
}
