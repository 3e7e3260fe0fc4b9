/*
 * Gson type token capturing BaseResult<ApplianceHomeListGetResult>, the type that HomeListHandler
 * parses the home list response into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.ApplianceHomeListGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class HomeListTypeToken extends
		TypeToken<BaseResult<ApplianceHomeListGetResult>>
{

	final GetHomeListTask task;

	HomeListTypeToken(final GetHomeListTask task)
	{
		this.task = task;
	}

}
