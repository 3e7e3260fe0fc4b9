/*
 * Handles the reports of a broadcast scan for the device's base information. Each report is a
 * Bundle holding a result list and a remaining-tries count. While tries remain, the first
 * non-empty list ends the scan: its first device becomes the manager's device, the listener is
 * removed, progress is reported, and the flow moves to WRITE_DEVICE_ID. An empty list while tries
 * remain does nothing. When no tries remain, the step is handed to retryOrFail with error 4033. A
 * scan error removes the listener and is retried at this same step.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceStep;

import java.util.ArrayList;

public final class GetBaseInformationCallback
  implements RequestCallback
{
  public GetBaseInformationCallback(AddJDDeviceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object data) {
    Bundle bundle = (Bundle)data;
    ArrayList resultList = (ArrayList)bundle.getSerializable("resultList");
    int remainTimes = bundle.getInt("remainTimes");
    // With remainTimes 2 and an empty list, neither inner branch runs and the callback waits for
    // the next report. With remainTimes 0, the timeout branch runs whatever the list holds.
    if (remainTimes > 0) {
      if (resultList.size() > 0) {
        // Only index 0 is used. Any other devices in the same report are ignored.
        AddJDDeviceManager.setDevice(this.manager, (DataDevice)resultList.get(0));
        BroadcastManager.getInstance().unregisterListener(AddJDDeviceManager.getBaseInfoCallback(this.manager));
        LogUtils.d("AddJDDeviceManager", "getBaseInformation success");
        AddJDDeviceManager.reportProgress(this.manager);
        AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.WRITE_DEVICE_ID);
        AddJDDeviceManager.runStep(this.manager);
      }
    } else {
      // In this branch the step is set back to GET_BASE_INFORMATION, and the timeout is reported
      // as error 4033.
      AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.GET_BASE_INFORMATION);
      AddJDDeviceManager.retryOrFail(this.manager, new MSmartError(4033));
    }
  }

  @Override
  public final void onError(MSmartError error) {
    BroadcastManager.getInstance().unregisterListener(AddJDDeviceManager.getBaseInfoCallback(this.manager));
    LogUtils.e("AddJDDeviceManager", "get base information failed : " + error.toString());
    AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.GET_BASE_INFORMATION);
    AddJDDeviceManager.retryOrFail(this.manager, error);
  }

  final AddJDDeviceManager manager;
}
