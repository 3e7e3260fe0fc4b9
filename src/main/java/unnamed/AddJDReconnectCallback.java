/*
 * Wraps a caller's callback around a reconnect attempt. Whether the attempt succeeds or fails, the
 * manager's configure info is cleared first. The outcome is then forwarded: success passes null as
 * its result, and failure passes the same error. The reconnected SSID is only logged.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceManager;

public final class AddJDReconnectCallback
  implements RequestCallback
{
  public AddJDReconnectCallback(AddJDDeviceManager manager, RequestCallback callback)
  {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public final void onComplete(Object data) {
    Bundle bundle = (Bundle)data;
    String originalSSID = bundle.getString("ssid");
    LogUtils.i("AddJDDeviceManager", "reconnect success : " + originalSSID);

    // Clearing happens before the wrapped callback is notified, so that callback sees the manager
    // with its configure info already cleared.
    AddJDDeviceManager.clearConfigureInfo(this.manager);
    Util.callOnSuccess(this.callback, null);
  }

  @Override
  public final void onError(MSmartError error)
  {
    LogUtils.i("AddJDDeviceManager", "reconnect failed : " + error.toString());

    AddJDDeviceManager.clearConfigureInfo(this.manager);
    Util.callOnFailure(this.callback, error);
  }

  final AddJDDeviceManager manager;
  final RequestCallback callback;
}
