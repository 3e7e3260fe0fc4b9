/*
 * Gson TypeToken that captures BaseResult<AppToBaseDataTransmitResult>, keeping the CommandHolder
 * it was created for.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.AppToBaseDataTransmitResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

public final class CommandHolderTypeToken extends TypeToken<BaseResult<AppToBaseDataTransmitResult>> {
	
	final CommandHolder holder;

	public CommandHolderTypeToken(final CommandHolder commandHolder){
		holder = commandHolder;
	}
}
