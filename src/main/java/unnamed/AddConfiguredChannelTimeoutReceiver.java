/*
 * Reacts to the create-channel timeout broadcast for the configured-device flow. It sets the
 * manager back to the channel-creation step and hands a fixed error 4079 to the manager's retry
 * handling.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.AddConfiguredDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.AddConfiguredDeviceStep;

/**
 * 设备连接通道超时广播
 */
public final class AddConfiguredChannelTimeoutReceiver extends BroadcastReceiver {
    /**
     * Manager whose step and retry state this receiver changes; it is set once in the constructor.
     */
    final AddConfiguredDeviceManager manager;

    public AddConfiguredChannelTimeoutReceiver(AddConfiguredDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only this exact action string triggers any work; any other action delivered here returns
        // without touching the manager.
        if ("time_action_create_channel_configured".equals(action)) {
            LogUtils.d("AddConfiguredManager", "receive create channel timeout : " + action);
            // The step is set before handleRetry is called, so the retry handling runs with
            // channel creation as the current step.
            AddConfiguredDeviceManager.setStep(manager, AddConfiguredDeviceStep.CHANNEL_IS_CREATE);
            AddConfiguredDeviceManager.handleRetry(manager, new MSmartError(4079));
        }
    }
}
