/*
 * Advances an AddJDDeviceManager's setup once its router connection attempt resolves. On success
 * it logs the SSID from the result Bundle, reports progress, moves the manager to
 * FIND_DEVICE_IN_ROUTER and runs that step. On failure it logs the error and hands it to the
 * manager's retry-or-fail path.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceStep;

public final class AddJDConnectRouterCallback implements RequestCallback {
  final AddJDDeviceManager manager;

  public AddJDConnectRouterCallback(AddJDDeviceManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object obj) {
    // The result must be a Bundle; any other object throws ClassCastException here before progress
    // is reported.
    LogUtils.d("AddJDDeviceManager", new StringBuilder().append("connect router ap success : ").append(((Bundle) obj).getString("ssid")).toString());
    AddJDDeviceManager.reportProgress(manager);
    AddJDDeviceManager.setStep(manager, AddJDDeviceStep.FIND_DEVICE_IN_ROUTER);
    AddJDDeviceManager.runStep(manager);
  }

  @Override
  public final void onError(MSmartError error) {
    LogUtils.e("AddJDDeviceManager", new StringBuilder().append("connect router ap failed :").append(error.toString()).toString());
    AddJDDeviceManager.retryOrFail(manager, error);
  }
}
