/*
 * Background task that looks up a family device by SSID and gives it to the listener as a map, or
 * fails with code 4067 when no device matches.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

import java.util.List;
import java.util.Map;

public final class GetConfiguredDeviceBySsidTask extends AsyncTask<Object, Object, Object>
{

	final MSmartMapListener listener;
	final MSmartFamilyDeviceManagerImpl deviceManager;
	final String ssid;

	public GetConfiguredDeviceBySsidTask(
			final MSmartFamilyDeviceManagerImpl deviceManager,
			final String ssid,
			final MSmartMapListener listener)
	{
		this.deviceManager = deviceManager;
		this.ssid = ssid;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(final Object... params)
	{
		Map<String, Object> deviceMap = null;
		// Matching ignores case and stops at the first hit. For example, with devices on "Home"
		// and "HOME", only the one earlier in the list is returned.
		for (final DataDevice deviceItem : (List<DataDevice>) MSmartFamilyDeviceManagerImpl
				.getFamilyDeviceList())
		{
			if (deviceItem.getSSID().equalsIgnoreCase(
					ssid))
			{
				deviceMap = Util.convertDataDeviceToMap(
						deviceItem, true);
				break;
			}
		}
		return deviceMap;
	}

	@Override
	protected final void onPostExecute(final Object o)
	{
		final Map<String, Object> deviceMap = (Map<String, Object>) o;
		super.onPostExecute(deviceMap);
		// A null map is the only failure signal, because the search returns null when no device
		// matched.
		if (deviceMap == null)
		{
			LogUtils.e("FamilyDeviceManagerImpl",
					"getConfiguredDeviceBySSID failed: "
							+ Code.getCodeMessage(4067));
			Util.callOnFailure(listener,
					4067);
		} else
		{
			listener.onComplete(deviceMap);
		}
	}

}
