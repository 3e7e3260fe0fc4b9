/*
 * Removes the device whose SSID matches from the user's devices, then starts configuring that
 * device SSID onto a Wi-Fi network, with extraParam passed through. doInBackground deletes the
 * local record and posts LAN offline. For an activated device it also posts a delete request,
 * whose handler fills this task's error field. onPostExecute then runs on the main thread and
 * starts the configuration with MscConfigureCallback. The background result is the error field, or
 * a fixed error when no device matches or an activated device has no id.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

import java.util.List;

/**
 * 删除和发现子网络线程
 */
public final class DeleteAndConfigureTask extends AsyncTask {
    final MSmartFamilyDeviceManagerImpl deviceManager;
    final String deviceSsid;
    final String wifiSsid;
    final String securityKey;
    final String extraParam;
    final MSmartMapListener listener;
    DataDevice device = null;
    MSmartError error = null;

    public DeleteAndConfigureTask(MSmartFamilyDeviceManagerImpl deviceManager, String deviceSsid, String wifiSsid, String securityKey, String extraParam, MSmartMapListener listener) {
        this.deviceManager = deviceManager;
        this.deviceSsid = deviceSsid;
        this.wifiSsid = wifiSsid;
        this.securityKey = securityKey;
        this.extraParam = extraParam;
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List<DataDevice> devices = MSmartFamilyDeviceManagerImpl.queryUserDevices(deviceManager);
        for (DataDevice d : devices) {
            // SSIDs compare case-insensitively, and the first match is used.
            if (d.getSSID().equalsIgnoreCase(deviceSsid)) {
                device = d;
                break;
            }
        }
        if (device != null) {
            MSmartFamilyDeviceManagerImpl.deleteDeviceById(MSmartFamilyDeviceManagerImpl.getFamilyId(), device.getSN());
            MSmartFamilyDeviceManagerImpl.postLanDeviceOffline(device);
            // Only an activated device triggers the delete request; for an inactive one the local
            // removal is the whole job, and error stays null.
            if (device.isActivated()) {
                if (TextUtils.isEmpty(device.getDecDeviceId())) {
                    LogUtils.e("FamilyDeviceManagerImpl", "deviceId is null");

                    return new MSmartError(1002);
                } else {
                    SyncClient.post(Urls.command_appliance_delete, MSmartFamilyDeviceManagerImpl.getDeviceRequest(deviceManager).deleteAppliance(device.getDecDeviceId()), new DeleteDeviceAndConfigureHandler(this, new RawResultType(this).getType()));
                }
            }
        } else {
            return new MSmartError(4063);
        }
        // Null unless DeleteDeviceAndConfigureHandler recorded a failure during the post above.
        return error;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        MSmartFamilyDeviceManagerImpl.getAddMscDeviceManager(deviceManager).startConfigure(deviceSsid, wifiSsid, securityKey, extraParam, new MscConfigureCallback(this));
    }
}
