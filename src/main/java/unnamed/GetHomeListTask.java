/*
 * Background task that fetches the full appliance list from the server. HomeListHandler fills
 * deviceList or sets error during the post, and onPostExecute gives the list or the error to the
 * listener.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GetHomeListTask extends AsyncTask<Object, Object, Object>
{
	MSmartError error = null;

	/**
	 * Filled by HomeListHandler from the server result, or from local devices on the fallback
	 * code. It starts empty, so a success with no homes reports an empty list.
	 */
	List<Map<String, Object>> deviceList = new ArrayList<Map<String, Object>>();

	final MSmartFamilyDeviceManagerImpl deviceManager;
	final MSmartListListener listener;

	public GetHomeListTask(
			final MSmartFamilyDeviceManagerImpl deviceManager,
			final MSmartListListener listener)
	{
		this.deviceManager = deviceManager;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(final Object... params)
	{
		SyncClient.post(Urls.command_appliance_home_list_get,
				MSmartFamilyDeviceManagerImpl
						.getDeviceRequest(deviceManager)
						.getAllApplianceList(),
				new HomeListHandler(this, new HomeListTypeToken(
						this).getType()));
		// This reflects the handler's outcome only if the handler ran before post returned.
		return error;
	}

	@Override
	protected final void onPostExecute(final Object o)
	{
		final MSmartError error = (MSmartError) o;
		super.onPostExecute(error);
		if (error == null)
		{
			listener.onComplete(deviceList);
		} else
		{
			listener.onError(error.getErrorCode(),
					error.getErrorMsg());
		}
	}
}
