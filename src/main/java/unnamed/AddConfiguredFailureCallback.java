/*
 * Reports a saved error to the configured-device manager's caller once a request finishes,
 * whatever the request's outcome.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.configure.AddConfiguredDeviceManager;

/**
 * 无论请求结果如何，都以保存的错误回调失败
 *
 */
public final class AddConfiguredFailureCallback implements RequestCallback {
    /**
     * Error captured at construction; it is the only error ever reported by this callback.
     */
    final MSmartError error;
    final AddConfiguredDeviceManager manager;

    public AddConfiguredFailureCallback(AddConfiguredDeviceManager manager, MSmartError error) {
        this.manager = manager;
        this.error = error;
    }

    @Override
    public void onComplete(Object result) {
        // Only the success path logs before reporting the saved error.
        LogUtils.e("AddConfiguredManager", "call on failure : " + error.toString());
        Util.callOnFailure(AddConfiguredDeviceManager.getCallback(manager), error);
    }

    @Override
    public void onError(MSmartError error) {
        // The incoming error parameter is ignored and the saved field is reported instead, so the
        // caller gets the same error on both paths.
        Util.callOnFailure(AddConfiguredDeviceManager.getCallback(manager), this.error);
    }
}
