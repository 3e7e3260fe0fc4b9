/*
 * Adapts the result of adding a device by SSID to an MSmartMapListener: a success Bundle is
 * unpacked into a device map, and an error is logged and forwarded through Util.callOnFailure.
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
 * 根据SSID添加设备回调函数
 */
public final class AddDeviceBySsidCallback implements RequestCallback {
    final MSmartFamilyDeviceManagerImpl deviceManager;
    final MSmartMapListener listener;

    public AddDeviceBySsidCallback(MSmartFamilyDeviceManagerImpl deviceManager, MSmartMapListener listener) {
        this.deviceManager = deviceManager;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Object result) {
        // The Bundle has to carry a DataDevice under the key "device"; it is converted with the
        // second flag set to true.
        DataDevice device = (DataDevice) ((Bundle) result).getSerializable("device");
        listener.onComplete(Util.convertDataDeviceToMap(device, true));
    }

    @Override
    public final void onError(MSmartError error) {
        LogUtils.e("FamilyDeviceManagerImpl", "add device by ssid failed :" + error.toString());
        Util.callOnFailure(listener, error);
    }
}
