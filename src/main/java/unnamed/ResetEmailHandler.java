/*
 * Passes the result of an email-based password reset request to the caller's listener. Success
 * calls onComplete without reading the body. On failure it logs the error's toString, then sends
 * the code and message to onError.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.lang.reflect.Type;

public final class ResetEmailHandler extends BaseJsonHttpResponseHandler<Void> {

    public ResetEmailHandler(
            MSmartFamilyUserManagerImpl msmartfamilyusermanagerimpl, Type type,
            MSmartListener msmartlistener) {

        super(type);
        manager = msmartfamilyusermanagerimpl;
        listener = msmartlistener;
    }

    /**
     * Stored but unused by the callbacks.
     */
    final MSmartFamilyUserManagerImpl manager;

    final MSmartListener listener;

    @Override
    public final void onSuccess(String s, BaseResult baseresult) {
        listener.onComplete();
    }

    @Override
    public final void onFailure(MSmartError msmarterror) {
        // Logs the full error text before the listener is told.
        LogUtils.e("MSmartFamilyUserManagerImpl",
                (new StringBuilder("reset email password failed : ")).append(
                        msmarterror.toString()).toString());
        listener.onError(msmarterror.getErrorCode(), msmarterror.getErrorMsg());
    }
}
