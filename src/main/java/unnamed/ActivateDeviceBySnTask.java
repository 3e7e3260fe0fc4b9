/*
 * Activates a known device by its serial number on a background thread and reports the outcome to
 * an MSmartListener. doInBackground finds the device in the family device list and picks the
 * user's default family, or the first family when none is marked default. It then posts a bind
 * request and an appliance-info request, in that order. The two response handlers write this
 * task's applianceId and error fields, which the second request and the final return read, so each
 * request is expected to have finished by then. onPostExecute sends a non-null error to
 * Util.callOnFailure and otherwise calls onComplete.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.util.List;

/**
 * 激活设备－网络子线程
 */
public final class ActivateDeviceBySnTask extends AsyncTask {
    final MSmartFamilyDeviceManagerImpl deviceManager;
    final String serialNumber;
    final MSmartListener listener;
    /**
     * Matched device, set by the lookup loop and later read by ApplianceInfoGetResponseHandler.
     */
    DataDevice device = null;
    MSmartError error = null;
    /**
     * Filled by ActivateBindResponseHandler on success and sent in the appliance-info request.
     */
    String applianceId = null;

    public ActivateDeviceBySnTask(MSmartFamilyDeviceManagerImpl deviceManager, String sn, MSmartListener listener) {
        this.deviceManager = deviceManager;
        this.serialNumber = sn;
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List<DataDevice> devices = MSmartFamilyDeviceManagerImpl.getFamilyDeviceList();

        for (DataDevice d : devices) {
            // Serial numbers compare case-insensitively, and the first match wins.
            if (d.getSN().equalsIgnoreCase(serialNumber)) {
                device = d;
                break;
            }
        }
        if (device == null) {
            return new MSmartError(4063);
        }

        Long uid = MSmartFamilyDeviceManagerImpl.getUserId(deviceManager);
        List<DataFamily> families = MSmartFamilyDeviceManagerImpl.getFamilyDB().queryAllFamilies(uid);
        if (families == null || families.size() <= 0) {
            return new MSmartError(4053);
        }
        // Starts as INVALID_FAMILY_ID so that a list with no default family falls back to the
        // first entry below; e.g. families [A, B] with neither marked default binds to A.
        Long defaultFamilyId = DataFamily.INVALID_FAMILY_ID;
        for (DataFamily f : families) {
            if (f.isDefaultFamily()) {
                defaultFamilyId = f.getFamilyId();
                break;
            }
        }
        if (defaultFamilyId.equals(DataFamily.INVALID_FAMILY_ID)) {
            defaultFamilyId = families.get(0).getFamilyId();
        }
        //激活设备
        SyncClient.post(Urls.command_appliance_home_bind, MSmartFamilyDeviceManagerImpl.getDeviceRequest(deviceManager).activateDeviceWithoutSN(String.valueOf(defaultFamilyId), device), new ActivateBindResponseHandler(this, new ApplianceFamilyBindResultType(this).getType()));


        SyncClient.post(Urls.command_appliance_info_bind_get, MSmartFamilyDeviceManagerImpl.getDeviceRequest(deviceManager).appliancesInfoGet(applianceId), new ApplianceInfoGetResponseHandler(this, new ApplianceInfoGetResultType(this).getType()), error);
        return error;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result is null when no handler recorded a failure; otherwise it is that error or one
        // of the lookup errors.
        MSmartError error = (MSmartError) result;
        super.onPostExecute(error);
        if (error != null) {
            LogUtils.e("FamilyDeviceManagerImpl", "activated device by SN failed : " + error.toString());
            Util.callOnFailure(listener, error);
        } else {
            listener.onComplete();
        }
    }
}
