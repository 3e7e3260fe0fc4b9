/*
 * Wraps a caller's callback for reconnecting to the router used during configuration. On either
 * outcome it first clears the manager's stored information. It then forwards success with a null
 * result, or the request's own error, to the wrapped callback.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.configure.AddNewDeviceManager;

/**
 * 重连当前所配网的路由器处理
 *
 */
public final class ReconnectCallback implements RequestCallback {
    final RequestCallback callback;
    final AddNewDeviceManager manager;

    public ReconnectCallback(AddNewDeviceManager manager, RequestCallback callback) {
        this.manager = manager;
        // Callback supplied by the caller; it receives the final reconnect result.
        this.callback = callback;
    }

    @Override
    public void onComplete(Object result) {
        Bundle b = (Bundle) result;
        LogUtils.i("ConfigureManager", "reconnect success : " + b.getString("ssid"));
        // clearInfo runs before the caller is notified, so the caller hears back only after the
        // manager's information has been cleared.
        AddNewDeviceManager.clearInfo(manager);
        // The reconnect bundle is not passed on; the caller receives null on success.
        Util.callOnSuccess(callback, null);
    }

    @Override
    public void onError(MSmartError error) {
        LogUtils.i("ConfigureManager", "reconnect failed : " + error.toString());
        AddNewDeviceManager.clearInfo(manager);
        // Failure also clears the manager first, then forwards the request's error unchanged.
        Util.callOnFailure(callback, error);
    }

}
