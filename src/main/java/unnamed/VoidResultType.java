/*
 * Gson TypeToken for a raw BaseResult, which gives DeleteAndReconfigureTask the Type for its
 * DeleteDeviceResponseHandler.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

/**
 * 删除设备回调数据类
 */
final class VoidResultType extends TypeToken<BaseResult> {
    final DeleteAndReconfigureTask task;

    VoidResultType(DeleteAndReconfigureTask task) {
        this.task = task;
    }
}
