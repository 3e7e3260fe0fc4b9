/*
 * Response handler for the home list request of a GetHomeListTask. Success flattens the devices of
 * every home container into the task's deviceList as maps. Failure either falls back to the user's
 * locally stored devices or stores the error on the task.
 */
package unnamed;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.ApplianceHomeListGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;

import java.lang.reflect.Type;
import java.util.List;

final class HomeListHandler extends
		BaseJsonHttpResponseHandler<ApplianceHomeListGetResult>
{
	final GetHomeListTask task;

	HomeListHandler(final GetHomeListTask task,
			final Type type)
	{
		super(type);
		this.task = task;
	}

	@Override
	public final void onSuccess(final String s,
			final BaseResult<ApplianceHomeListGetResult> baseResult)
	{
		// Devices keep container order and then device order; for example, homes with 2 and 3
		// devices give 5 maps.
		for (final ApplianceHomeListGetResult.HomeContainer container : baseResult
				.getResult().getList())
		{
			for (final DataDevice deviceItem : container
					.getDeviceList())
			{
				task.deviceList.add(Util
						.convertDataDeviceToMap(
								deviceItem, true));
			}
		}
	}

	@Override
	public final void onFailure(final MSmartError mSmartError)
	{
		LogUtils.e("FamilyDeviceManagerImpl",
				"get all device list from server failed:code = "
						+ mSmartError.getErrorCode()
						+ ",errorMsg="
						+ mSmartError.getErrorMsg());
		// on this error code fall back to the locally stored devices
		if (mSmartError.getErrorCode() == 1005)
		{
			// The task's error stays null on this path, so the task reports success with the local
			// list.
			for (final DataDevice deviceItem : (List<DataDevice>) MSmartFamilyDeviceManagerImpl
					.queryUserDevices(task.deviceManager))
			{
				task.deviceList.add(Util
						.convertDataDeviceToMap(
								deviceItem, true));
			}
		} else
		{
			// Any other code leaves deviceList unchanged and makes the task report the error.
			task.error = mSmartError;
		}
	}
}
