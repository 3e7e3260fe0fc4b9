/*
 * Runs in two phases, like the JD task: doInBackground queries the user's devices and picks the
 * first whose SSID matches ignoring case. It deletes that device locally by family id and SN,
 * posts it LAN offline and, if activated, posts a cloud delete handled by
 * WithRegionDeleteApplianceResponseHandler. onPostExecute then passes
 * WithRegionConfigureProgressCallback to startConfigure, which relays progress to statusListener
 * and the final device or error to mapListener.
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
import com.branoro.msmartsdk.openapi.MSmartStatusNotifyListener;

import java.util.List;

/**
 * Same flow as DeleteAndConfigureJDDeviceTask, but passes extraInfo through to configuration. It removes
 * the stored device whose SSID matches, locally and, if activated, in the cloud, then starts
 * configuring.
 */
public final class DeleteAndConfigureWithRegionTask extends
        AsyncTask<Void, Void, MSmartError> {

    final MSmartFamilyDeviceManagerImpl deviceManager;
    final String ssid;
    final String password;
    final String token;
    final String extraInfo;
    final MSmartStatusNotifyListener statusListener;
    final MSmartMapListener mapListener;

    /**
     * Written by WithRegionDeleteApplianceResponseHandler when the cloud delete fails.
     */
    MSmartError error = null;
    /**
     * Matched device, read by WithRegionDeleteApplianceResponseHandler on success to post it WAN
     * offline.
     */
    DataDevice device = null;

    public DeleteAndConfigureWithRegionTask(MSmartFamilyDeviceManagerImpl deviceManager,
            String ssid, String password, String token, String extraInfo,
            MSmartStatusNotifyListener statusListener, MSmartMapListener mapListener) {
        this.deviceManager = deviceManager;
        this.ssid = ssid;
        this.password = password;
        this.token = token;
        this.extraInfo = extraInfo;
        this.statusListener = statusListener;
        this.mapListener = mapListener;
    }


    @Override
    protected MSmartError doInBackground(Void... params) {
        List<DataDevice> deviceList = MSmartFamilyDeviceManagerImpl.queryUserDevices(deviceManager);

        //Find out the device with same ssid
        for (DataDevice d : deviceList) {
            // Case is ignored, and the loop stops at the first match, so at most one stored device
            // is removed per run.
            if (d.getSSID().equalsIgnoreCase(ssid)) {
                device = d;
                break;
            }
        }

        if (device != null) {
            //Delete the same device from local database
            MSmartFamilyDeviceManagerImpl.deleteDeviceById(
                    MSmartFamilyDeviceManagerImpl.getFamilyId(), device.getSN());

            MSmartFamilyDeviceManagerImpl.postLanDeviceOffline(device);
            //Delete the same device from cloud
            if (device.isActivated()) {
                // An activated device with an empty getDecDeviceId yields error 1002 without any
                // request being sent.
                if (TextUtils.isEmpty(device.getDecDeviceId())) {
                    LogUtils.e(
                            "FamilyDeviceManagerImpl",
                            "deviceId is null");
                    return new MSmartError(1002);
                }

                // Success and failure of this request are handled by
                // WithRegionDeleteApplianceResponseHandler, which writes this task's error field
                // on failure.
                SyncClient.post(Urls.command_appliance_delete, MSmartFamilyDeviceManagerImpl.getDeviceRequest(
                        deviceManager).deleteAppliance(device.getDecDeviceId()),
                        new WithRegionDeleteApplianceResponseHandler(
                                DeleteAndConfigureWithRegionTask.this, new WithRegionDeleteResultTypeToken(this)
                                .getType()));

                // Null unless the handler stored a failure before post returned.
                return error;
            }
        } else {
            // No stored device has this SSID, so error 4063 is returned and nothing is deleted.
            return new MSmartError(
                    4063);

        }
        // Found but not activated: only the local delete and LAN offline post took place.
        return null;
    }

    @Override
    protected final void onPostExecute(MSmartError error) {
        // startConfigure receives ssid, password, token, extraInfo, an empty string and the
        // progress callback.
        super.onPostExecute(error);
        // extraInfo fills the slot that DeleteAndConfigureJDDeviceTask leaves as an empty string.
        MSmartFamilyDeviceManagerImpl.getAddJdDeviceManager(deviceManager).startConfigure(ssid,
                password, token, extraInfo, "", new WithRegionConfigureProgressCallback(
                        DeleteAndConfigureWithRegionTask.this));
    }
}
