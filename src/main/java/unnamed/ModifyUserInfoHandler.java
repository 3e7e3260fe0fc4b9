/*
 * Reports the outcome of a modify-user-info request to a listener that takes no data. Success only
 * calls onComplete, with no log and the parsed body ignored. Failure logs the error code and
 * message and forwards both to onError.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.lang.reflect.Type;

public final class ModifyUserInfoHandler extends BaseJsonHttpResponseHandler<Void> {
    public ModifyUserInfoHandler(MSmartFamilyServerManagerImpl manager, Type type, MSmartListener listener) {
        super(type);
        this.manager = manager;
        this.listener = listener;
    }

    final MSmartFamilyServerManagerImpl manager;

    final MSmartListener listener;

    @Override
    public final void onSuccess(String rawJsonResponse, BaseResult<Void> baseResult) {
        // The Void body is never inspected; reaching onSuccess is enough to report completion.
        listener.onComplete();

    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyServerManagerImpl", "modifyUserInfo failed : errorCode = " + error.getErrorCode()
                + ", errorMsg = " + error.getErrorMsg());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
