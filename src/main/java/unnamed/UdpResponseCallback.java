/*
 * Processes UDP discovery replies for AddMSCDeviceManager. If attempts remain and a device was
 * found, it keeps the first device and stops listening for broadcasts. It then either proceeds to
 * WRITE_DEVICE_ID or fails with 4070 when the device reports a nonzero identification timeout.
 * Running out of attempts retries GET_UDP_RESPONSE with 4069; an error removes the listener and
 * retries the same step with that error.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceStep;

import java.util.ArrayList;

public final class UdpResponseCallback implements RequestCallback {
  final AddMSCDeviceManager manager;

  public UdpResponseCallback(AddMSCDeviceManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object obj) {
    Bundle data = (Bundle) obj;
    ArrayList resultList = (ArrayList) data.getSerializable("resultList");
    int remainTimes = data.getInt("remainTimes");
      // Positive remainTimes with an empty list does nothing and waits for the next result;
      // remainTimes of 0 or less takes the timeout branch whatever the list holds.
      if (remainTimes > 0) {
      if (resultList.size() > 0) {
        AddMSCDeviceManager.setDevice(manager, (DataDevice) resultList.get(0));
        BroadcastManager.getInstance().unregisterListener(AddMSCDeviceManager.getBroadcastCallback(manager));
        LogUtils.d("AddMSCDeviceManager", "get UDP response success!");
        // Only a value of exactly 0 lets the flow continue. For example, a timeout of 30 ends the
        // flow through notifyFailure with 4070 instead of retrying.
        if (AddMSCDeviceManager.getDevice(manager).getIdentificationTimeOut() == 0) {
          AddMSCDeviceManager.setStep(manager, AddMSCDeviceStep.WRITE_DEVICE_ID);
          AddMSCDeviceManager.runStep(manager);
        } else {
          LogUtils.e("AddMSCDeviceManager", "need identification");
          AddMSCDeviceManager.notifyFailure(manager, new MSmartError(4070));
        }
      }
    } else {
      LogUtils.d("AddMSCDeviceManager", "get UDP response timeout!");
      AddMSCDeviceManager.setStep(manager, AddMSCDeviceStep.GET_UDP_RESPONSE);
      AddMSCDeviceManager.retry(manager, new MSmartError(4069));
    }
  }

  @Override
  public final void onError(MSmartError error) {
    BroadcastManager.getInstance().unregisterListener(AddMSCDeviceManager.getBroadcastCallback(manager));
    StringBuilder sb = new StringBuilder();
    sb.append("get UDP response errror!  errorMsg= ");
    sb.append(error.getErrorMsg());
    sb.append(",errorCode =");
    sb.append(error.getErrorCode());
    LogUtils.d("AddMSCDeviceManager", sb.toString());
    AddMSCDeviceManager.setStep(manager, AddMSCDeviceStep.GET_UDP_RESPONSE);
    AddMSCDeviceManager.retry(manager, error);
  }
}
