/*
 * Turns each progress Bundle from configuration into a status notification for the owning
 * DeleteAndConfigureWithRegionTask. Each call reads totalStep, currentStep and
 * currentStepDescription and sends them as code 6005 to the task's statusListener when one is set.
 * Once isFinished is true, the bundle's device goes to mapListener as the final result. Errors go
 * straight to mapListener.onError.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.HashMap;
import java.util.Map;

final class WithRegionConfigureProgressCallback implements RequestCallback {

    final DeleteAndConfigureWithRegionTask task;


    WithRegionConfigureProgressCallback(DeleteAndConfigureWithRegionTask deviceManagerTask) {
        this.task = deviceManagerTask;
    }

    @Override
    public final void onComplete(final Object result) {

        Bundle data = (Bundle)result;
        // Missing keys read as 0 or false, so a bundle without isFinished counts as an in-progress
        // step and only notifies progress.
        int totalStep = data.getInt("totalStep");
        int currentStep = data.getInt("currentStep");
        String stepDescription = data.getString("currentStepDescription");
        boolean isFinished = data.getBoolean("isFinished");

        Map<String, Object> progressMap = new HashMap<>();
        progressMap.put("totalStep", totalStep);
        progressMap.put("currentStep", currentStep);
        // The step text is stored under description, not under the bundle's currentStepDescription
        // key.
        progressMap.put("description", stepDescription);

        if (task.statusListener != null) {
            task.statusListener.onNotify(
                    6005, progressMap);
        }

        DataDevice device = (DataDevice) data.getSerializable("device");
        if (isFinished) {
            // 配置结束, 触发返回设备的 Listener
            LogUtils.i("FamilyDeviceManagerImpl",
                    "configure JD device success : " + device.toString());
            // Each progress call ends here or falls through; mapListener gets at most one
            // onComplete per finished bundle.
            task.mapListener.onComplete(Util.convertScanDeviceResultToMap(device, true));
            return;
        }
    }

    @Override
    public final void onError(final MSmartError error) {
        LogUtils.e("FamilyDeviceManagerImpl",
                "configure Jd device failed :" + error.toString());
        task.mapListener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
