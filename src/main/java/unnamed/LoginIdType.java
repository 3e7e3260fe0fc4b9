/*
 * Gson TypeToken for BaseResult<LoginIdResult>, giving LoginIdHandler the type to parse the
 * login-id reply into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.LoginIdResult;

final class LoginIdType extends TypeToken<BaseResult<LoginIdResult>> {

    final UserLoginTask task;

    LoginIdType(UserLoginTask task)
    {
        this.task = task;
    }
}
