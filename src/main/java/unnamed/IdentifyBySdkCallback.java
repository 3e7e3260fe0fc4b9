/*
 * Turns the outcome of identifying a device through the SDK into calls on an MSmartMapListener.
 * Every Bundle is logged, but only one flagged isFinished produces a result: its DataDevice is
 * converted to a map with the flag true. Errors are logged and handed to Util.callOnFailure.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

/**
 * 通过SDK识别设备回调函数
 */
public final class IdentifyBySdkCallback implements RequestCallback {
    final MSmartFamilyDeviceManagerImpl deviceManager;
    final MSmartMapListener listener;

    public IdentifyBySdkCallback(MSmartFamilyDeviceManagerImpl deviceManager, MSmartMapListener listener) {
        this.deviceManager = deviceManager;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Object object) {
        Bundle bundle = (Bundle) object;
        LogUtils.i("FamilyDeviceManagerImpl", "identify By SDK : " + bundle.toString());
        // Progress of the earlier steps comes here too; only the finished one holds the device.
        if (!bundle.getBoolean("isFinished")) {
            // A missing isFinished key reads as false, so such a Bundle is dropped after logging.
            return;
        }
        // Unlike IdentifyByDeviceCallback, no step progress is forwarded anywhere.
        DataDevice device = (DataDevice) bundle.getSerializable("device");
        listener.onComplete(Util.convertDataDeviceToMap(device, true));
    }

    @Override
    public final void onError(MSmartError error) {
        LogUtils.e("FamilyDeviceManagerImpl", "identify By SDK : " + error.toString());
        Util.callOnFailure(listener, error);
    }
}
