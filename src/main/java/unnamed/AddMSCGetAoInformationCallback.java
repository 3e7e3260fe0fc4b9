/*
 * Handles the response to the GET_AO_INFORMATION request in the AddMSCDeviceManager flow. A usable
 * reply supplies the device's subtype and protocol version, and the flow then moves to
 * CHANNEL_IS_CREATE. A reply whose body has the wrong type is retried as error 4032. An error
 * callback carrying 4032 is instead treated as no reply: both fields default to 0 and the flow
 * still goes on. Any other error resets the step to GET_AO_INFORMATION and retries.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceStep;

public final class AddMSCGetAoInformationCallback implements RequestCallback {
  final AddMSCDeviceManager manager;

  public AddMSCGetAoInformationCallback(AddMSCDeviceManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object obj) {
    // The Bundle holds the parsed reply under Code.BUNDLE_KEY_DATA; a null value there would fail
    // at the toString call below, which is outside the try.
    DataMessageAppliances response = (DataMessageAppliances) ((Bundle) obj).getSerializable(Code.BUNDLE_KEY_DATA);
    LogUtils.d("AddMSCDeviceManager", new StringBuilder().append("get a0 information success : response = ").append(response.toString()).toString());
    try {
      DataBodyDevGetInformationResponse mDataBody = (DataBodyDevGetInformationResponse) response.mDataBody;
      AddMSCDeviceManager.getDevice(manager).setSubType(mDataBody.mDeviceSubType);
      AddMSCDeviceManager.getDevice(manager).setProtocolVersion(response.mDeviceProtocol);
      AddMSCDeviceManager.setStep(manager, AddMSCDeviceStep.CHANNEL_IS_CREATE);
      AddMSCDeviceManager.runStep(manager);
    } catch (ClassCastException e) {
      LogUtils.e("AddMSCDeviceManager", new StringBuilder().append("getA0Information failed : ").append(e.toString()).toString());
      AddMSCDeviceManager.setStep(manager, AddMSCDeviceStep.GET_AO_INFORMATION);
      AddMSCDeviceManager.retry(manager, new MSmartError(4032));
    }
  }

  @Override
  public final void onError(MSmartError error) {
    LogUtils.e("AddMSCDeviceManager", new StringBuilder().append("get a0 information failed : ").append(error.toString()).toString());
    if (error.getErrorCode() == 4032) {
      LogUtils.w("AddMSCDeviceManager", "a0 has no response,set value by default(0)");
      AddMSCDeviceManager.getDevice(manager).setSubType((short) 0);
      AddMSCDeviceManager.getDevice(manager).setProtocolVersion((byte) 0);
      AddMSCDeviceManager.setStep(manager, AddMSCDeviceStep.CHANNEL_IS_CREATE);
      AddMSCDeviceManager.runStep(manager);
      return;
    }
    AddMSCDeviceManager.setStep(manager, AddMSCDeviceStep.GET_AO_INFORMATION);
    AddMSCDeviceManager.retry(manager, error);
  }
}
