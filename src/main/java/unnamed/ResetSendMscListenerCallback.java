/*
 * Behaves like ResetSendMscCallback, passing the result of a reset request to an MSmartListener.
 * On success it logs at debug level and calls onComplete with no data. On error it logs and calls
 * onError with the error's code and message.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

/**
 * 重置“发现设备”网络回调函数
 */
public final class ResetSendMscListenerCallback implements RequestCallback {
    final MSmartFamilyDeviceManagerImpl deviceManager;
    final MSmartListener listener;

    public ResetSendMscListenerCallback(MSmartFamilyDeviceManagerImpl deviceManager, MSmartListener listener) {
        this.deviceManager = deviceManager;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Object result) {
        // The result argument is not read, since the listener's onComplete takes no value.
        LogUtils.d("FamilyDeviceManagerImpl", "reset SendMSC success");
        listener.onComplete();
    }

    @Override
    public final void onError(MSmartError error) {
        LogUtils.e("FamilyDeviceManagerImpl", "reset SendMSC failed :" + error.toString());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
