/*
 * Background task that renames a device and changes its description. doInBackground finds the
 * device by decrypted id among the user's devices and, if the device is activated, sends the
 * change through ModifyDeviceResponseHandler. When no error was set, it updates the device object
 * and its database row. onPostExecute reports completion or the error.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.DeviceRequest;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.util.List;

public final class ModifyDeviceTask extends AsyncTask<Object, Object, Object>
{

	final MSmartListener listener;
	final String deviceId;
	final String name;
	final String description;
	MSmartError error = null;
	final MSmartFamilyDeviceManagerImpl deviceManager;

	public ModifyDeviceTask(
			final MSmartFamilyDeviceManagerImpl deviceManager,
			final String deviceId,
			final String name, final String description,
			final MSmartListener listener)
	{
		this.deviceManager = deviceManager;
		this.deviceId = deviceId;
		this.name = name;
		this.description = description;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(final Object... params)
	{
		DataDevice device = null;
		// The first case-insensitive match wins; no match gives error 4063 and nothing is changed.
		for (final DataDevice deviceItem : (List<DataDevice>) MSmartFamilyDeviceManagerImpl
				.queryUserDevices(deviceManager))
		{
			if (deviceItem.getDecDeviceId()
					.equalsIgnoreCase(deviceId))
			{
				device = deviceItem;
				break;
			}
		}
		if (device != null)
		{
			// An unactivated device skips the server and is only updated locally.
			if (device.isActivated())
			{
				SyncClient
						.post(Urls.command_appliance_info_modify,
								new DeviceRequest()
										.modifyApplianceInfo(deviceId, name,
												description),
								new ModifyDeviceResponseHandler(
										this,
										new ModifyDeviceTypeToken(
												this).getType()));
			}
			// The error is checked after the post, so a failure reported during the request skips
			// the local update. For an activated device, this depends on the handler running
			// before post returns.
			if (error == null)
			{
				// The object is changed before updateDevice writes its entity, so the database
				// receives the new name and description.
				device.setName(name);
				device.setDescription(description);
				MSmartFamilyDeviceManagerImpl.getDeviceDB().updateDevice(
						device.getDeviceEntity());
			}
		} else
		{
			error = new MSmartError(4063);
		}

		return error;
	}

	@Override
	protected final void onPostExecute(final Object o)
	{
		final MSmartError error = (MSmartError) o;
		super.onPostExecute(error);
		if (error == null)
		{
			LogUtils.d("FamilyDeviceManagerImpl",
					"modify device success");
			listener.onComplete();
		} else
		{
			LogUtils.e("FamilyDeviceManagerImpl",
					"modify device failed: " + error.toString());
			Util.callOnFailure(listener, error);
		}
	}
}
