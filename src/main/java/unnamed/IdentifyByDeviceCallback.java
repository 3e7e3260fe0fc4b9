/*
 * Follows a multi-step device identification in which each Bundle passed to onComplete reports
 * progress. That progress goes to the optional status listener as notification 6005, with a map of
 * the total step, the current step and a description. Only a Bundle whose isFinished flag is true
 * produces the final device map on the MSmartMapListener. Errors are logged and go to
 * Util.callOnFailure.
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
import com.branoro.msmartsdk.openapi.MSmartStatusNotifyListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备-添加回调函数
 */
public final class IdentifyByDeviceCallback implements RequestCallback {
    final MSmartFamilyDeviceManagerImpl deviceManager;
    final MSmartStatusNotifyListener statusListener;
    final MSmartMapListener listener;

    public IdentifyByDeviceCallback(MSmartFamilyDeviceManagerImpl deviceManager, MSmartStatusNotifyListener statusListener, MSmartMapListener listener) {
        this.deviceManager = deviceManager;
        this.statusListener = statusListener;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Object object) {
        Bundle bundle = (Bundle) object;
        LogUtils.i("FamilyDeviceManagerImpl", "identify By Device success : " + bundle.toString());
        // Missing keys read as Bundle defaults: 0 for the ints, null for the string and false for
        // isFinished.
        int totalStep = bundle.getInt("totalStep");
        int currentStep = bundle.getInt("currentStep");
        String currentStepDescription = bundle.getString("currentStepDescription");
        boolean isFinished = bundle.getBoolean("isFinished");

        // The description is stored under "description" rather than the Bundle's key; e.g. step 2
        // of 5 gives {totalStep=5, currentStep=2, description=...}.
        Map<String, Object> statusMap = new HashMap<String, Object>();
        statusMap.put("totalStep", totalStep);
        statusMap.put("currentStep", currentStep);
        statusMap.put("description", currentStepDescription);
        // The status listener may be null; progress is then dropped, while the final result still
        // arrives.
        if (statusListener != null)
            statusListener.onNotify(6005, statusMap);

        DataDevice device = (DataDevice) bundle.getSerializable("device");
        LogUtils.i("isFinished " + isFinished);
        if (isFinished) {
            LogUtils.i("FamilyDeviceManagerImpl", "identify by device success : " + device.toString());
            listener.onComplete(Util.convertDataDeviceToMap(device, true));
        }
    }

    @Override
    public final void onError(MSmartError error) {
        LogUtils.e("FamilyDeviceManagerImpl", "identify By Device failed: " + error.toString());
        Util.callOnFailure(listener, error);
    }
}
