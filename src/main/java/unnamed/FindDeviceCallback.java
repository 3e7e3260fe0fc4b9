/*
 * Consumes the results of searching for the device on the router for GetDeviceSubTypeManager. If
 * scan attempts remain and at least one device was found, it takes the first device, stops
 * listening for broadcasts and continues at WRITE_DEVICE_ID. When attempts run out, the listener
 * is removed and the flow fails with 4039. An error removes the listener and goes to retry-or-fail
 * at FIND_DEVICE_IN_ROUTER.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.GetDeviceSubTypeManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.GetDeviceSubTypeStep;

import java.util.ArrayList;

public final class FindDeviceCallback implements RequestCallback {
  final GetDeviceSubTypeManager manager;

  public FindDeviceCallback(GetDeviceSubTypeManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object obj) {
    Bundle data = (Bundle) obj;
    ArrayList resultList = (ArrayList) data.getSerializable("resultList");
    int remainTimes = data.getInt("remainTimes");
      // With remainTimes above 0 and an empty list nothing happens, so the listener stays
      // registered for the next result. For example, remainTimes 3 with 0 devices waits, while
      // remainTimes 0 fails even if the list is non-empty.
      if (remainTimes > 0) {
      if (resultList.size() > 0) {
        GetDeviceSubTypeManager.setDevice(manager, (DataDevice) resultList.get(0));
        BroadcastManager.getInstance().unregisterListener(GetDeviceSubTypeManager.getListener(manager));
        LogUtils.d("GetDeviceSubTypeManager", "find device success");
        GetDeviceSubTypeManager.setStep(manager, GetDeviceSubTypeStep.WRITE_DEVICE_ID);
        GetDeviceSubTypeManager.continueSteps(manager);
      }
    } else {
      BroadcastManager.getInstance().unregisterListener(GetDeviceSubTypeManager.getListener(manager));
      LogUtils.e("GetDeviceSubTypeManager", "find device in router timeout ");
      GetDeviceSubTypeManager.notifyFailure(manager, new MSmartError(4039));
    }
  }

  @Override
  public final void onError(MSmartError error) {
    BroadcastManager.getInstance().unregisterListener(GetDeviceSubTypeManager.getListener(manager));
    LogUtils.e("GetDeviceSubTypeManager", new StringBuilder().append("find device failed : ").append(error.toString()).toString());
    GetDeviceSubTypeManager.setStep(manager, GetDeviceSubTypeStep.FIND_DEVICE_IN_ROUTER);
    GetDeviceSubTypeManager.retryOrFail(manager, error);
  }
}
