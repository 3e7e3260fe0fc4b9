/*
 * Handles the appliance info response for an ActivateByQrCodeTask. On success it marks the task's
 * device as activated in both the device database and the in-memory object. It then stores and
 * announces the device's WAN online or offline state from the response. On failure it stores the
 * error on the task.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.ApplianceInfoGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;

import java.lang.reflect.Type;

final class ApplianceInfoGetHandler extends
		BaseJsonHttpResponseHandler<ApplianceInfoGetResult>
{
	final ActivateByQrCodeTask owner;

	ApplianceInfoGetHandler(final ActivateByQrCodeTask owner, final Type type)
	{
		super(type);
		this.owner = owner;
	}

	@Override
	public final void onSuccess(final String s,
			final BaseResult<ApplianceInfoGetResult> baseResult)
	{
		LogUtils.i("FamilyDeviceManagerImpl",
				"appliance batch info get success");
		// Activation is written before the online branch, so both success paths leave the device
		// marked as activated.
		MSmartFamilyDeviceManagerImpl.getDeviceDB().updateActivateStatus(
				owner.device.getSN(), true);
		owner.device.setActivateStatus(true);
		// The isOnline flag picks the branch: true stores WAN online and posts an online event,
		// while false stores offline and posts an offline event with the flag true.
		if (baseResult.getResult().isOnline())
		{
			MSmartFamilyDeviceManagerImpl.getDeviceDB().updateWanOnlineStatus(
					owner.device.getSN(), true);
			MSmartFamilyDeviceManagerImpl.postWanDeviceOnline(owner.device);
		} else
		{
			MSmartFamilyDeviceManagerImpl.getDeviceDB().updateWanOnlineStatus(
					owner.device.getSN(), false);
			MSmartFamilyDeviceManagerImpl.postWanDeviceOffline(owner.device,
					true);
		}
	}

	@Override
	public final void onFailure(final MSmartError mSmartError)
	{
		owner.error = mSmartError;
		LogUtils.e("FamilyDeviceManagerImpl", "activate failed :Code  ="
				+ mSmartError.getErrorCode() + "   msg = "
				+ mSmartError.getErrorMsg());
	}

}
