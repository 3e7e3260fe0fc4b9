/*
 * Reports a saved error to the new-device manager's caller once a request finishes, whatever its
 * result.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.configure.AddNewDeviceManager;

/**
 * 无论请求结果如何，都以保存的错误回调失败
 *
 */
public final class NewDeviceFailureCallback implements RequestCallback {
    /**
     * Error fixed at construction; it is the only error this callback ever reports.
     */
    final MSmartError error;
    final AddNewDeviceManager manager;

    public NewDeviceFailureCallback(AddNewDeviceManager manager, MSmartError error) {
        this.manager = manager;
        this.error = error;
    }

    @Override
    public void onComplete(Object result) {
        // The request's result is ignored; a completed request still ends in failure.
        Util.callOnFailure(AddNewDeviceManager.getCallback(manager), this.error);
    }

    @Override
    public void onError(MSmartError error) {
        // The parameter error is ignored in favour of the saved field, so both paths report the
        // same error.
        Util.callOnFailure(AddNewDeviceManager.getCallback(manager), this.error);
    }

}
