/*
 * Handles the reply to writing a device id to the new device. On success it stores the returned id
 * on the manager's device and moves on to the A0 information step. On failure it sets the step
 * back to reading base information and asks for a retry.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.AddNewDeviceStep;
import com.branoro.msmartsdk.middleware.device.family.configure.AddNewDeviceManager;

/**
 * 写入设备ID处理
 *
 */
public final class AddNewDeviceWriteDeviceIdCallback implements RequestCallback {
    private static final String TAG = "ConfigureManager";

    final AddNewDeviceManager manager;

    public AddNewDeviceWriteDeviceIdCallback(AddNewDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Object result) {
        Bundle b = (Bundle) result;
        // The reply is read from Code.BUNDLE_KEY_DATA as a DataMessageAppliances; its mDeviceID
        // replaces any id already set on the device.
        DataMessageAppliances response = (DataMessageAppliances) b.getSerializable(Code.BUNDLE_KEY_DATA);
        LogUtils.d(TAG, "write deviceID success : deviceID=" + response.mDeviceID + "\nresponse = " + response.toString());
        AddNewDeviceManager.getDevice(manager).setDeviceId(response.mDeviceID);
        AddNewDeviceManager.notifyComplete(manager);

        AddNewDeviceManager.setStep(manager, AddNewDeviceStep.GET_AO_INFORMATION);
        AddNewDeviceManager.runSteps(manager);
    }

    @Override
    public void onError(MSmartError error) {
        LogUtils.e(TAG, "write deviceId failed : " + error.toString());

        // Error 4032 is replaced by 4034 before the retry, and any other error is passed through
        // unchanged.
        if (error.getErrorCode() == 4032) {
            AddNewDeviceManager.setStep(manager, AddNewDeviceStep.GET_BASE_INFORMATION);
            AddNewDeviceManager.handleRetry(manager, new MSmartError(4034));
        } else {
            // Both branches set GET_BASE_INFORMATION rather than WRITE_DEVICE_ID, so a retry reads
            // base information again before writing the id.
            AddNewDeviceManager.setStep(manager, AddNewDeviceStep.GET_BASE_INFORMATION);
            AddNewDeviceManager.handleRetry(manager, error);
        }
    }

}
