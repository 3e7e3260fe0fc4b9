/*
 * Wraps a fixed MSmartError captured at construction. It reports that error to the manager's
 * configure callback through Util.callOnFailure whether the request it is attached to completes or
 * fails.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceManager;

public final class AddMSCFailureCallback implements RequestCallback {
  final AddMSCDeviceManager manager;
  final MSmartError error;

  public AddMSCFailureCallback(AddMSCDeviceManager manager, MSmartError error) {
    this.manager = manager;
    this.error = error;
  }

  @Override
  public final void onComplete(Object obj) {
    Util.callOnFailure(AddMSCDeviceManager.getConfigureCallback(manager), this.error);
  }

  @Override
  public final void onError(MSmartError error) {
    // The incoming error parameter is ignored and the stored one is reported, so the caller always
    // sees the error given to the constructor.
    Util.callOnFailure(AddMSCDeviceManager.getConfigureCallback(manager), this.error);
  }
}
