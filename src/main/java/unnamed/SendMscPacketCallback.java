/*
 * Only logs the outcome of sending an MSC packet; no listener is notified on success or failure,
 * so callers get no result through this callback and the stored manager is never read.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;

public final class SendMscPacketCallback implements RequestCallback {

    final MSmartFamilyDeviceManagerImpl deviceManager;

    public SendMscPacketCallback(MSmartFamilyDeviceManagerImpl deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public void onComplete(final Object result) {
        LogUtils.i("FamilyDeviceManagerImpl", "sendMscPacket success!");
    }

    @Override
    public void onError(final MSmartError error) {
        LogUtils.e("FamilyDeviceManagerImpl", "sendMscPacket failed : " + error.toString());
    }
}
