/*
 * Handles the outcome of the request that starts the identification timer. Success only logs. A
 * failure with code 4032 rewinds the manager to MSC_IDENTIFICATION rather than to a timer step,
 * then retries with the same error. Any other code fails the whole sequence through notifyFailure.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.IdentifyManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.IdentifyStep;

public final class StartTimerHandler extends InternalAsyncHandle {
    public StartTimerHandler(IdentifyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        LogUtils.d(IdentifyManager.getTag(), "send start identification timer success");
    }

    @Override
    public void onFailure(Bundle bundle) {
        MSmartError e = (MSmartError) bundle.getSerializable(Code.BUNDLE_KEY_ERROR);
        LogUtils.e(IdentifyManager.getTag(), "send MSC identification failed : " + e.toString());
        // As in MscIdentifyHandler, 4032 is the only code that leads to a retry.
        if(e.getErrorCode() == 4032){
            IdentifyManager.setStep(manager, IdentifyStep.MSC_IDENTIFICATION);
            IdentifyManager.requestRetry(manager, e);
        } else {
            IdentifyManager.notifyFailure(manager, e);
        }
    }

    private final IdentifyManager manager;
}
