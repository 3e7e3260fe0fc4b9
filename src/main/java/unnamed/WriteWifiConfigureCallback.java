/*
 * Handles, for AddNewDeviceManager, the reply to writing the Wi-Fi configuration. When the body's
 * result is 0, notifyComplete is called, the step is set to SWIFT_AP_TO_STA, and runSteps
 * continues the flow. Any other result goes straight to handleFailure with error 4036. A transport
 * error goes to handleRetry at WRITE_WIFI_CONFIGURE, and code 4032 is first replaced by 4035.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetConfigWifiResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.AddNewDeviceStep;
import com.branoro.msmartsdk.middleware.device.family.configure.AddNewDeviceManager;

public final class WriteWifiConfigureCallback
  implements RequestCallback
{
  public WriteWifiConfigureCallback(AddNewDeviceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object data) {
    Bundle bundle = (Bundle)data;
    DataMessageAppliances response = (DataMessageAppliances)bundle.getSerializable(Code.BUNDLE_KEY_DATA);
    LogUtils.d("ConfigureManager", "write wifi configure success : response = " + response.toString());
    // The cast assumes the body is a DataBodyNetConfigWifiResponse. Any other body type throws
    // ClassCastException.
    DataBodyNetConfigWifiResponse mDataBody = (DataBodyNetConfigWifiResponse)response.mDataBody;
    // Only 0 counts as success. For example, a result of 2 is logged and ends in handleFailure
    // with 4036, with no retry.
    if (mDataBody.result == 0) {
      AddNewDeviceManager.notifyComplete(this.manager);
      AddNewDeviceManager.setStep(this.manager, AddNewDeviceStep.SWIFT_AP_TO_STA);
      AddNewDeviceManager.runSteps(this.manager);
    } else {
      LogUtils.e("ConfigureManager", "write wifi configure failed : result = " + mDataBody.result);
      AddNewDeviceManager.handleFailure(this.manager, new MSmartError(4036));
    }
  }

  @Override
  public final void onError(MSmartError error) {
    LogUtils.e("ConfigureManager", "write wifi configure failed ：" + error.toString());
    // Code 4032 is turned into 4035, and other errors pass through unchanged. Both branches set
    // WRITE_WIFI_CONFIGURE as the step before handleRetry.
    if (error.getErrorCode() == 4032) {
      AddNewDeviceManager.setStep(this.manager, AddNewDeviceStep.WRITE_WIFI_CONFIGURE);
      AddNewDeviceManager.handleRetry(this.manager, new MSmartError(4035));
    } else {
      AddNewDeviceManager.setStep(this.manager, AddNewDeviceStep.WRITE_WIFI_CONFIGURE);
      AddNewDeviceManager.handleRetry(this.manager, error); }
  }

  final AddNewDeviceManager manager;
}
