/*
 * Reacts to the outcome of the A0 information request in the identification sequence that
 * IdentifyManager drives. Success only logs. Failure reads the MSmartError from the bundle and
 * then either skips ahead or retries. Error code 4032 releases the channel, fills default device
 * fields and resumes at CHANNEL_IS_CREATE. Any other code rewinds to GET_AO_INFORMATION and asks
 * the manager for a retry.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.IdentifyManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.IdentifyStep;

public final class AoInformationHandler extends InternalAsyncHandle {
    public AoInformationHandler(IdentifyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        LogUtils.d(IdentifyManager.getTag(), "send get a0 information successs");
    }

    @Override
    public void onFailure(Bundle bundle) {
        MSmartError e = (MSmartError) bundle
                .getSerializable(Code.BUNDLE_KEY_ERROR);
        LogUtils.e(IdentifyManager.getTag(), "get a0 information failed : " + e.toString());
        if(e.getErrorCode() == 4032){
            // no A0 response: subtype and protocol version default to 0
            LogUtils.w(IdentifyManager.getTag(), "a0 has no response,set value by default(0)");
            IdentifyManager.getChannel(manager).release();
            IdentifyManager.getDevice(manager).setSubType((short)0);
            IdentifyManager.getDevice(manager).setProtocolVersion((byte)0);
            IdentifyManager.reportProgress(manager);
            // The step is set before continueSteps so that the manager resumes from channel
            // creation rather than from the A0 request.
            IdentifyManager.setStep(manager, IdentifyStep.CHANNEL_IS_CREATE);
            IdentifyManager.continueSteps(manager);
        } else {
            // Rewinding to this same step makes the retry resend the A0 request, with the failing
            // error passed along.
            IdentifyManager.setStep(manager, IdentifyStep.GET_AO_INFORMATION);
            IdentifyManager.requestRetry(manager, e);
        }
    }

    private final IdentifyManager manager;
}
