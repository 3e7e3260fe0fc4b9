/*
 * Reports configuration progress and outcome for DeleteAndConfigureDirectApTask. onComplete copies
 * the step counts and description from each Bundle into a map for the status listener, which is
 * notified with code 6005 only when one was supplied. When the Bundle says isFinished, its device
 * is converted with Util.convertDataDeviceToMap and passed to the task's map listener. onError
 * forwards the code and message to that same listener.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.HashMap;

final class DirectApConfigureProgressCallback
        implements RequestCallback {
    final DeleteAndConfigureDirectApTask task;

    DirectApConfigureProgressCallback(DeleteAndConfigureDirectApTask deleteAndConfigureDirectApTask) {
        this.task = deleteAndConfigureDirectApTask;
    }

    @Override
    public final void onComplete(Object object) {
        Bundle bundle = (Bundle) object;
        int totalStep = bundle.getInt("totalStep");
        int currentStep = bundle.getInt("currentStep");
        String currentStepDescription = bundle.getString("currentStepDescription");
        boolean isFinished = bundle.getBoolean("isFinished");
        // The map uses description as the key for the Bundle's currentStepDescription; missing
        // step counts come through as 0.
        HashMap<String, Object> statusMap = new HashMap<String, Object>();
        statusMap.put("totalStep", totalStep);
        statusMap.put("currentStep", currentStep);
        statusMap.put("description", currentStepDescription);
        if (this.task.statusListener != null) {
            this.task.statusListener.onNotify(6005, statusMap);
        }
        DataDevice dataDevice = (DataDevice) bundle.getSerializable("device");
        LogUtils.i("isFinished " + isFinished);
        // Only the final Bundle completes the map listener; the device read above is used only on
        // that call.
        if (isFinished) {
            LogUtils.i("FamilyDeviceManagerImpl", "configure success : " + dataDevice.toString());
            this.task.mapListener.onComplete(Util.convertDataDeviceToMap(dataDevice, true));
        }
    }

    @Override
    public final void onError(MSmartError mSmartError) {
        LogUtils.e("FamilyDeviceManagerImpl", "configure device failed :" + mSmartError.toString());
        this.task.mapListener.onError(mSmartError.getErrorCode(), mSmartError.getErrorMsg());
    }
}
