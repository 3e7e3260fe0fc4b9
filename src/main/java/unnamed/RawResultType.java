/*
 * Gson TypeToken for a raw BaseResult, which DeleteAndConfigureTask uses to type its
 * delete-request handler.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

/**
 * 删除设备回调数据类
 */
final class RawResultType extends TypeToken<BaseResult> {
    final DeleteAndConfigureTask task;

    RawResultType(DeleteAndConfigureTask task) {
        this.task = task;
    }
}
