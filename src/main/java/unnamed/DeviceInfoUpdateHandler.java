/*
 * Applies a batch of appliance info results to the known devices. For each result it finds the
 * device with the same serial number in the list given at construction. It then pushes that
 * result's activated and online flags into the transport manager. Results arrive in the Bundle
 * under resultList, the key ApplianceBatchInfoResponseHandler writes. A failure is only logged,
 * and no device state is changed.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.models.ApplianceInfoGetResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.transport.family.FamilyTransportManager;

import java.util.Iterator;
import java.util.List;

public final class DeviceInfoUpdateHandler extends InternalAsyncHandle {
    final FamilyTransportManager transportManager;
    final List devices;

    public DeviceInfoUpdateHandler(FamilyTransportManager manager, List list) {
        this.transportManager = manager;
        this.devices = list;
    }

    @Override
    public final void onSuccess(Bundle data) {
        LogUtils.i("TransportManager", "update device info success : " + data.toString());
        // The nested search makes at most results times devices comparisons; for example, two
        // results against three devices take at most six. A result whose serial number matches no
        // device is skipped without notice.
        Iterator resultIterator = ((List) data.getSerializable("resultList")).iterator();
        while (resultIterator.hasNext()) {
            ApplianceInfoGetResult result = (ApplianceInfoGetResult) resultIterator.next();
            Iterator deviceIterator = devices.iterator();

            while (deviceIterator.hasNext()) {
                DataDevice dataDevice = (DataDevice) deviceIterator.next();
                // The comparison calls equals on the device's serial number. A result with a null
                // serial number therefore matches no device.
                if (dataDevice.getSN().equals(result.getSn())) {
                    FamilyTransportManager.updateActivateStatus(transportManager, dataDevice.getSN(), result.isActivated());
                    FamilyTransportManager.updateWanOnlineStatus(transportManager, dataDevice.getSN(), result.isOnline());
                    // The search stops at the first match. Both updates are keyed by serial
                    // number, so a later device with the same number would only repeat the same
                    // calls.
                    break;
                }
            }
        }
    }

    @Override
    public final void onFailure(Bundle data) {
        LogUtils.e("TransportManager", "update device info failed : " + (
                (MSmartError) data.getSerializable(Code.BUNDLE_KEY_ERROR)).toString());
    }
}
