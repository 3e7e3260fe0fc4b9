/*
 * Receives each router search result during the add-configured-device flow and decides whether the
 * flow advances. A Bundle with a positive remainTimes is scanned for a device whose SSID equals
 * the manager's target. A match stops broadcast listening and is stored as the found device, and
 * it moves the flow to WRITE_DEVICE_ID when its identification timeout is 0. A non-positive
 * remainTimes or an error stops listening and records an error on the manager.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.AddConfiguredDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.AddConfiguredDeviceStep;

import java.util.ArrayList;
import java.util.Iterator;

public final class FindDeviceInRouterCallback
        implements RequestCallback {
    final AddConfiguredDeviceManager manager;

    public FindDeviceInRouterCallback(AddConfiguredDeviceManager configuredDeviceManager) {
        this.manager = configuredDeviceManager;
    }

    @Override
    public final void onComplete(Object object) {
        Bundle bundle = (Bundle) object;
        ArrayList arrayList = (ArrayList) bundle.getSerializable("resultList");
        int remainTimes = bundle.getInt("remainTimes");
        // With attempts left and no SSID match, nothing is changed here.
        if (remainTimes > 0) {
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                DataDevice dataDevice = (DataDevice) iterator.next();
                // Uses case-sensitive equals, unlike the equalsIgnoreCase match in the configure
                // tasks.
                if (dataDevice.getSSID().equals(AddConfiguredDeviceManager.getTargetSsid(this.manager))) {
                    BroadcastManager.getInstance().unregisterListener(AddConfiguredDeviceManager.getBroadcastListener(this.manager));
                    AddConfiguredDeviceManager.setFoundDevice(this.manager, dataDevice);
                    LogUtils.d("AddConfiguredManager", "find device in router success : " + dataDevice.toString());
                    // A nonzero timeout sets error 4070 instead, and the loop goes on with any
                    // remaining entries, which can set the error again.
                    if (dataDevice.getIdentificationTimeOut() == 0) {
                        AddConfiguredDeviceManager.setStep(this.manager, AddConfiguredDeviceStep.WRITE_DEVICE_ID);
                        AddConfiguredDeviceManager.proceedToNextStep(this.manager);
                        return;
                    }
                    LogUtils.e("AddConfiguredManager", "need identification");
                    AddConfiguredDeviceManager.setError(this.manager, new MSmartError(4070));
                }
            }
        } else {
            // Out of attempts: the listener is removed and error 4039 is recorded.
            BroadcastManager.getInstance().unregisterListener(AddConfiguredDeviceManager.getBroadcastListener(this.manager));
            LogUtils.e("AddConfiguredManager", "find device in router timeout ");
            AddConfiguredDeviceManager.setError(this.manager, new MSmartError(4039));
        }
    }

    @Override
    public final void onError(MSmartError mSmartError) {
        // Same cleanup as the timeout branch, but the incoming error is kept.
        BroadcastManager.getInstance().unregisterListener(AddConfiguredDeviceManager.getBroadcastListener(this.manager));
        LogUtils.e("AddConfiguredManager", "find device in router failed : " + mSmartError.toString());
        AddConfiguredDeviceManager.setError(this.manager, mSmartError);
    }
}
