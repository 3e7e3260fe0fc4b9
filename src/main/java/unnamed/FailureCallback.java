/*
 * Forwards a failure, stored at construction, to the identify manager's callback once some other
 * request finishes, whatever that request's outcome. onComplete logs and forwards the stored
 * error. onError ignores the error it receives and also forwards the stored one, so the caller
 * sees the original failure either way.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.IdentifyManager;

public final class FailureCallback implements RequestCallback  {
    public FailureCallback(IdentifyManager manager , MSmartError error) {
        this.manager = manager;
        this.error = error;
    }
    @Override
    public void onComplete(Object result) {
        LogUtils.e(IdentifyManager.getTag(), "call on failure : " + error.toString());
       Util.callOnFailure(IdentifyManager.getCallback(manager), error);
    }

    @Override
    public void onError(MSmartError exception) {
        Util.callOnFailure(IdentifyManager.getCallback(manager), error);
    }

    private final MSmartError error;
    private final IdentifyManager manager;
}
