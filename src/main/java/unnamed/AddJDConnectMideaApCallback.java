/*
 * Callback for the step in the AddJDDeviceManager flow where the phone joins the appliance's own
 * access point. On success it expects a Bundle, logs its ssid, reports progress, switches the
 * manager to GET_BASE_INFORMATION and only then runs the step. On error it logs and passes the
 * error to notifyFailure.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceStep;

/**
 * After joining the device's own AP, advances to GET_BASE_INFORMATION; any error ends the flow
 * through failConfigure without a retry.
 */
public final class AddJDConnectMideaApCallback
  implements RequestCallback
{
  public AddJDConnectMideaApCallback(AddJDDeviceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object data) {
    // A result that is not a Bundle throws ClassCastException here, before any progress is
    // reported.
    Bundle bundle = (Bundle)data;
    LogUtils.d("AddJDDeviceManager", "connect midea ap success : " + bundle.getString("ssid"));

    AddJDDeviceManager.reportProgress(this.manager);
    AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.GET_BASE_INFORMATION);
    AddJDDeviceManager.runStep(this.manager);
  }

  @Override
  public final void onError(MSmartError error) {
    LogUtils.e("AddJDDeviceManager", "connect midea ap failed :" + error.toString());
    AddJDDeviceManager.notifyFailure(this.manager, error);
  }

  final AddJDDeviceManager manager;
}
