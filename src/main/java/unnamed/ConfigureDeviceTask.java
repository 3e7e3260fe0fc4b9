/*
 * Removes a registered device whose SSID matches the target and then starts configuring it again
 * with the caller's SSID, password, key and token. doInBackground runs on the worker thread and
 * picks the first user device with a matching SSID. It deletes that device from the family by
 * serial number and marks it offline on the LAN. When the device is activated, it also posts a
 * server delete whose handler fills the error field. onPostExecute starts configuration in every
 * case and sends progress and the result to ConfigureTaskProgressCallback.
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
 * Same flow as DeleteAndConfigureDirectApTask, except the caller's token is passed on to configuration.
 */
public final class ConfigureDeviceTask
        extends AsyncTask<Void, Void, MSmartError> {
    /**
     * Written by ConfigureDeleteResponseHandler.onFailure during the delete post and returned from
     * doInBackground.
     */
    MSmartError error;
    /**
     * First matching user device; the delete handler reads it for the WAN offline post.
     */
    DataDevice device;
    final String ssid;
    final String password;
    final String key;
    final String token;
    final MSmartStatusNotifyListener statusListener;
    final MSmartMapListener mapListener;
    final MSmartFamilyDeviceManagerImpl deviceManager;

    public ConfigureDeviceTask(MSmartFamilyDeviceManagerImpl deviceManagerImpl, String ssid, String password, String key, String token, MSmartStatusNotifyListener mSmartStatusNotifyListener, MSmartMapListener mSmartMapListener) {
        this.error = null;
        this.device = null;
        this.deviceManager = deviceManagerImpl;
        this.ssid = ssid;
        this.password = password;
        this.key = key;
        this.token = token;
        this.statusListener = mSmartStatusNotifyListener;
        this.mapListener = mSmartMapListener;
    }

    @Override
    protected final MSmartError doInBackground(Void[] params) {
        MSmartError mSmartError = null;
        boolean found = false;
        for (DataDevice dataDevice : (List<DataDevice>) MSmartFamilyDeviceManagerImpl.queryUserDevices(this.deviceManager)) {
            // The match ignores case, so a target 'Home_AP' also matches 'home_ap', and the loop
            // stops at the first hit.
            if (!dataDevice.getSSID().equalsIgnoreCase(this.ssid)) continue;
            this.device = dataDevice;
            found = true;
            break;
        }
        if (found) {
            MSmartFamilyDeviceManagerImpl.deleteDeviceById(MSmartFamilyDeviceManagerImpl.getFamilyId(), this.device.getSN());
            MSmartFamilyDeviceManagerImpl.postLanDeviceOffline(this.device);
            // The local delete and the LAN offline post happen for any match; only activated
            // devices also get the server delete.
            if (this.device.isActivated()) {
                boolean deviceIdEmpty = TextUtils.isEmpty(this.device.getDecDeviceId());
                // Without that id no server request is built, and error 1002 is returned.
                if (deviceIdEmpty) {
                    LogUtils.e("FamilyDeviceManagerImpl", "deviceId is null");
                    mSmartError = new MSmartError(1002);
                } else {
                    SyncClient.post(Urls.command_appliance_delete,
                            MSmartFamilyDeviceManagerImpl.getDeviceRequest(this.deviceManager).deleteAppliance(this.device.getDecDeviceId()),
                            new ConfigureDeleteResponseHandler(this, new ConfigureResultTypeToken(this).getType()));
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
        // The error returned by doInBackground is not checked here; configuration starts either
        // way, with the token forwarded and an empty fifth argument.
        MSmartFamilyDeviceManagerImpl.getAddNewDeviceManager(this.deviceManager).startConfigure(this.ssid, this.password, this.key, this.token, "", new ConfigureTaskProgressCallback(this));
    }
}
