/*
 * Broadcast receiver tied to an AddMSCDeviceManager that reacts only to the
 * "time_action_create_channel_msc" action. When that action arrives it makes CHANNEL_IS_CREATE
 * current and asks the manager to retry with error 4081.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceStep;

public final class CreateChannelTimeoutReceiver extends BroadcastReceiver {
  final AddMSCDeviceManager manager;

  public CreateChannelTimeoutReceiver(AddMSCDeviceManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Putting the literal on the left keeps a null action from throwing; every other action is
    // ignored.
    if ("time_action_create_channel_msc".equals(action)) {
      LogUtils.d("AddMSCDeviceManager", new StringBuilder().append("receive create channel timeout : ").append(action).toString());
      AddMSCDeviceManager.setStep(manager, AddMSCDeviceStep.CHANNEL_IS_CREATE);
      AddMSCDeviceManager.retry(manager, new MSmartError(4081));
    }
  }
}
