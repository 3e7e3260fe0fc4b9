/*
 * Background task that binds a 2G device, found by QR code, to the current family. doInBackground
 * posts the bind request with a Bind2GHandler, which fills the device and error fields.
 * onPostExecute then reports either a device map or the error to the listener.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

public final class Bind2GDeviceTask extends AsyncTask<Object, Object, Object>
{
	final String qrCode;
	final MSmartMapListener listener;
	/**
	 * Set by Bind2GHandler on failure and left null on success.
	 */
	MSmartError error = null;
	DataDevice device = null;
	final MSmartFamilyDeviceManagerImpl deviceManager;

	public Bind2GDeviceTask(
			final MSmartFamilyDeviceManagerImpl deviceManager,
			final String qrCode, final MSmartMapListener listener)
	{
		this.deviceManager = deviceManager;
		this.qrCode = qrCode;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(final Object... params)
	{
		// The serial number is taken from the QR code and sent along with the current family id as
		// a string.
		final String mSn = Util.getSNFromQRCode(qrCode);

		SyncClient.post(Urls.command_appliance_2g_bind,
				MSmartFamilyDeviceManagerImpl
						.getDeviceRequest(deviceManager).bind2GDevice(mSn,
								String.valueOf(MSmartFamilyDeviceManagerImpl
										.getFamilyId())),
				new Bind2GHandler(this,
						new Bind2GTypeToken(this).getType()));
		// This is read right after post returns, so it carries the handler's outcome only if the
		// handler has run by then.
		return error;
	}

	@Override
	protected final void onPostExecute(final Object o)
	{
		final MSmartError error = (MSmartError) o;
		super.onPostExecute(error);
		// A null error means success; device then holds the bound device that the handler stored.
		if (error == null)
		{
			listener.onComplete(Util
					.convertDataDeviceToMap(device, true));
		} else
		{
			listener.onError(error.getErrorCode(),
					error.getErrorMsg());
		}
	}
}
