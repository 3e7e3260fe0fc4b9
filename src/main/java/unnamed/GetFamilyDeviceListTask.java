/*
 * Background task that converts the user's devices, queried through the device manager, into maps
 * and passes them to the listener. It reports no error, and no devices give an empty list.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GetFamilyDeviceListTask extends AsyncTask<Object, Object, Object>
{

	final MSmartListListener listener;
	final MSmartFamilyDeviceManagerImpl deviceManager;

	public GetFamilyDeviceListTask(
			final MSmartFamilyDeviceManagerImpl deviceManager,
			final MSmartListListener listener)
	{
		this.deviceManager = deviceManager;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(final Object... params)
	{
		final List<Map<String, Object>> deviceList = new ArrayList<Map<String, Object>>();
		// The source is queryUserDevices, the same query that DeleteDeviceTask and
		// ModifyDeviceTask search, so this list shows the devices they can find, in query order.
		for (final DataDevice deviceItem : (List<DataDevice>) MSmartFamilyDeviceManagerImpl
				.queryUserDevices(deviceManager))
		{
			deviceList.add(Util
					.convertDataDeviceToMap(deviceItem,
							true));
		}
		return deviceList;
	}

	@Override
	protected final void onPostExecute(final Object o)
	{
		final List<Map<String, Object>> deviceList = (List<Map<String, Object>>) o;
		super.onPostExecute(deviceList);
		listener.onComplete(deviceList);
	}

}
