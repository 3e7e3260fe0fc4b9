/*
 * Gson type token capturing BaseResult<Appliance2GBind>; its getType() gives the type that
 * Bind2GHandler parses the bind response into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.Appliance2GBind;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class Bind2GTypeToken extends TypeToken<BaseResult<Appliance2GBind>>
{

	final Bind2GDeviceTask task;

	Bind2GTypeToken(final Bind2GDeviceTask task)
	{
		this.task = task;
	}

}
