/*
 * Gson TypeToken capturing BaseResult<ApplianceInfoGetResult>, whose getType() tells
 * ApplianceInfoGetResponseHandler how to parse the appliance-info reply.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.ApplianceInfoGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

/**
 * 激活后的设备状态
 */
final class ApplianceInfoGetResultType extends TypeToken<BaseResult<ApplianceInfoGetResult>> {
    final ActivateDeviceBySnTask task;

    ApplianceInfoGetResultType(ActivateDeviceBySnTask task) {
        this.task = task;
    }
}
