/*
 * Handles the reply to writing the Wi-Fi configuration to the device. The reply body's result
 * field decides the outcome. A result of 0 reports progress and moves the flow to SWIFT_AP_TO_STA.
 * Any other result fails at once with error 4036, with no retry. A transport error is handed to
 * retryOrFail at WRITE_WIFI_CONFIGURE, and code 4032 is first replaced by 4035.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetConfigWifiResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceStep;

public final class JDWriteWifiConfigureCallback
  implements RequestCallback
{
  public JDWriteWifiConfigureCallback(AddJDDeviceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object data) {
    Bundle bundle = (Bundle)data;
    DataMessageAppliances response = (DataMessageAppliances)bundle.getSerializable(Code.BUNDLE_KEY_DATA);
    LogUtils.d("AddJDDeviceManager", "write wifi configure success : response = " + response.toString());
    // The cast assumes the body is a DataBodyNetConfigWifiResponse. Any other body type throws
    // ClassCastException.
    DataBodyNetConfigWifiResponse mDataBody = (DataBodyNetConfigWifiResponse)response.mDataBody;
    // Only 0 counts as success. For example, a result of 3 logs that value and calls notifyFailure
    // with 4036.
    if (mDataBody.result == 0) {
      AddJDDeviceManager.reportProgress(this.manager);
      AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.SWIFT_AP_TO_STA);
      AddJDDeviceManager.runStep(this.manager);
    } else {
      LogUtils.e("AddJDDeviceManager", "write wifi configure failed : result = " + mDataBody.result);
      AddJDDeviceManager.notifyFailure(this.manager, new MSmartError(4036));
    }
  }

  @Override
  public final void onError(MSmartError error) {
    LogUtils.e("AddJDDeviceManager", "write wifi configure failed ：" + error.toString());
    // An error with code 4032 is retried as 4035, and any other error is retried unchanged. Both
    // branches set the step to WRITE_WIFI_CONFIGURE, so a retry repeats this write.
    if (error.getErrorCode() == 4032) {
      AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.WRITE_WIFI_CONFIGURE);
      AddJDDeviceManager.retryOrFail(this.manager, new MSmartError(4035));
    } else {
      AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.WRITE_WIFI_CONFIGURE);
      AddJDDeviceManager.retryOrFail(this.manager, error); }
  }

  final AddJDDeviceManager manager;
}
