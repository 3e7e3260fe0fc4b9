/*
 * Handles the reply to writing the device ID in the AddMSCDeviceManager flow. On success the ID
 * from the reply is stored on the manager's device and GET_AO_INFORMATION runs next. On error
 * WRITE_DEVICE_ID is made current again and the manager's retry is invoked.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceStep;

public final class AddMSCWriteDeviceIdCallback implements RequestCallback {
  final AddMSCDeviceManager manager;

  public AddMSCWriteDeviceIdCallback(AddMSCDeviceManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object obj) {
    // The Bundle must carry a DataMessageAppliances under Code.BUNDLE_KEY_DATA. Its mDeviceID is
    // logged and then written to the device, so a value of the wrong type throws before any state
    // changes.
    DataMessageAppliances response = (DataMessageAppliances) ((Bundle) obj).getSerializable(Code.BUNDLE_KEY_DATA);
    LogUtils.d("AddMSCDeviceManager", new StringBuilder().append("write deviceID success : deviceID=").append(response.mDeviceID).append("\n").append("response = ").append(response.toString()).toString());
    AddMSCDeviceManager.getDevice(manager).setDeviceId(response.mDeviceID);
    AddMSCDeviceManager.setStep(manager, AddMSCDeviceStep.GET_AO_INFORMATION);
    AddMSCDeviceManager.runStep(manager);
  }

  @Override
  public final void onError(MSmartError error) {
    LogUtils.e("AddMSCDeviceManager", new StringBuilder().append("write deviceId failed : ").append(error.toString()).toString());
    // Error 4032 is passed on as step failure 4034, any other error as it is, with WRITE_DEVICE_ID
    // made current.
    if (error.getErrorCode() == 4032) {
      AddMSCDeviceManager.setStep(manager, AddMSCDeviceStep.WRITE_DEVICE_ID);
      AddMSCDeviceManager.retry(manager, new MSmartError(4034));
    } else {
      AddMSCDeviceManager.setStep(manager, AddMSCDeviceStep.WRITE_DEVICE_ID);
      AddMSCDeviceManager.retry(manager, error);
    }
  }
}
