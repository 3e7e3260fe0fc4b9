/*
 * Request callback for a reset-configure call that logs the outcome and forwards it to the
 * listener. Success becomes onComplete, with the result object ignored, and failure becomes
 * onError with the error's code and message.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

public final class FamilyResetConfigureSecondCallback
    implements RequestCallback
{

    final MSmartFamilyDeviceManagerImpl manager;
    final MSmartListener listener;

    public FamilyResetConfigureSecondCallback(MSmartFamilyDeviceManagerImpl msmartfamilydevicemanagerimpl, MSmartListener mmsmartlistener)
    {
        manager = msmartfamilydevicemanagerimpl;
        listener = mmsmartlistener;
    }

    @Override
    public final void onComplete(Object obj)
    {
        LogUtils.d("FamilyDeviceManagerImpl", "reset configure success");
        // Nothing from the result object reaches the listener, only the completion signal.
        listener.onComplete();
    }

    @Override
    public final void onError(MSmartError msmarterror)
    {
        LogUtils.e("FamilyDeviceManagerImpl", (new StringBuilder()).append("reset configure failed :").append(msmarterror.toString()).toString());
        // The listener receives code and message as separate arguments rather than the MSmartError
        // itself.
        listener.onError(msmarterror.getErrorCode(), msmarterror.getErrorMsg());
    }
}
