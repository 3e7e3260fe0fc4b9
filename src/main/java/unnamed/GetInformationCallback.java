/*
 * Handles the reply to the information request in the add-configured-device flow. A readable reply
 * sets the manager device's sub type and protocol version and moves the step to CHANNEL_IS_CREATE.
 * An unusable reply or a failed request sets the step back to GET_AO_INFORMATION and reports the
 * error. The exception is error code 4032 from the request, which is replaced by default values so
 * the flow continues.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.AddConfiguredDeviceManager;
import com.branoro.msmartsdk.middleware.device.family.configure.AddConfiguredDeviceStep;

public final class GetInformationCallback
        implements RequestCallback {
    final AddConfiguredDeviceManager manager;

    public GetInformationCallback(AddConfiguredDeviceManager configuredDeviceManager) {
        this.manager = configuredDeviceManager;
    }

    @Override
    public final void onComplete(Object object) {
        Bundle bundle = (Bundle) object;
        DataMessageAppliances dataMessageAppliances = (DataMessageAppliances) bundle.getSerializable(Code.BUNDLE_KEY_DATA);
        LogUtils.d("AddConfiguredManager", "get a0 information success : response = " + dataMessageAppliances.toString());
        try {
            // Only this body cast sits inside the try, so a body of any other type becomes error
            // 4032; the Bundle cast above is not caught.
            DataBodyDevGetInformationResponse dataBody = (DataBodyDevGetInformationResponse) dataMessageAppliances.mDataBody;
            AddConfiguredDeviceManager.getDevice(this.manager).setSubType(dataBody.mDeviceSubType);
            // The sub type comes from the body and the protocol version from the message's
            // mDeviceProtocol.
            AddConfiguredDeviceManager.getDevice(this.manager).setProtocolVersion(dataMessageAppliances.mDeviceProtocol);
            LogUtils.i("AddConfiguredManager", "get a0 information success");
            AddConfiguredDeviceManager.setStep(this.manager, AddConfiguredDeviceStep.CHANNEL_IS_CREATE);
            AddConfiguredDeviceManager.proceedToNextStep(this.manager);
        } catch (ClassCastException classCastException) {
            LogUtils.e("AddConfiguredManager", "getA0Information failed : " + classCastException.toString());
            AddConfiguredDeviceManager.setStep(this.manager, AddConfiguredDeviceStep.GET_AO_INFORMATION);
            // This 4032 goes to notifyError directly and never reaches the default-value path in
            // onError.
            AddConfiguredDeviceManager.notifyError(this.manager, new MSmartError(4032));
        }
    }

    @Override
    public final void onError(MSmartError mSmartError) {
        LogUtils.e("AddConfiguredManager", "get a0 information failed : " + mSmartError.toString());
        // As the log says, 4032 is taken as no reply: sub type 0 and protocol version 1 are set,
        // then the flow proceeds as in onComplete.
        if (mSmartError.getErrorCode() == 4032) {
            LogUtils.w("AddConfiguredManager", "a0 has no response,set value by default(0)");
            AddConfiguredDeviceManager.getDevice(this.manager).setSubType((short) 0);
            AddConfiguredDeviceManager.getDevice(this.manager).setProtocolVersion((byte) 1);
            LogUtils.i("AddConfiguredManager", "get a0 information success");
            AddConfiguredDeviceManager.setStep(this.manager, AddConfiguredDeviceStep.CHANNEL_IS_CREATE);
            AddConfiguredDeviceManager.proceedToNextStep(this.manager);
        } else {
            // Other codes are passed on unchanged.
            LogUtils.e("AddConfiguredManager", "getA0Information failed : " + mSmartError.toString());
            AddConfiguredDeviceManager.setStep(this.manager, AddConfiguredDeviceStep.GET_AO_INFORMATION);
            AddConfiguredDeviceManager.notifyError(this.manager, mSmartError);
        }
    }
}
