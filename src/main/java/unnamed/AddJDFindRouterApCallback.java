/*
 * Handles the result of locating the router access point. On success, the SSID is only logged. The
 * router's security capabilities string is stored on the manager, progress is reported, and the
 * flow moves on to CONNECT_MIDEA_AP and runs it. An error is not retried: it goes straight to
 * notifyFailure.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceStep;

public final class AddJDFindRouterApCallback
  implements RequestCallback
{
  public AddJDFindRouterApCallback(AddJDDeviceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object data)
  {
    Bundle bundle = (Bundle)data;
    String originalSSID = bundle.getString("ssid");
    LogUtils.d("AddJDDeviceManager", "connect router ap success : " + originalSSID);

    // The security string must be stored before runStep, because the next steps start from this
    // call and run with the manager's state as it is then.
    AddJDDeviceManager.setRouterSecurity(this.manager, bundle.getString("capabilities"));

    AddJDDeviceManager.reportProgress(this.manager);
    AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.CONNECT_MIDEA_AP);
    AddJDDeviceManager.runStep(this.manager);
  }

  @Override
  public final void onError(MSmartError error)
  {
    LogUtils.e("AddJDDeviceManager", "connect midea ap failed :" + error.toString());
    AddJDDeviceManager.notifyFailure(this.manager, error);
  }

  final AddJDDeviceManager manager;
}
