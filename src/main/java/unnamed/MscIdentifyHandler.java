/*
 * Handles the outcome of sending the MSC identification request. Success only logs. A failure with
 * code 4032 rewinds to MSC_IDENTIFICATION and asks for a retry with that same error, while any
 * other code ends the sequence through notifyFailure.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.IdentifyManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.IdentifyStep;

public final class MscIdentifyHandler extends InternalAsyncHandle {
    public MscIdentifyHandler(IdentifyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        LogUtils.d(IdentifyManager.getTag(), "send MSC identification success");
    }

    @Override
    public void onFailure(Bundle bundle) {
        MSmartError e = (MSmartError) bundle
                .getSerializable(Code.BUNDLE_KEY_ERROR);
        LogUtils.e(IdentifyManager.getTag(),
                "send MSC identification failed : " + e.toString());
        // 4032 is the only code treated as retryable here; every other code is final.
        if(e.getErrorCode() == 4032){
            IdentifyManager.setStep(manager, IdentifyStep.MSC_IDENTIFICATION);
            IdentifyManager.requestRetry(manager, e);
        } else {
            IdentifyManager.notifyFailure(manager, e);
        }
    }

    private final IdentifyManager manager;
}
