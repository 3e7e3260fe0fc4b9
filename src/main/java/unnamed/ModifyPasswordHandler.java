/*
 * Forwards the result of a password change request to the caller's listener. Success calls
 * onComplete and ignores the response body. On failure the error is logged, then its code and
 * message go to onError.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.lang.reflect.Type;

public final class ModifyPasswordHandler extends
        BaseJsonHttpResponseHandler<Void> {

    public ModifyPasswordHandler(
            MSmartFamilyUserManagerImpl msmartfamilyusermanagerimpl, Type type,
            MSmartListener msmartlistener) {
        super(type);
        manager = msmartfamilyusermanagerimpl;
        listener = msmartlistener;
    }

    /**
     * Stored but never read by either callback.
     */
    final MSmartFamilyUserManagerImpl manager;

    final MSmartListener listener;

    @Override
    public final void onSuccess(String s, BaseResult baseresult) {
        listener.onComplete();
    }

    @Override
    public final void onFailure(MSmartError msmarterror) {
        // The whole error's toString goes into the log line.
        LogUtils.e("MSmartFamilyUserManagerImpl",
                (new StringBuilder("modifyPassword failed : ")).append(
                        msmarterror.toString()).toString());
        // The listener receives the code and message separately, not the MSmartError object.
        listener.onError(msmarterror.getErrorCode(), msmarterror.getErrorMsg());
    }
}
