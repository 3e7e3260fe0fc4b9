/*
 * Handles results of a scan of the router network for the device being added, matching scanned
 * devices by serial number. On a match it copies the device id, IP and port onto the manager's
 * device, removes the router scan listener and moves on to channel creation. When no attempts
 * remain, or the scan fails, it removes the listener, sets the step back to finding the device in
 * the router and asks the manager to retry.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.AddNewDeviceStep;
import com.branoro.msmartsdk.middleware.device.family.configure.AddNewDeviceManager;

import java.util.ArrayList;

/**
 * 在连接的路由器上搜索设备处理
 *
 */
public final class AddNewDeviceFindDeviceInRouterCallback implements RequestCallback {
    private static final String TAG = "ConfigureManager";

    final AddNewDeviceManager manager;

    public AddNewDeviceFindDeviceInRouterCallback(AddNewDeviceManager manager) {
        this.manager = manager;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onComplete(Object result) {
        Bundle b = (Bundle) result;
        // The bundle carries the scanned list under resultList and the remaining attempt count
        // under remainTimes; a missing remainTimes reads as 0 and goes to the timeout branch.
        ArrayList<DataDevice> deviceList = (ArrayList<DataDevice>) b.getSerializable("resultList");
        int remainTimes = b.getInt("remainTimes");

        // While attempts remain but no device matches, nothing is changed and the listener stays
        // registered for the next result.
        if (remainTimes > 0) {
            for (DataDevice device : deviceList) {
                // Matching uses the serial number only, and the break below makes the first match
                // win.
                if (device.getSN().equals(AddNewDeviceManager.getDevice(manager).getSN())) {
                    // The listener is removed before the device fields are copied and the flow
                    // moves on.
                    BroadcastManager.getInstance().unregisterListener(AddNewDeviceManager.getRouterDeviceListener(manager));
                    AddNewDeviceManager.getDevice(manager).setDeviceId(device.getDecDeviceId());
                    AddNewDeviceManager.getDevice(manager).setIP(device.getIP());
                    AddNewDeviceManager.getDevice(manager).setPort(device.getPort());
                    LogUtils.d(TAG, "find device in router success");
                    AddNewDeviceManager.notifyComplete(manager);

                    // setStep must come before runSteps so the flow resumes at channel creation.
                    AddNewDeviceManager.setStep(manager, AddNewDeviceStep.CHANNEL_IS_CREATE);
                    AddNewDeviceManager.runSteps(manager);
                    break;
                }
            }
        } else {
            LogUtils.d(TAG, "find device in router 广播扫描超时");
            BroadcastManager.getInstance().unregisterListener(AddNewDeviceManager.getRouterDeviceListener(manager));
            AddNewDeviceManager.setStep(manager, AddNewDeviceStep.FIND_DEVICE_IN_ROUTER);
            // Running out of attempts is turned into the fixed error 4039 for the retry handling.
            AddNewDeviceManager.handleRetry(manager, new MSmartError(4039));
        }
    }

    @Override
    public void onError(MSmartError error) {
        // The same listener clean-up and step reset as the timeout branch, but the request's own
        // error is passed to handleRetry.
        BroadcastManager.getInstance().unregisterListener(AddNewDeviceManager.getRouterDeviceListener(manager));
        LogUtils.e(TAG, "find device in router failed : " + error.toString());
        AddNewDeviceManager.setStep(manager, AddNewDeviceStep.FIND_DEVICE_IN_ROUTER);
        AddNewDeviceManager.handleRetry(manager, error);
    }

}
