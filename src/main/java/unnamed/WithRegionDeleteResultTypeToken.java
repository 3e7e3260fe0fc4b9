package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

/**
 * Supplies the BaseResult type that WithRegionDeleteApplianceResponseHandler parses the cloud delete reply
 * into.
 */
final class WithRegionDeleteResultTypeToken extends TypeToken<BaseResult> {
    final DeleteAndConfigureWithRegionTask task;

    WithRegionDeleteResultTypeToken(DeleteAndConfigureWithRegionTask conf) {
       this.task = conf;
    }
}
