/*
 * Gson TypeToken for BaseResult<ThirdLoginResult>, giving ThirdLoginHandler the type to parse the
 * login reply into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.ThirdLoginResult;

final class ThirdLoginType extends TypeToken<BaseResult<ThirdLoginResult>> {

    final ThirdLoginTask task;

    ThirdLoginType(ThirdLoginTask task) {
        this.task = task;
    }
}
