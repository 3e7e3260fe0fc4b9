/*
 * Gson type token for the raw BaseResult type, used to parse the modify response without a typed
 * result.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class ModifyDeviceTypeToken extends TypeToken<BaseResult>
{

	final ModifyDeviceTask task;

	ModifyDeviceTypeToken(final ModifyDeviceTask task)
	{
		this.task = task;
	}

}
