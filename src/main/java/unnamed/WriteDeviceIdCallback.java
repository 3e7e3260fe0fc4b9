/*
 * Handles the reply to the device id write in the add-configured-device flow. On success, the id
 * carried in the reply message is stored on the manager's device and the step advances to
 * GET_AO_INFORMATION. On failure, the step is set back to FIND_DEVICE_IN_ROUTER and the error is
 * reported, with 4032 replaced by 4034.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.AddConfiguredDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.AddConfiguredDeviceStep;

public final class WriteDeviceIdCallback
        implements RequestCallback {
    final AddConfiguredDeviceManager manager;

    public WriteDeviceIdCallback(AddConfiguredDeviceManager configuredDeviceManager) {
        this.manager = configuredDeviceManager;
    }

    @Override
    public final void onComplete(Object object) {
        Bundle bundle = (Bundle) object;
        DataMessageAppliances dataMessageAppliances = (DataMessageAppliances) bundle.getSerializable(Code.BUNDLE_KEY_DATA);
        LogUtils.d("AddConfiguredManager", "write deviceID success : deviceID=" + dataMessageAppliances.mDeviceID + "\nresponse = " + dataMessageAppliances.toString());
        // The id stored is the one carried in the reply message, not one supplied by this
        // callback.
        AddConfiguredDeviceManager.getDevice(this.manager).setDeviceId(dataMessageAppliances.mDeviceID);
        AddConfiguredDeviceManager.setStep(this.manager, AddConfiguredDeviceStep.GET_AO_INFORMATION);
        AddConfiguredDeviceManager.proceedToNextStep(this.manager);
    }

    @Override
    public final void onError(MSmartError mSmartError) {
        LogUtils.e("AddConfiguredManager", "write deviceId failed : " + mSmartError.toString());
        // Both branches return to FIND_DEVICE_IN_ROUTER and only the reported error differs: code
        // 4032 is reported as 4034, and any other code as received.
        if (mSmartError.getErrorCode() == 4032) {
            AddConfiguredDeviceManager.setStep(this.manager, AddConfiguredDeviceStep.FIND_DEVICE_IN_ROUTER);
            AddConfiguredDeviceManager.notifyError(this.manager, new MSmartError(4034));
        } else {
            AddConfiguredDeviceManager.setStep(this.manager, AddConfiguredDeviceStep.FIND_DEVICE_IN_ROUTER);
            AddConfiguredDeviceManager.notifyError(this.manager, mSmartError);
        }
    }
}
