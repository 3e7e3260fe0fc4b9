/*
 * Reacts to the create-channel timeout broadcast for the new-device flow. It sets the manager back
 * to the channel-creation step and hands the fixed error 4078 to the manager's retry handling.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.AddNewDeviceStep;
import com.branoro.msmartsdk.middleware.device.family.configure.AddNewDeviceManager;

/**
 * 设备连接通道超时广播
 *
 */
public final class NewChannelTimeoutReceiver extends BroadcastReceiver {
    private static final String TAG = "ConfigureManager";

    final AddNewDeviceManager manager;

    public NewChannelTimeoutReceiver(AddNewDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only this exact action triggers work; it differs from the configured-device flow's
        // action, so each receiver reacts only to its own timeout.
        if ("time_action_create_channel_new".equals(action)) {
            LogUtils.d(TAG, "receive create channel timeout : " + action);
            // The step is set before handleRetry, so the retry handling sees channel creation as
            // the current step.
            AddNewDeviceManager.setStep(manager, AddNewDeviceStep.CHANNEL_IS_CREATE);
            AddNewDeviceManager.handleRetry(manager, new MSmartError(4078));
        }
    }
}
