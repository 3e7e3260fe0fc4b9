/*
 * Background task that converts every device in the static family device list into a map and
 * passes the list to the listener. It has no error path, and an empty source gives an empty list.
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

public final class GetDeviceListTask extends AsyncTask<Object, Object, Object>
{

	final MSmartListListener listener;
	final MSmartFamilyDeviceManagerImpl deviceManager;

	public GetDeviceListTask(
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
		// Each device becomes one map in source order; for example, three devices give a
		// three-element list.
		for (final DataDevice deviceItem : (List<DataDevice>) MSmartFamilyDeviceManagerImpl
				.getFamilyDeviceList())
		{
			deviceList.add(Util.convertDataDeviceToMap(deviceItem,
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
