/*
 * Callback for sending the MSC multi-broadcast. Completion does nothing, and an error is only
 * logged, without changing the step or notifying the manager, so this callback neither advances
 * nor stops the flow.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceManager;

public final class MultiBroadcastCallback implements RequestCallback {
  final AddMSCDeviceManager manager;

  public MultiBroadcastCallback(AddMSCDeviceManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object obj) {
  }

  @Override
  public final void onError(MSmartError error) {
    LogUtils.e("AddMSCDeviceManager", new StringBuilder().append("send MSC multi-broadcast failed : ").append(error.toString()).toString());
  }
}
