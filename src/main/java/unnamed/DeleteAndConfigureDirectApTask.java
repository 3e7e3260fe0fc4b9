/*
 * Clears an existing registration for the target SSID and then starts configuring with that SSID,
 * password and key but no token. In doInBackground, the first user device whose SSID matches
 * ignoring case is removed from the family by serial number and posted offline on the LAN. If that
 * device is activated, a server delete is posted too, and its handler's outcome lands in the error
 * field. onPostExecute then always starts configuration and hands progress to
 * DirectApConfigureProgressCallback.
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

public final class DeleteAndConfigureDirectApTask
        extends AsyncTask<Void, Void, MSmartError> {
    /**
     * Set only by DirectApDeleteApplianceResponseHandler on failure; null means the server delete
     * did not fail or was not attempted.
     */
    MSmartError error;
    final String ssid;
    final String ssidPassword;
    final String key;
    /**
     * Matched device, needed later by the delete handler's WAN offline post.
     */
    DataDevice device;
    final MSmartStatusNotifyListener statusListener;
    final MSmartFamilyDeviceManagerImpl deviceManager;
    final MSmartMapListener mapListener;

    public DeleteAndConfigureDirectApTask(MSmartFamilyDeviceManagerImpl deviceManagerImpl, String ssid, String ssidPassword, String key, MSmartStatusNotifyListener mSmartStatusNotifyListener, MSmartMapListener mSmartMapListener) {
        this.error = null;
        this.device = null;
        this.deviceManager = deviceManagerImpl;
        this.ssid = ssid;
        this.ssidPassword = ssidPassword;
        this.key = key;
        this.statusListener = mSmartStatusNotifyListener;
        this.mapListener = mSmartMapListener;
    }

    @Override
    protected final MSmartError doInBackground(Void[] params) {
        MSmartError mSmartError = null;
        boolean found = false;
        // Only the first case-insensitive SSID match is used; with no match the result is error
        // 4063.
        for (DataDevice dataDevice : (List<DataDevice>) MSmartFamilyDeviceManagerImpl.queryUserDevices(this.deviceManager)) {
            if (!dataDevice.getSSID().equalsIgnoreCase(this.ssid)) continue;
            this.device = dataDevice;
            found = true;
            break;
        }
        if (found) {
            MSmartFamilyDeviceManagerImpl.deleteDeviceById(MSmartFamilyDeviceManagerImpl.getFamilyId(), this.device.getSN());
            MSmartFamilyDeviceManagerImpl.postLanDeviceOffline(this.device);
            if (this.device.isActivated()) {
                boolean deviceIdEmpty = TextUtils.isEmpty(this.device.getDecDeviceId());
                // An activated device with an empty getDecDeviceId has no id to send, so the
                // server step is skipped with error 1002.
                if (deviceIdEmpty) {
                    LogUtils.e("FamilyDeviceManagerImpl", "deviceId is null");
                    mSmartError = new MSmartError(1002);
                } else {
                    SyncClient.post(Urls.command_appliance_delete,
                            MSmartFamilyDeviceManagerImpl.getDeviceRequest(this.deviceManager).deleteAppliance(this.device.getDecDeviceId()),
                            new DirectApDeleteApplianceResponseHandler(this, new BaseResultTypeToken(this).getType()));
                    // Whatever the handler has stored by the time the post returns becomes the
                    // result.
                    mSmartError = this.error;
                }
            }
        } else {
            mSmartError = new MSmartError(4063);
        }
        return mSmartError;
    }

    @Override
    protected final void onPostExecute(MSmartError mSmartError) {
        super.onPostExecute(mSmartError);
        // Both the token and the fifth argument are empty strings; ConfigureDeviceTask passes its
        // token instead.
        MSmartFamilyDeviceManagerImpl.getAddNewDeviceManager(this.deviceManager).startConfigure(this.ssid, this.ssidPassword, this.key, "", "", new DirectApConfigureProgressCallback(this));
    }
}
