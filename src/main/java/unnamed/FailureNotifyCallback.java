package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceManager;

/**
 * Whatever the outcome of the request it is attached to, reports the error given at construction
 * to the manager's configure callback.
 */
public final class FailureNotifyCallback
  implements RequestCallback
{
  public FailureNotifyCallback(AddJDDeviceManager manager, MSmartError error)
  {
    this.manager = manager;
    this.error = error;
  }

  @Override
  public final void onComplete(Object data) {
    Util.callOnFailure(AddJDDeviceManager.getConfigureCallback(this.manager), this.error);
  }

  @Override
  public final void onError(MSmartError error) {
    // The error passed in here is ignored, and the stored error is reported instead, the same as
    // in onComplete.
    Util.callOnFailure(AddJDDeviceManager.getConfigureCallback(this.manager), this.error);
  }

  final AddJDDeviceManager manager;
  final MSmartError error;
}
