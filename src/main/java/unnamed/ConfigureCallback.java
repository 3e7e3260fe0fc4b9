/*
 * Relays the result of the configuration started by DeleteAndReconfigureTask to that task's
 * MSmartMapListener. On success it unpacks the configured device from the Bundle into a map. On
 * failure it logs the error code and message and passes the error to Util.callOnFailure.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

/**
 * 设备配置的网络回调函数 
 */
final class ConfigureCallback implements RequestCallback {
    final DeleteAndReconfigureTask task;

    ConfigureCallback(DeleteAndReconfigureTask task) {
        this.task = task;
    }

    @Override
    public final void onComplete(Object object) {
        Bundle bundle = (Bundle) object;
        LogUtils.i("FamilyDeviceManagerImpl", "configure MSC : " + bundle.toString());
        DataDevice device = (DataDevice) bundle.get("device");
        LogUtils.i("FamilyDeviceManagerImpl", "configure MSC success!");
        // Unlike the add-by-SSID path, the device is converted with convertScanDeviceResultToMap
        // and the flag false.
        task.listener.onComplete(Util.convertScanDeviceResultToMap(device, false));
    }

    @Override
    public final void onError(MSmartError error) {
        LogUtils.e("FamilyDeviceManagerImpl", "configure MSC error! errorCode: " + error.getErrorCode() + ", errorMsg = " + error.getErrorMsg());
        Util.callOnFailure(task.listener, error);
    }
}
