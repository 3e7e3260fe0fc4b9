/*
 * Activates a family device from a scanned QR code on an AsyncTask. doInBackground reads the SN
 * and SSID out of the QR string through the manager, picks the first family device whose SSID
 * matches, and then posts two blocking HTTP requests on the background thread, activate first and
 * bound-info fetch second. Both response handlers are given this task, and the error field is what
 * doInBackground returns. onPostExecute then runs on the main thread and routes that result to the
 * listener, with null meaning success.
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

public final class ActivateByQrCodeTask extends AsyncTask
{

    /**
     * Stays null until the SSID loop finds a match, and the matched device is passed into the
     * activate request body.
     */
    DataDevice device;
    /**
     * Starts null and is returned as the final result after both posts, so a null left here at the
     * end is reported as success.
     */
    MSmartError error;
    final MSmartFamilyDeviceManagerImpl manager;
    final String qrCode;
    final MSmartListener listener;
    String sn;
    final Long userId;

    public ActivateByQrCodeTask(MSmartFamilyDeviceManagerImpl msmartfamilydevicemanagerimpl, String s, Long long1, MSmartListener mmsmartlistener)
    {
        super();
        error = null;
        sn = null;
        device = null;
        manager = msmartfamilydevicemanagerimpl;
        qrCode = s;
        userId = long1;
        listener = mmsmartlistener;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // Both values come from the same QR string: the SN decides whether activation is attempted
        // at all, while the SSID only selects which family device is used.
        String snFromQRCode = manager.getSNFromQRCode(qrCode);
        String ssidFromQRCode = manager.getSSIDFromQRCode(qrCode);
        if (!TextUtils.isEmpty(snFromQRCode))
        {
            for (DataDevice datadevice : (List<DataDevice>)MSmartFamilyDeviceManagerImpl.getFamilyDeviceList())
            {
                // String.equalsIgnoreCase returns false for a null argument, so a QR code that
                // yields no SSID never matches and ends in error 4063.
                if (datadevice.getSSID().equalsIgnoreCase(ssidFromQRCode))
                {
                    device = datadevice;
                    break;
                }
            }
            // Covers an empty family list as well as a list with no SSID match, and no HTTP
            // request is sent in that case.
            if (device == null)
            {
                return new MSmartError(4063);
            }
            // SyncClient.post blocks on this background thread, so the info-get request below
            // starts only after the activate call has returned.
            SyncClient.post(Urls.command_appliance_active, MSmartFamilyDeviceManagerImpl.getDeviceRequest(manager).mideaActivateDevice(String.valueOf(userId), snFromQRCode, device), new ApplianceActivateHandler(this, (new ActivateResultType(this)).getType()));
            SyncClient.post(Urls.command_appliance_info_bind_get, MSmartFamilyDeviceManagerImpl.getDeviceRequest(manager).appliancesInfoGet(sn), new ApplianceInfoGetHandler(this, (new ApplianceInfoTypeToken(this)).getType()), error);
            return error;
        }
        // TextUtils.isEmpty is true for both null and "", so either SN result falls through to
        // error 1002 without touching the device list.
        LogUtils.e("FamilyDeviceManagerImpl", "encryptSN is null");
        return new MSmartError(1002);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // The background result is either null (success, the listener's onComplete) or an
        // MSmartError, which is logged and passed to Util.callOnFailure.
        MSmartError msmarterror = (MSmartError)obj;
        super.onPostExecute(msmarterror);
        if (msmarterror != null)
        {
            LogUtils.e("FamilyDeviceManagerImpl", (new StringBuilder()).append("activated device by qrcode failed : ").append(msmarterror.toString()).toString());
            Util.callOnFailure(listener, msmarterror);
            return;
        } else
        {
            listener.onComplete();
            return;
        }
    }
}
