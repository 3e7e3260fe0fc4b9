/*
 * Gson TypeToken for BaseResult<UserLoginResult>, giving UserLoginHandler the type to parse the
 * login reply into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.UserLoginResult;

final class UserLoginType extends TypeToken<BaseResult<UserLoginResult>> {

    final UserLoginTask task;

    UserLoginType(UserLoginTask task)
    {
        this.task = task;
    }
}
