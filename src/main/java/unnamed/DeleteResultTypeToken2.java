package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

/**
 * Supplies the BaseResult type that DeleteApplianceResponseHandler2 parses the cloud delete reply
 * into.
 */
final class DeleteResultTypeToken2 extends TypeToken<BaseResult> {
    final DeleteAndConfigureWithRegionTask task;

    DeleteResultTypeToken2(DeleteAndConfigureWithRegionTask conf) {
       this.task = conf;
    }
}
