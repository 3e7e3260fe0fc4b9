/*
 * Response handler for the 2G bind request of a Bind2GDeviceTask. On success it stores the
 * returned device on the task and inserts it into the device database under the current family,
 * along with its activation flag. On failure it logs the error and stores it on the task.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.Appliance2GBind;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;

import java.lang.reflect.Type;

final class Bind2GHandler extends
		BaseJsonHttpResponseHandler<Appliance2GBind>
{

	final Bind2GDeviceTask task;

	Bind2GHandler(final Bind2GDeviceTask task,
			final Type type)
	{
		super(type);
		this.task = task;
	}

	@Override
	public final void onSuccess(final String s,
			final BaseResult<Appliance2GBind> baseResult)
	{
		// The device is set on the task before the insert, because the insert reads its entity
		// from task.device.
		task.device = baseResult.getResult().getDevice();
		MSmartFamilyDeviceManagerImpl.getDeviceDB()
				.insertDevice(MSmartFamilyDeviceManagerImpl.getFamilyId(),
						task.device.getDeviceEntity(),
						baseResult.getResult().getDevice()
								.isActivated());
		LogUtils.i("FamilyDeviceManagerImpl",
				"bind 2G device success : " + s);
	}

	@Override
	public final void onFailure(final MSmartError mSmartError)
	{
		LogUtils.e("FamilyDeviceManagerImpl", "activate failed :Code  ="
				+ mSmartError.getErrorCode() + "   msg = "
				+ mSmartError.getErrorMsg());
		task.error = mSmartError;
	}

}
