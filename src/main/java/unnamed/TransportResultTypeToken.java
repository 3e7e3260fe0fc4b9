/*
 * Gson TypeToken that captures BaseResult<AppToBaseDataTransmitResult> for parsing data-transmit
 * replies, keeping the DeviceAPI it was created for.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.AppToBaseDataTransmitResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.plugin.DeviceAPI;

public final class TransportResultTypeToken extends TypeToken<BaseResult<AppToBaseDataTransmitResult>> {
	final DeviceAPI api;

	public TransportResultTypeToken(DeviceAPI deviceAPI) {
		api = deviceAPI;
	}
}
