package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

/**
 * Supplies the BaseResult type that DeleteApplianceResponseHandler parses the cloud delete reply
 * into.
 */
final class DeleteResultTypeToken extends TypeToken<BaseResult> {
    final DeleteAndConfigureTask2 task;

    DeleteResultTypeToken(DeleteAndConfigureTask2 delete) {
        this.task = delete;
    }
}
