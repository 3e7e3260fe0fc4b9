/*
 * Relays the result of a device subType request to an MSmartMapListener. On success the Bundle's
 * device entry is converted by Util.convertGetSubTypeResultToMap with false; on error, the code
 * and message are passed on. Both paths log under the FamilyDeviceManagerImpl tag first.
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

public final class GetSubTypeCallback implements RequestCallback {

    final MSmartFamilyDeviceManagerImpl deviceManager;
    final MSmartMapListener listener;
    public GetSubTypeCallback(MSmartFamilyDeviceManagerImpl deviceManager,
    							MSmartMapListener listener) {
        this.deviceManager = deviceManager;
        this.listener = listener;
    }

    @Override
    public void onComplete(final Object result) {

        Bundle data = (Bundle)result;
        LogUtils.d("FamilyDeviceManagerImpl",
                "get device subType success");
        // Bundle.get returns null for an absent key, and that null would reach the converter as
        // is.
        DataDevice device = (DataDevice) data.get("device");
        listener.onComplete(Util.convertGetSubTypeResultToMap(device, false));
    }

    @Override
    public void onError(final MSmartError error) {
        LogUtils.e("FamilyDeviceManagerImpl",
                "get device subType failed :" + error.toString());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
