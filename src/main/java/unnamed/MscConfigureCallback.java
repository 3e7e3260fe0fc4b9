/*
 * Reports the result of MSC configuration to the owning DeleteAndConfigureTask's listener. On
 * success, the device from the Bundle is converted with convertScanDeviceResultToMap(device,
 * false). Errors are logged and then go through Util.callOnFailure, not straight to the listener's
 * onError.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

final class MscConfigureCallback implements RequestCallback {

    final DeleteAndConfigureTask configurer;

    MscConfigureCallback(DeleteAndConfigureTask asyncTask) {
        this.configurer = asyncTask;
    }

    @Override
    public final void onComplete(final Object result) {

        // { "device" : DataDevice }
        final Bundle data = (Bundle) result;
        // The whole bundle is logged before the device is read, so its contents show up in the log
        // even if the cast below fails.
        LogUtils.i("FamilyDeviceManagerImpl",
                "configure MSC : " + data.toString());
        final DataDevice device = (DataDevice)data.get("device");
        LogUtils.i("FamilyDeviceManagerImpl",
                "configure MSC success!");
        // false as the second argument differs from the JD progress callbacks, which pass true.
        configurer.listener.onComplete(Util.convertScanDeviceResultToMap(device, false));

    }

    @Override
    public final void onError(final MSmartError error) {
        LogUtils.e("FamilyDeviceManagerImpl", "configure MSC error! errorCode: " + error.getErrorCode() + ", errorMsg = " + error.getErrorMsg());
        Util.callOnFailure(configurer.listener, error);
    }
}
