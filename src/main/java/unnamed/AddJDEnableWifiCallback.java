/*
 * Callback for the enable-Wi-Fi step of the AddJDDeviceManager flow. Success ignores the data
 * argument, reports progress, sets the step to FIND_ROUTER_AP and runs it. An error is logged and
 * passed to notifyFailure, and the step is left unchanged.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceStep;

/**
 * Moves the JD flow from ENABLE_WIFI to FIND_ROUTER_AP. A failure is terminal: failConfigure is
 * called with no step reset and no retry.
 */
public final class AddJDEnableWifiCallback
  implements RequestCallback
{
  public AddJDEnableWifiCallback(AddJDDeviceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object data) {
    LogUtils.d("AddJDDeviceManager", "enable wifi success");
    AddJDDeviceManager.reportProgress(this.manager);
    AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.FIND_ROUTER_AP);
    // runStep comes last, so it starts after the step has already been changed.
    AddJDDeviceManager.runStep(this.manager);
  }
  @Override
  public final void onError(MSmartError error) {
    LogUtils.e("AddJDDeviceManager", "enable wifi failed :" + error.toString());
    AddJDDeviceManager.notifyFailure(this.manager, error);
  }

  final AddJDDeviceManager manager;
}
