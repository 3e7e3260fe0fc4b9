/*
 * Handles results of the base-information scan for a new device. The first device in a non-empty
 * result list becomes the manager's device, the base-info listener is removed, and the flow moves
 * on to writing the device id. When no attempts remain, it sets the same step again and retries
 * with the fixed error 4033.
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
 * 获取基本信息处理
 *
 */
public final class BaseInformationCallback implements RequestCallback {
    private static final String TAG = "ConfigureManager";

    final AddNewDeviceManager manager;

    public BaseInformationCallback(AddNewDeviceManager manager) {
        this.manager = manager;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onComplete(Object result) {
        Bundle b = (Bundle) result;
        // The list is read from resultList and the remaining attempts from remainTimes; a missing
        // remainTimes reads as 0, which takes the retry branch.
        ArrayList<DataDevice> deviceList = (ArrayList<DataDevice>) b.getSerializable("resultList");
        int remainTimes = b.getInt("remainTimes");

        if (remainTimes > 0) {
            // An empty list while attempts remain does nothing, leaving the listener registered
            // for a later result.
            if (deviceList.size() > 0) {
                // Only element 0 is used; any further devices in the list are ignored.
                AddNewDeviceManager.setDevice(manager, deviceList.get(0));
                BroadcastManager.getInstance().unregisterListener(AddNewDeviceManager.getBaseInfoListener(manager));
                LogUtils.d(TAG, "getBaseInformation success");
                AddNewDeviceManager.notifyComplete(manager);

                AddNewDeviceManager.setStep(manager, AddNewDeviceStep.WRITE_DEVICE_ID);
                AddNewDeviceManager.runSteps(manager);
            }
        } else {
            AddNewDeviceManager.setStep(manager, AddNewDeviceStep.GET_BASE_INFORMATION);
            // The step is set to GET_BASE_INFORMATION before handleRetry, so a retry repeats this
            // scan.
            AddNewDeviceManager.handleRetry(manager, new MSmartError(4033));
        }
    }

    @Override
    public void onError(MSmartError error) {
        // The listener is unregistered first; then the step is reset and the request's own error
        // is passed unchanged to handleRetry.
        BroadcastManager.getInstance().unregisterListener(AddNewDeviceManager.getBaseInfoListener(manager));
        LogUtils.e(TAG, "get base information failed : " + error.toString());
        AddNewDeviceManager.setStep(manager, AddNewDeviceStep.GET_BASE_INFORMATION);
        AddNewDeviceManager.handleRetry(manager, error);
    }

}
