/*
 * Request callback for a reset-configure call. Success is logged at debug level and forwarded as
 * the listener's onComplete, and failure is logged with the full error and forwarded as onError
 * with the error's code and message.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

public final class FamilyResetConfigureCallback
    implements RequestCallback
{

    final MSmartFamilyDeviceManagerImpl manager;
    final MSmartListener listener;

    public FamilyResetConfigureCallback(MSmartFamilyDeviceManagerImpl msmartfamilydevicemanagerimpl, MSmartListener mmsmartlistener)
    {
        manager = msmartfamilydevicemanagerimpl;
        listener = mmsmartlistener;
    }

    @Override
    public final void onComplete(Object obj)
    {
        LogUtils.d("FamilyDeviceManagerImpl", "reset configure success");
        // The result object is ignored, and the listener gets only the completion signal.
        listener.onComplete();
    }

    @Override
    public final void onError(MSmartError msmarterror)
    {
        LogUtils.e("FamilyDeviceManagerImpl", (new StringBuilder()).append("reset configure failed :").append(msmarterror.toString()).toString());
        // The MSmartError is split into its code and message, because the listener's onError takes
        // them as two separate values.
        listener.onError(msmarterror.getErrorCode(), msmarterror.getErrorMsg());
    }
}
