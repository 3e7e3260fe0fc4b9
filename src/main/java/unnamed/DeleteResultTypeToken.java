/*
 * Gives DeleteApplianceResponseHandler the raw BaseResult type through getType(); the stored task
 * is never read.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class DeleteResultTypeToken extends TypeToken<BaseResult> {
    final DeleteAndConfigureJDDeviceTask task;

    DeleteResultTypeToken(DeleteAndConfigureJDDeviceTask delete) {
        this.task = delete;
    }
}
