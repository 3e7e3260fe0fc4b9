/*
 * Background task that deletes a device chosen by its decrypted device id. doInBackground finds
 * the device among the user's devices. An activated device is deleted on the server through
 * DeleteDeviceHandler, which also removes it locally; an unactivated one is only removed locally
 * and posted offline. onPostExecute calls onComplete or reports the error.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.util.List;

public final class DeleteDeviceTask extends AsyncTask<Object, Object, Object>
{

	final MSmartListener listener;
	/**
	 * Compared with each device's decrypted device id.
	 */
	final String ssid;
	MSmartError error = null;
	final MSmartFamilyDeviceManagerImpl deviceManager;
	DataDevice device = null;

	public DeleteDeviceTask(
			final MSmartFamilyDeviceManagerImpl deviceManager,
			final String ssid, final MSmartListener listener)
	{
		this.deviceManager = deviceManager;
		this.ssid = ssid;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(final Object... params)
	{
		// The case-insensitive match keeps the first hit; a null ssid never matches, so it ends
		// with error 4063.
		for (final DataDevice deviceItem : (List<DataDevice>) MSmartFamilyDeviceManagerImpl
				.queryUserDevices(deviceManager))
		{
			if (deviceItem.getDecDeviceId()
					.equalsIgnoreCase(ssid))
			{
				device = deviceItem;
				break;
			}
		}
		if (device != null)
		{
			if (device.isActivated())
			{
				// This is reached with an empty id only when ssid was empty too: an ssid of ""
				// matches a device whose id is "", which then gets error 1002 and no request.
				if (TextUtils.isEmpty(device.getDecDeviceId()))
				{
					error = new MSmartError(
							1002);
				} else
				{
					SyncClient
							.post(Urls.command_appliance_delete,
									MSmartFamilyDeviceManagerImpl
											.getDeviceRequest(deviceManager)
											.deleteAppliance(
													device.getDecDeviceId()),
									new DeleteDeviceHandler(
											this,
											new DeleteDeviceTypeToken(
													this)
													.getType()));
				}
			} else
			{
				LogUtils.d("FamilyDeviceManagerImpl",
						"delete device and the device not activated!");
				MSmartFamilyDeviceManagerImpl.deleteDeviceById(
						MSmartFamilyDeviceManagerImpl.getFamilyId(), device.getSN());
				MSmartFamilyDeviceManagerImpl.postLanDeviceOffline(device);
				MSmartFamilyDeviceManagerImpl.postWanDeviceOffline(device,
						false);
				// No server call is made on this path, so the result is success.
				error = null;
			}
		} else
		{
			error = new MSmartError(4063);
		}
		// For the server branch, this value reflects DeleteDeviceHandler only if the handler ran
		// before post returned.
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
					"delete device success");
			listener.onComplete();
		} else
		{
			LogUtils.e("FamilyDeviceManagerImpl",
					"delete device failed: " + error.toString());
			Util.callOnFailure(listener, error);
		}
	}

}
