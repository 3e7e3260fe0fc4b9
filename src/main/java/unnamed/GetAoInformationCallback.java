/*
 * Handles the reply to the A0 information request for a new device. If the reply body is a
 * DataBodyDevGetInformationResponse, it supplies the device subtype and protocol version, and the
 * flow moves on to writing the Wi-Fi configuration. A body of any other type is retried at this
 * step with error 4032. Error 4032 from the request itself is not retried; instead the fields
 * default to 0 and the flow continues.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.AddNewDeviceStep;
import com.branoro.msmartsdk.middleware.device.family.configure.AddNewDeviceManager;

/**
 * 获取A0信息处理
 *
 */
public final class GetAoInformationCallback implements RequestCallback {
    private static final String TAG = "ConfigureManager";

    final AddNewDeviceManager manager;

    public GetAoInformationCallback(AddNewDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Object result) {
        Bundle b = (Bundle) result;
        // The reply is read from Code.BUNDLE_KEY_DATA; only its body type is checked below.
        DataMessageAppliances response = (DataMessageAppliances) b.getSerializable(Code.BUNDLE_KEY_DATA);
        LogUtils.d(TAG, "get a0 information success : response = " + response.toString());
        try {
            // The cast comes before any setter, so a body of the wrong type reaches the catch
            // without changing the device.
            DataBodyDevGetInformationResponse mDataBody = (DataBodyDevGetInformationResponse) response.mDataBody;
            AddNewDeviceManager.getDevice(manager).setSubType(mDataBody.mDeviceSubType);
            // The protocol version comes from the message header field mDeviceProtocol, not from
            // the body.
            AddNewDeviceManager.getDevice(manager).setProtocolVersion(response.mDeviceProtocol);
            AddNewDeviceManager.notifyComplete(manager);

            AddNewDeviceManager.setStep(manager, AddNewDeviceStep.WRITE_WIFI_CONFIGURE);
            AddNewDeviceManager.runSteps(manager);

        } catch (ClassCastException e) {
            LogUtils.e(TAG, "getA0Information failed : " + e.toString());
            // A wrong body type is turned into error 4032, and the step is set back to
            // GET_AO_INFORMATION for the retry.
            AddNewDeviceManager.setStep(manager, AddNewDeviceStep.GET_AO_INFORMATION);
            AddNewDeviceManager.handleRetry(manager, new MSmartError(4032));
        }

    }

    @Override
    public void onError(MSmartError error) {
        LogUtils.e(TAG, "get a0 information failed : " + error.toString());

        // Error 4032 here is not retried: the device gets subtype 0 and protocol version 0, and
        // the flow continues exactly as on success.
        if (error.getErrorCode() == 4032) {
            LogUtils.w(TAG, "a0 has no response,set value by default(0)");
            AddNewDeviceManager.getDevice(manager).setSubType((short) 0);
            AddNewDeviceManager.getDevice(manager).setProtocolVersion((byte) 0);
            AddNewDeviceManager.notifyComplete(manager);

            AddNewDeviceManager.setStep(manager, AddNewDeviceStep.WRITE_WIFI_CONFIGURE);
            AddNewDeviceManager.runSteps(manager);
        } else {
            // Any other error sets the step back to this one and passes the error unchanged to
            // handleRetry.
            AddNewDeviceManager.setStep(manager, AddNewDeviceStep.GET_AO_INFORMATION);
            AddNewDeviceManager.handleRetry(manager, error);
        }

    }

}
