/*
 * Removes the device whose SSID matches deviceSsid, then starts configuring it onto the given
 * Wi-Fi network with an empty extra parameter. doInBackground deletes the local record by serial
 * number under the current family id and posts LAN offline. For an activated device that has an
 * id, it also posts a delete request, whose DeleteDeviceResponseHandler stores any failure in this
 * task's error field. onPostExecute runs on the main thread and hands the configuration result to
 * ConfigureCallback, which reports to the listener.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.ai.binddevice.sdk.managers.ScanResultFilter;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

import java.util.List;

/**
 * 删除设备和“发现”子线程
 */
public final class DeleteAndReconfigureTask extends AsyncTask {
    final MSmartFamilyDeviceManagerImpl deviceManager;
    final String deviceSsid;
    final String wifiSsid;
    final String securityKey;
    final MSmartMapListener listener;
    /**
     * Set by the lookup loop and read by DeleteDeviceResponseHandler to post the WAN offline
     * event.
     */
    DataDevice device = null;
    MSmartError error = null;

    public DeleteAndReconfigureTask(MSmartFamilyDeviceManagerImpl deviceManager, String deviceSsid, String wifiSsid, String securityKey, MSmartMapListener listener) {
        this.deviceManager = deviceManager;
        this.deviceSsid = deviceSsid;
        this.wifiSsid = wifiSsid;
        this.securityKey = securityKey;
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List<DataDevice> devices = MSmartFamilyDeviceManagerImpl.queryUserDevices(deviceManager);
        for (DataDevice d : devices) {
            if (d.getSSID().equalsIgnoreCase(deviceSsid)) {
                device = d;
                break;
            }
        }
        if (device != null) {
            MSmartFamilyDeviceManagerImpl.deleteDeviceById(MSmartFamilyDeviceManagerImpl.getFamilyId(), device.getSN());
            MSmartFamilyDeviceManagerImpl.postLanDeviceOffline(device);
            // An activated device whose getDecDeviceId() is null or empty returns error 1002
            // before any request is made, because TextUtils.isEmpty covers both cases.
            if (device.isActivated()) {
                if (TextUtils.isEmpty(device.getDecDeviceId())) {
                    LogUtils.e("FamilyDeviceManagerImpl", "deviceId is null");

                    return new MSmartError(1002);
                } else {
                    SyncClient.post(Urls.command_appliance_delete, MSmartFamilyDeviceManagerImpl.getDeviceRequest(deviceManager).deleteAppliance(device.getDecDeviceId()), new DeleteDeviceResponseHandler(this, new VoidResultType(this).getType()));
                }
            }
        } else {
            // When no device has a matching SSID, the task returns error 4063 and none of the
            // removal steps run.
            return new MSmartError(4063);
        }
        return error;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        ScanResultFilter scanResultFilter = new ScanResultFilter();
        scanResultFilter.addRules("SSID", wifiSsid);
        MSmartFamilyDeviceManagerImpl.getAddMscDeviceManager(deviceManager).startConfigure(deviceSsid, wifiSsid, securityKey, "", new ConfigureCallback(this));
    }
}
