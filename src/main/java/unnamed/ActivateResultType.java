/*
 * Gson TypeToken subclass that captures the generic type BaseResult<ApplianceActiveResult>, so the
 * activate response handler can deserialize the reply.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.ApplianceActiveResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class ActivateResultType extends TypeToken<BaseResult<ApplianceActiveResult>>
{

    final ActivateByQrCodeTask task;

    ActivateResultType(ActivateByQrCodeTask activatebyqrcodetask)
    {
        super();
        task = activatebyqrcodetask;
    }
}
