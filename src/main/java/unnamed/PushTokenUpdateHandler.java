/*
 * Reports the outcome of a push token update to a listener, logging each outcome first. Success
 * calls onComplete. Failure calls onError with the server's error code and message. The server
 * manager given at construction is kept on the instance, but neither callback reads it.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.lang.reflect.Type;

public final class PushTokenUpdateHandler extends BaseJsonHttpResponseHandler<Void> {
    final MSmartFamilyServerManagerImpl serverManager;
    final MSmartListener listener;

    public PushTokenUpdateHandler(MSmartFamilyServerManagerImpl manager, Type type, MSmartListener listener) {
        super(type);
        this.serverManager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String rawJsonData, BaseResult<Void> response) {
        LogUtils.d("MSmartFamilyServerManagerImpl", "update push token success");
        this.listener.onComplete();
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyServerManagerImpl", "update push tokern failed : errorCode = " + error.getErrorCode() + ", errorMsg = " + error.getErrorMsg());
        // The listener receives the code and the message as separate values, not the MSmartError
        // object itself.
        this.listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
