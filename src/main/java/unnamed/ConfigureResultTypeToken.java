/*
 * Gson TypeToken subclass that captures BaseResult; ConfigureDeviceTask passes its getType() to
 * ConfigureDeleteResponseHandler.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class ConfigureResultTypeToken
        extends TypeToken<BaseResult> {
    final ConfigureDeviceTask task;

    ConfigureResultTypeToken(ConfigureDeviceTask configureDeviceTask) {
        this.task = configureDeviceTask;
    }
}
