/*
 * Parses a data-transmit reply for one command and, if the server marks it succeeded, gives the
 * return data to the holder's fragment under call code 554, tagged with the holder's command id.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.AppToBaseDataTransmitResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.lang.reflect.Type;

public final class CommandResponseHandler extends BaseJsonHttpResponseHandler<AppToBaseDataTransmitResult> {

	final CommandHolder holder;
	
	public CommandResponseHandler(final CommandHolder commandHolder, Type type) {
		super(type);
		this.holder = commandHolder;
	}
	
    /**
     * Failures produce no callback, so the fragment is never told when this command's request
     * fails.
     */
    public final void onFailure (MSmartError errorStr) {}
    
	public void onSuccess (final String result, BaseResult<AppToBaseDataTransmitResult> baseResult) {
		if(baseResult.isSucceed()) {
			LogUtils.d("MyCardFragment", "index " + holder.commandId + 
					" baseResult " + baseResult.getResult().getReturnData());
			// The command id comes from the holder, which lets several requests in flight each
			// report under their own id.
			holder.fragment.callData(554, baseResult.getResult().getReturnData(), holder.commandId);
		}
	}
}
