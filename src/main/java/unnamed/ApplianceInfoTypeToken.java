/*
 * Gson type token that captures BaseResult<ApplianceInfoGetResult> for parsing the appliance info
 * response; it also keeps the object passed at construction.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.ApplianceInfoGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

public final class ApplianceInfoTypeToken extends
		TypeToken<BaseResult<ApplianceInfoGetResult>>
{

	final Object owner;

	public ApplianceInfoTypeToken(final Object owner)
	{
		this.owner = owner;
	}
}
