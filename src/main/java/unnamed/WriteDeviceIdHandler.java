/*
 * Handles the outcome of writing the device ID during identification. Success only logs. A failure
 * with code 4032 rewinds to WRITE_DEVICE_ID and retries, while any other code fails the sequence
 * through notifyFailure with the original error.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.IdentifyManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.IdentifyStep;

public final class WriteDeviceIdHandler extends InternalAsyncHandle {
    public WriteDeviceIdHandler(IdentifyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        LogUtils.d(IdentifyManager.getTag(), "send write deviceID successs");
    }

    @Override
    public void onFailure(Bundle bundle) {
        MSmartError e = (MSmartError) bundle
                .getSerializable(Code.BUNDLE_KEY_ERROR);
        LogUtils.e(IdentifyManager.getTag(), "write deviceId failed : " + e.toString());
        if(e.getErrorCode() == 4032){
            IdentifyManager.setStep(manager, IdentifyStep.WRITE_DEVICE_ID);
            // The retry carries a new error with code 4034 in place of the 4032 that was received.
            IdentifyManager.requestRetry(manager, new MSmartError(
                    4034));
        } else {
            IdentifyManager.notifyFailure(manager, e);
        }
    }

    private final IdentifyManager manager;
}
