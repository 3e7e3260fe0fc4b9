/*
 * Callback for the Wi-Fi enabling step of AddMSCDeviceManager. Success ignores the result object,
 * moves the flow on to CONNECT_ROUTER_AP and runs it; failure ends the flow through notifyFailure.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceStep;

public final class AddMSCEnableWifiCallback implements RequestCallback {
  final AddMSCDeviceManager manager;

  public AddMSCEnableWifiCallback(AddMSCDeviceManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object obj) {
    LogUtils.d("AddMSCDeviceManager", "enable wifi success");
    // setStep comes first, so runStep is invoked with CONNECT_ROUTER_AP already set on the
    // manager.
    AddMSCDeviceManager.setStep(manager, AddMSCDeviceStep.CONNECT_ROUTER_AP);
    AddMSCDeviceManager.runStep(manager);
  }

  @Override
  public final void onError(MSmartError error) {
    LogUtils.e("AddMSCDeviceManager", new StringBuilder().append("enable wifi failed :").append(error.toString()).toString());
    AddMSCDeviceManager.notifyFailure(manager, error);
  }
}
