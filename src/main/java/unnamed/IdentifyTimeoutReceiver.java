/*
 * Receives the identification timer broadcasts and turns them into actions on the IdentifyManager.
 * A channel-creation timeout rewinds to CHANNEL_IS_CREATE and requests a retry with error 4080.
 * The end of the identification timer fails the sequence with 4071 unless the device has already
 * answered. Any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.IdentifyManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.IdentifyStep;

public final class IdentifyTimeoutReceiver extends BroadcastReceiver  {
    public IdentifyTimeoutReceiver(IdentifyManager manager){
        this.manager = manager;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the literal means a null action cannot throw; it simply matches
        // neither branch.
        if ("time_action_create_channel_identify".equals(action)) {
            LogUtils.d(IdentifyManager.getTag(), "receive create channel timeout : " + action);
            IdentifyManager.setStep(manager,IdentifyStep.CHANNEL_IS_CREATE);
            IdentifyManager.requestRetry(manager,new MSmartError(4080));
        } else if ("time_action_device_identification".equals(action)) {
            LogUtils.d(IdentifyManager.getTag(), "device identification timer end : " + action);
            if (!IdentifyManager.isIdentifyResponded(manager)) {
                LogUtils.e(IdentifyManager.getTag(), "device identification timeout");
               IdentifyManager.notifyFailure(manager,new MSmartError(4071));
            }
        }

    }

    private final IdentifyManager manager;

}
