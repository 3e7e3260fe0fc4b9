/*
 * Gson TypeToken subclass that captures the generic type
 * BaseResult<ApplianceTransparentSendResult> for parsing the cloud transparent-send response.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.ApplianceTransparentSendResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class WanSendResultType extends TypeToken<BaseResult<ApplianceTransparentSendResult>>
{

    final WanSendRequest request;

    WanSendResultType(WanSendRequest wansendrequest)
    {
        super();
        request = wansendrequest;
    }
}
