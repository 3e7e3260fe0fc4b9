/*
 * Handles the outcome of connecting an AddMSCDeviceManager to the router access point. On success
 * it stores the router's security string and moves the flow to MSC_MULTI_BROADCAST. On error it
 * ends the flow through notifyFailure, with no retry.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceStep;

public final class AddMSCConnectRouterCallback implements RequestCallback {
  final AddMSCDeviceManager manager;

  public AddMSCConnectRouterCallback(AddMSCDeviceManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object obj) {
    Bundle data = (Bundle) obj;
    LogUtils.d("AddMSCDeviceManager", new StringBuilder().append("connect router ap success : ").append(data.getString("ssid")).toString());
    // setRouterSecurity is called before setStep and runStep, so the value is already on the
    // manager when the next step runs; a missing "capabilities" key stores null.
    AddMSCDeviceManager.setRouterSecurity(manager, data.getString("capabilities"));
    AddMSCDeviceManager.setStep(manager, AddMSCDeviceStep.MSC_MULTI_BROADCAST);
    AddMSCDeviceManager.runStep(manager);
  }

  @Override
  public final void onError(MSmartError error) {
    LogUtils.e("AddMSCDeviceManager", new StringBuilder().append("connect router ap failed :").append(error.toString()).toString());
    AddMSCDeviceManager.notifyFailure(manager, error);
  }
}
