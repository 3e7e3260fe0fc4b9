/*
 * Carries a fixed MSmartError and passes it to the GetDeviceSubTypeManager's callback through
 * Util.callOnFailure, however the request it is attached to ends.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.GetDeviceSubTypeManager;

public final class GetDeviceSubTypeFailureCallback implements RequestCallback {
  final GetDeviceSubTypeManager manager;
  final MSmartError error;

  public GetDeviceSubTypeFailureCallback(GetDeviceSubTypeManager manager, MSmartError error) {
    this.manager = manager;
    this.error = error;
  }

  @Override
  public final void onComplete(Object obj) {
    // Only the completion path logs the stored error before reporting it.
    LogUtils.e("GetDeviceSubTypeManager", new StringBuilder().append("call on failure : ").append(this.error.toString()).toString());
    Util.callOnFailure(GetDeviceSubTypeManager.getCallback(manager), this.error);
  }

  @Override
  public final void onError(MSmartError error) {
    // The error argument here is ignored in favour of the one given to the constructor.
    Util.callOnFailure(GetDeviceSubTypeManager.getCallback(manager), this.error);
  }
}
