/*
 * Response handler for the delete request of a DeleteDeviceTask. On success it clears the device's
 * activation flag, deletes it from the current family's local store, and posts LAN and WAN offline
 * events. On failure it logs the error and stores it on the task.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;

import java.lang.reflect.Type;

final class DeleteDeviceHandler extends BaseJsonHttpResponseHandler<Void>
{

	final DeleteDeviceTask task;

	DeleteDeviceHandler(final DeleteDeviceTask task,
			final Type type)
	{
		super(type);
		this.task = task;
	}

	@Override
	public final void onSuccess(final String s, final BaseResult<Void> baseResult)
	{
		// Uses task.device, so the task must have found its device before posting the request.
		task.device.setActivateStatus(false);
		MSmartFamilyDeviceManagerImpl.deleteDeviceById(MSmartFamilyDeviceManagerImpl
				.getFamilyId(), task.device.getSN());
		MSmartFamilyDeviceManagerImpl.postLanDeviceOffline(task.device);
		MSmartFamilyDeviceManagerImpl.postWanDeviceOffline(task.device, false);
	}

	@Override
	public final void onFailure(final MSmartError mSmartError)
	{
		LogUtils.e("FamilyDeviceManagerImpl",
				"request delete device failed ：code = "
						+ mSmartError.getErrorCode() + "  msg = "
						+ mSmartError.getErrorMsg());
		task.error = mSmartError;
	}

}
