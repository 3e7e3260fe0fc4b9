/*
 * Handles the reply to writing the device ID for GetDeviceSubTypeManager. Success stores the
 * reply's device ID on the manager's device and continues with GET_AO_INFORMATION. An error makes
 * WRITE_DEVICE_ID current and hands the failure to retryOrFail.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.GetDeviceSubTypeManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.GetDeviceSubTypeStep;

public final class GetDeviceSubTypeWriteIdCallback implements RequestCallback {
  final GetDeviceSubTypeManager manager;

  public GetDeviceSubTypeWriteIdCallback(GetDeviceSubTypeManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object obj) {
    // A non-Bundle result, or a value of another type under Code.BUNDLE_KEY_DATA, throws
    // ClassCastException before the device ID is written, so a malformed reply changes no state.
    DataMessageAppliances response = (DataMessageAppliances) ((Bundle) obj).getSerializable(Code.BUNDLE_KEY_DATA);
    LogUtils.d("GetDeviceSubTypeManager", new StringBuilder().append("write deviceID success : deviceID=").append(response.mDeviceID).append("\n").append("response = ").append(response.toString()).toString());
    GetDeviceSubTypeManager.getDevice(manager).setDeviceId(response.mDeviceID);
    // The step is changed before continueSteps is called, so the manager already holds
    // GET_AO_INFORMATION when it continues.
    GetDeviceSubTypeManager.setStep(manager, GetDeviceSubTypeStep.GET_AO_INFORMATION);
    GetDeviceSubTypeManager.continueSteps(manager);
  }

  @Override
  public final void onError(MSmartError error) {
    LogUtils.e("GetDeviceSubTypeManager", new StringBuilder().append("write deviceId failed : ").append(error.toString()).toString());
    // Error 4032 is passed on as step failure 4034, any other error as it is, with WRITE_DEVICE_ID
    // made current.
    if (error.getErrorCode() == 4032) {
      GetDeviceSubTypeManager.setStep(manager, GetDeviceSubTypeStep.WRITE_DEVICE_ID);
      GetDeviceSubTypeManager.retryOrFail(manager, new MSmartError(4034));
    } else {
      GetDeviceSubTypeManager.setStep(manager, GetDeviceSubTypeStep.WRITE_DEVICE_ID);
      GetDeviceSubTypeManager.retryOrFail(manager, error);
    }
  }
}
