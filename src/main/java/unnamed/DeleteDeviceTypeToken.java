/*
 * Gson type token for the raw BaseResult type, used to parse the delete response without a typed
 * result.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class DeleteDeviceTypeToken extends TypeToken<BaseResult>
{

	final DeleteDeviceTask task;

	DeleteDeviceTypeToken(final DeleteDeviceTask task)
	{
		this.task = task;
	}

}
