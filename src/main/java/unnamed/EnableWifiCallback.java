/*
 * Handles the outcome of enabling the phone's Wi-Fi. Success reports progress and moves the flow
 * on to finding the router hotspot. Failure is handed to the manager's failure handling without a
 * retry.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.AddNewDeviceStep;
import com.branoro.msmartsdk.middleware.device.family.configure.AddNewDeviceManager;

/**
 * 启用手机WiFi处理
 *
 */
public final class EnableWifiCallback implements RequestCallback {
    private static final String TAG = "ConfigureManager";

    final AddNewDeviceManager manager;

    public EnableWifiCallback(AddNewDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Object result) {
        LogUtils.d(TAG, "enable wifi success");
        // Progress is reported before the step changes, so notifyComplete runs while the
        // enable-Wi-Fi step is still current.
        AddNewDeviceManager.notifyComplete(manager);

        AddNewDeviceManager.setStep(manager, AddNewDeviceStep.FIND_ROUTER_AP);
        // runSteps continues from the step just set, FIND_ROUTER_AP.
        AddNewDeviceManager.runSteps(manager);

    }

    @Override
    public void onError(MSmartError error) {
        LogUtils.e(TAG, "enable wifi failed :" + error.toString());
        // No step is set on failure, since handleFailure is called rather than handleRetry.
        AddNewDeviceManager.handleFailure(manager, error);
    }

}
