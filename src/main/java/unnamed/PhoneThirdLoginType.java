/*
 * Gson TypeToken for BaseResult<ThirdLoginResult>. PhoneThirdLoginTask creates one per run and
 * passes its getType() to PhoneThirdLoginHandler as the type to parse into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.ThirdLoginResult;

final class PhoneThirdLoginType extends TypeToken<BaseResult<ThirdLoginResult>> {
    // TypeToken<BaseResult<com.branoro.msmartsdk.common.net.http.models.ThirdLoginResult>>
    final PhoneThirdLoginTask task;

    PhoneThirdLoginType(PhoneThirdLoginTask task)
    {
        this.task = task;
    }
}
