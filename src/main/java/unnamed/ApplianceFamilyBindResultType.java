/*
 * Gson TypeToken whose getType() yields BaseResult<ApplianceFamilyBindResult>, so
 * ActivateBindResponseHandler can parse the bind reply into that generic type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.ApplianceFamilyBindResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

/**
 * 激活回调数据类型
 */
final class ApplianceFamilyBindResultType extends TypeToken<BaseResult<ApplianceFamilyBindResult>> {
    final ActivateDeviceBySnTask task;

    ApplianceFamilyBindResultType(ActivateDeviceBySnTask task) {
        this.task = task;
    }
}
