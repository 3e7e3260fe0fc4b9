/*
 * Adapts a RequestCallback to an MSmartListener for a configure reset: the result object is
 * dropped and only completion is signalled, while errors pass on their code and message. Its
 * behavior and log text match ResetConfigureCallback.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

public final class ResetConfigureAltCallback implements RequestCallback {

    final MSmartFamilyDeviceManagerImpl deviceManager;
    final MSmartListener listener;

    public ResetConfigureAltCallback(MSmartFamilyDeviceManagerImpl deviceManager,
    							MSmartListener listener) {
        this.deviceManager = deviceManager;
        this.listener = listener;
    }

    @Override
    public void onComplete(final Object result) {
        LogUtils.d("FamilyDeviceManagerImpl",
                "reset configure success");
        // The listener's no-argument onComplete means nothing from result reaches the caller.
        listener.onComplete();
    }

    @Override
    public void onError(final MSmartError error) {
        LogUtils.e("FamilyDeviceManagerImpl",
                "reset configure failed :" + error.toString());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
