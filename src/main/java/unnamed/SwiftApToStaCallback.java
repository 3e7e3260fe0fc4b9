/*
 * Handles, for AddNewDeviceManager, the reply to asking the device to switch its Wi-Fi mode. Mode
 * 2 in the reply body counts as success: notifyComplete is called, the shared TcpManager is reset,
 * and the step is set to CONNECT_ROUTER_AP before runSteps continues. Any other mode goes to
 * handleFailure with error 4037. A transport error goes to handleRetry at SWIFT_AP_TO_STA, and
 * code 4032 is first replaced by 4037.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetSwitchWifiModeResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.AddNewDeviceStep;
import com.branoro.msmartsdk.middleware.device.family.configure.AddNewDeviceManager;

public final class SwiftApToStaCallback
  implements RequestCallback
{
  public SwiftApToStaCallback(AddNewDeviceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object data) {
    Bundle bundle = (Bundle)data;
    DataMessageAppliances response = (DataMessageAppliances)bundle.getSerializable(Code.BUNDLE_KEY_DATA);
    LogUtils.d("ConfigureManager", "swift ap to sta success : response = " + response.toString());
    // The cast assumes the reply body is a DataBodyNetSwitchWifiModeResponse. A different body
    // type throws ClassCastException.
    DataBodyNetSwitchWifiModeResponse mDataBody = (DataBodyNetSwitchWifiModeResponse)response.mDataBody;
    if (mDataBody.mode == 2) {
      AddNewDeviceManager.notifyComplete(this.manager);
      // TcpManager is reset with null after notifyComplete and before the router step runs.
      TcpManager.getInstance().reset(null);
      AddNewDeviceManager.setStep(this.manager, AddNewDeviceStep.CONNECT_ROUTER_AP);
      AddNewDeviceManager.runSteps(this.manager);
    }
    else {
      LogUtils.e("ConfigureManager", "write wifi configure failed : mode = " + mDataBody.mode);
      // A mode other than 2, for example 1, ends in handleFailure with 4037, not in handleRetry.
      AddNewDeviceManager.handleFailure(this.manager, new MSmartError(4037));
    }
  }

  @Override
  public final void onError(MSmartError error) {
    LogUtils.e("ConfigureManager", "write deviceId failed");
    // For example, code 4032 leads to handleRetry with a new MSmartError(4037), and any other code
    // is passed on unchanged. Both branches set the step back to SWIFT_AP_TO_STA first.
    if (error.getErrorCode() == 4032) {
      AddNewDeviceManager.setStep(this.manager, AddNewDeviceStep.SWIFT_AP_TO_STA);
      AddNewDeviceManager.handleRetry(this.manager, new MSmartError(4037));
    } else {
      AddNewDeviceManager.setStep(this.manager, AddNewDeviceStep.SWIFT_AP_TO_STA);
      AddNewDeviceManager.handleRetry(this.manager, error); }
  }

  final AddNewDeviceManager manager;
}
