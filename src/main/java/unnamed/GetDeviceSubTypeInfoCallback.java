/*
 * Handles the reply to the GET_AO_INFORMATION request for GetDeviceSubTypeManager, and on success
 * ends that flow. A usable reply sets the device's subtype and protocol version and reports
 * success. A body of the wrong type makes the step current again and goes to retry-or-fail with
 * error 4032. An error callback carrying 4032 instead counts as no reply: it sets both values to 0
 * and still reports success. Other errors retry or fail at GET_AO_INFORMATION.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.GetDeviceSubTypeManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.GetDeviceSubTypeStep;

public final class GetDeviceSubTypeInfoCallback implements RequestCallback {
  final GetDeviceSubTypeManager manager;

  public GetDeviceSubTypeInfoCallback(GetDeviceSubTypeManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object obj) {
    // The data under Code.BUNDLE_KEY_DATA is dereferenced for logging outside the try, so only the
    // body cast below is guarded.
    DataMessageAppliances response = (DataMessageAppliances) ((Bundle) obj).getSerializable(Code.BUNDLE_KEY_DATA);
    LogUtils.d("GetDeviceSubTypeManager", new StringBuilder().append("get a0 information success : response = ").append(response.toString()).toString());
    try {
      DataBodyDevGetInformationResponse mDataBody = (DataBodyDevGetInformationResponse) response.mDataBody;
      GetDeviceSubTypeManager.getDevice(manager).setSubType(mDataBody.mDeviceSubType);
      GetDeviceSubTypeManager.getDevice(manager).setProtocolVersion(response.mDeviceProtocol);
      GetDeviceSubTypeManager.notifySuccess(manager);
    } catch (ClassCastException e) {
      LogUtils.e("GetDeviceSubTypeManager", new StringBuilder().append("getA0Information failed : ").append(e.toString()).toString());
      GetDeviceSubTypeManager.setStep(manager, GetDeviceSubTypeStep.GET_AO_INFORMATION);
      GetDeviceSubTypeManager.retryOrFail(manager, new MSmartError(4032));
    }
  }

  @Override
  public final void onError(MSmartError error) {
    LogUtils.e("GetDeviceSubTypeManager", new StringBuilder().append("get a0 information failed : ").append(error.toString()).toString());
    // Any code other than 4032 skips this branch, so it never reaches notifySuccess from here.
    if (error.getErrorCode() == 4032) {
      LogUtils.w("GetDeviceSubTypeManager", "a0 has no response,set value by default(0)");
      GetDeviceSubTypeManager.getDevice(manager).setSubType((short) 0);
      GetDeviceSubTypeManager.getDevice(manager).setProtocolVersion((byte) 0);
      GetDeviceSubTypeManager.notifySuccess(manager);
      return;
    }
    GetDeviceSubTypeManager.setStep(manager, GetDeviceSubTypeStep.GET_AO_INFORMATION);
    GetDeviceSubTypeManager.retryOrFail(manager, error);
  }
}
