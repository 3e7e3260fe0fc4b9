/*
 * Handles the outcome of connecting the phone to the device's hotspot. Success logs the SSID from
 * the result bundle, reports progress and moves on to reading base information. Failure goes
 * directly to the manager's failure handling with no retry.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.AddNewDeviceStep;
import com.branoro.msmartsdk.middleware.device.family.configure.AddNewDeviceManager;

/**
 * 连接设备热点处理
 *
 */
public final class ConnectDeviceApCallback implements RequestCallback {
    private static final String TAG = "ConfigureManager";

    final AddNewDeviceManager manager;

    public ConnectDeviceApCallback(AddNewDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Object result) {
        Bundle b = (Bundle) result;
        LogUtils.d(TAG, "connect acme ap success : " + b.getString("ssid"));
        AddNewDeviceManager.notifyComplete(manager);

        // setStep must come before runSteps so the flow resumes at base information.
        AddNewDeviceManager.setStep(manager, AddNewDeviceStep.GET_BASE_INFORMATION);
        AddNewDeviceManager.runSteps(manager);

    }

    @Override
    public void onError(MSmartError error) {
        LogUtils.e(TAG, "connect acme ap failed :" + error.toString());
        // Unlike the scan steps, this failure goes to handleFailure rather than handleRetry, so no
        // step is set.
        AddNewDeviceManager.handleFailure(manager, error);
    }

}
