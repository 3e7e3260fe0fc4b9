/*
 * Handles the reply to asking the device to switch its Wi-Fi mode. The reply body is read as a
 * mode switch response. Mode 2 counts as success: progress is reported, the shared TcpManager is
 * reset, and the flow moves to CONNECT_ROUTER_AP and runs it. Any other mode fails at once with
 * error 4037, with no retry. A transport error is retried at SWIFT_AP_TO_STA, and code 4032 is
 * first replaced by 4037.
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
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceStep;

public final class JDSwiftApToStaCallback
  implements RequestCallback
{
  public JDSwiftApToStaCallback(AddJDDeviceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object data) {
    Bundle bundle = (Bundle)data;
    DataMessageAppliances response = (DataMessageAppliances)bundle.getSerializable(Code.BUNDLE_KEY_DATA);
    LogUtils.d("AddJDDeviceManager", "swift ap to sta success : response = " + response.toString());
    // The cast assumes this reply's body is a DataBodyNetSwitchWifiModeResponse. Any other body
    // type throws ClassCastException.
    DataBodyNetSwitchWifiModeResponse mDataBody = (DataBodyNetSwitchWifiModeResponse)response.mDataBody;
    if (mDataBody.mode == 2) {
      AddJDDeviceManager.reportProgress(this.manager);
      // The reset runs before the next step starts, so CONNECT_ROUTER_AP begins after the
      // TcpManager instance has been reset with a null argument.
      TcpManager.getInstance().reset(null);
      AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.CONNECT_ROUTER_AP);
      AddJDDeviceManager.runStep(this.manager);
    }
    else {
      LogUtils.e("AddJDDeviceManager", "swift ap to sta  : mode = " + mDataBody.mode);
      // For example, a reply with mode 1 logs the mode and calls notifyFailure with 4037, and no
      // retry is made.
      AddJDDeviceManager.notifyFailure(this.manager, new MSmartError(4037));
    }
  }

  @Override
  public final void onError(MSmartError error) {
    LogUtils.e("AddJDDeviceManager", "swift ap to sta failed");
    // Code 4032 becomes 4037, the same code a wrong mode produces, and other errors pass through
    // unchanged. Both branches set the step back to SWIFT_AP_TO_STA.
    if (error.getErrorCode() == 4032) {
      AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.SWIFT_AP_TO_STA);
      AddJDDeviceManager.retryOrFail(this.manager, new MSmartError(4037));
    } else {
      AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.SWIFT_AP_TO_STA);
      AddJDDeviceManager.retryOrFail(this.manager, error); }
  }

  final AddJDDeviceManager manager;
}
