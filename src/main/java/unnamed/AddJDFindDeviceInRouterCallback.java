/*
 * Handles the results of a broadcast scan that looks for the device being added, now reached
 * through the router. Each report is a Bundle with a result list and a remaining-tries count.
 * While tries remain, the first entry whose serial number equals the manager's device ends the
 * scan: the entry's id, address and identification settings are copied onto that device, and the
 * run is marked finished. A report with no match changes nothing, so the callback waits for the
 * next one. When no tries remain, or the scan reports an error, the listener is removed and the
 * step is handed to retryOrFail.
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
import java.util.Iterator;

public final class AddJDFindDeviceInRouterCallback
  implements RequestCallback
{
  public AddJDFindDeviceInRouterCallback(AddJDDeviceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object data) {
    // The data must be a Bundle, otherwise the cast throws ClassCastException.
    Bundle bundle = (Bundle)data;
    ArrayList resultList = (ArrayList)bundle.getSerializable("resultList");
    int remainTimes = bundle.getInt("remainTimes");
    // This branch is taken for any positive count. With remainTimes 3 and no matching serial
    // number, the loop ends and the method returns with the listener still registered. A count of
    // 0 or less goes to the timeout branch.
    if (remainTimes > 0) {
      for (Iterator iterator = resultList.iterator(); iterator.hasNext(); ) {
        DataDevice dataDevice = (DataDevice)iterator.next();
        if (!dataDevice.getSN().equals(AddJDDeviceManager.getDevice(this.manager).getSN())) {
          continue;
        }
        // Unregistering comes before the device is updated, so no further scan reports reach the
        // manager's find-device listener after a match.
        BroadcastManager.getInstance().unregisterListener(AddJDDeviceManager.getFindDeviceCallback(this.manager));
        // The found entry's device id, IP, port and identification timeout and type overwrite the
        // values on the manager's device. The serial number is left unchanged.
        AddJDDeviceManager.getDevice(this.manager).setDeviceId(dataDevice.getDecDeviceId());
        AddJDDeviceManager.getDevice(this.manager).setIP(dataDevice.getIP());
        AddJDDeviceManager.getDevice(this.manager).setPort(dataDevice.getPort());
        AddJDDeviceManager.getDevice(this.manager).setIdentificationTimeOut(dataDevice.getIdentificationTimeOut());
        AddJDDeviceManager.getDevice(this.manager).setIdentificationType(dataDevice.getIdentificationType());
        LogUtils.d("AddJDDeviceManager", "find device in router success");
        // The run is marked finished before the final progress report, and the return stops the
        // loop at the first match.
        AddJDDeviceManager.markFinished(this.manager);
        AddJDDeviceManager.reportProgress(this.manager); return;
      }
    }
    else {
      // The log text says the broadcast scan timed out. The listener is removed here, because
      // tries have run out and no more reports are wanted.
      LogUtils.d("AddJDDeviceManager", "find device in router 广播扫描超时");
      BroadcastManager.getInstance().unregisterListener(AddJDDeviceManager.getFindDeviceCallback(this.manager));
      // The step is set back to FIND_DEVICE_IN_ROUTER before the retryOrFail call. A timeout is
      // reported with error 4039, not with an error from the scan.
      AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.FIND_DEVICE_IN_ROUTER);
      AddJDDeviceManager.retryOrFail(this.manager, new MSmartError(4039));
    }
  }

  @Override
  public final void onError(MSmartError error) {
    // The scan error is passed to retryOrFail unchanged, after the listener is removed and the
    // step is set back to this search.
    BroadcastManager.getInstance().unregisterListener(AddJDDeviceManager.getFindDeviceCallback(this.manager));
    LogUtils.e("AddJDDeviceManager", "find device in router failed : " + error.toString());
    AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.FIND_DEVICE_IN_ROUTER);
    AddJDDeviceManager.retryOrFail(this.manager, error);
  }

  final AddJDDeviceManager manager;
}
