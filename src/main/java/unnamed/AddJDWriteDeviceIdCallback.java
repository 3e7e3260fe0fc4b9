/*
 * Handles the reply to writing a device id. On success, the id from the reply's mDeviceID replaces
 * the manager's device id, progress is reported, and the flow advances to WRITE_WIFI_CONFIGURE and
 * runs it. On any error, the step is set back to GET_BASE_INFORMATION rather than to this write,
 * so a retry starts again from gathering base information. Error code 4032 is replaced by 4034
 * before retryOrFail, and other errors pass through unchanged.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceStep;

public final class AddJDWriteDeviceIdCallback
  implements RequestCallback
{
  public AddJDWriteDeviceIdCallback(AddJDDeviceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onComplete(Object data) {
    Bundle bundle = (Bundle)data;
    // The reply sits in the Bundle under Code.BUNDLE_KEY_DATA and is cast to
    // DataMessageAppliances.
    DataMessageAppliances response = (DataMessageAppliances)bundle.getSerializable(Code.BUNDLE_KEY_DATA);
    LogUtils.d("AddJDDeviceManager", "write deviceID success : devsiceID=" + response.mDeviceID + "\nresponse = " + response.toString());
    AddJDDeviceManager.getDevice(this.manager).setDeviceId(response.mDeviceID);
    AddJDDeviceManager.reportProgress(this.manager);
    AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.WRITE_WIFI_CONFIGURE);
    AddJDDeviceManager.runStep(this.manager);
  }

  @Override
  public final void onError(MSmartError error) {
    LogUtils.e("AddJDDeviceManager", "write deviceId failed : " + error.toString());
    // For example, an error with code 4032 leads to retryOrFail with a new MSmartError(4034). An
    // error with code 5 leads to retryOrFail with that same error.
    if (error.getErrorCode() == 4032) {
      AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.GET_BASE_INFORMATION);
      AddJDDeviceManager.retryOrFail(this.manager, new MSmartError(4034));
    } else {
      AddJDDeviceManager.setStep(this.manager, AddJDDeviceStep.GET_BASE_INFORMATION);
      AddJDDeviceManager.retryOrFail(this.manager, error); }
  }

  final AddJDDeviceManager manager;
}
