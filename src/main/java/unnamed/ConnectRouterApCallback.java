/*
 * Handles the outcome of connecting the phone to the router's hotspot. Success logs the SSID,
 * reports progress and moves on to finding the device on the router network. Failure goes directly
 * to the manager's failure handling with no retry.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.AddNewDeviceStep;
import com.branoro.msmartsdk.middleware.device.family.configure.AddNewDeviceManager;

/**
 * 连接路由器热点处理
 *
 */
public final class ConnectRouterApCallback implements RequestCallback {
    private static final String TAG = "ConfigureManager";

    final AddNewDeviceManager manager;

    public ConnectRouterApCallback(AddNewDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Object result) {
        Bundle b = (Bundle) result;
        LogUtils.d(TAG, "connect router ap success : " + b.getString("ssid"));
        AddNewDeviceManager.notifyComplete(manager);

        // setStep must come before runSteps so the flow resumes at the find-in-router scan.
        AddNewDeviceManager.setStep(manager, AddNewDeviceStep.FIND_DEVICE_IN_ROUTER);
        AddNewDeviceManager.runSteps(manager);
    }

    @Override
    public void onError(MSmartError error) {
        LogUtils.e(TAG, "connect router ap failed :" + error.toString());
        // Failure is passed to handleFailure, not handleRetry, so the step is left unchanged.
        AddNewDeviceManager.handleFailure(manager, error);
    }

}
