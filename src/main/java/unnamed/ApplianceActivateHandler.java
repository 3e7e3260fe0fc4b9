/*
 * Response handler for an appliance activation request that writes its outcome into the
 * ActivateByQrCodeTask passed in: the returned id on success, the error on failure.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.ApplianceActiveResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.lang.reflect.Type;

final class ApplianceActivateHandler
	extends BaseJsonHttpResponseHandler<ApplianceActiveResult>
{
	final ActivateByQrCodeTask manager;

	ApplianceActivateHandler(final ActivateByQrCodeTask manager,
			final Type type)
	{
		super(type);
		this.manager = manager;
	}

	@Override
	public final void onSuccess(final String s,
			final BaseResult<ApplianceActiveResult> baseResult)
	{
		// Success leaves the task's error field untouched and stores the id from the parsed result
		// as the task's sn.
		manager.sn = baseResult.getResult().getId();
	}

	@Override
	public final void onFailure(final MSmartError mSmartError)
	{
		LogUtils.e("FamilyDeviceManagerImpl", "activate failed :Code  ="
				+ mSmartError.getErrorCode() + "   msg = "
				+ mSmartError.getErrorMsg());
		// The failure is logged first and then kept on the task, so the task's caller can see it;
		// sn stays as it was.
		manager.error = mSmartError;
	}

}
