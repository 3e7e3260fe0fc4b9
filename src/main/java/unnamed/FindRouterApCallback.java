/*
 * Handles the result of locating the router hotspot. Success saves the capabilities string from
 * the result bundle as the manager's router security, reports progress and moves on to the
 * access-point connect step. Failure is handed to the manager's failure handling without a retry.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.AddNewDeviceStep;
import com.branoro.msmartsdk.middleware.device.family.configure.AddNewDeviceManager;

/**
 * 连接无线路由器热点处理
 *
 */
public final class FindRouterApCallback implements RequestCallback {
    private static final String TAG = "ConfigureManager";

    final AddNewDeviceManager manager;

    public FindRouterApCallback(AddNewDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Object result) {
        Bundle b = (Bundle) result;
        LogUtils.d(TAG, "connect router ap success : ssid = " + b.getString("ssid") + ", capabilities = " + b.getString("capabilities"));
        // The capabilities value is stored on the manager before the flow moves on; a missing key
        // makes it null.
        AddNewDeviceManager.setRouterSecurity(manager, b.getString("capabilities"));
        AddNewDeviceManager.notifyComplete(manager);

        AddNewDeviceManager.setStep(manager, AddNewDeviceStep.CONNECT_MIDEA_AP);
        // setStep must come before runSteps so the flow continues at the step set just above.
        AddNewDeviceManager.runSteps(manager);
    }

    @Override
    public void onError(MSmartError error) {
        LogUtils.e(TAG, "connect acme ap failed :" + error.toString());
        // handleFailure is used instead of handleRetry, so this step is never retried here.
        AddNewDeviceManager.handleFailure(manager, error);
    }
}
