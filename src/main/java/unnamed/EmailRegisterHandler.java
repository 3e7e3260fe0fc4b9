/*
 * Reports the result of an email registration request to a listener. Success calls onComplete.
 * Failure logs the error and calls onError with the server's code and message. Unlike
 * CompleteOnFinishHandler, it does not call back into the user manager on either path.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.lang.reflect.Type;

public final class EmailRegisterHandler extends BaseJsonHttpResponseHandler<Void> {
    final MSmartFamilyUserManagerImpl userManager;
    final MSmartListener listener;

    public EmailRegisterHandler(MSmartFamilyUserManagerImpl manager, Type type, MSmartListener listener) {
        super(type);
        this.userManager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String rawJsonResponse, BaseResult<Void> response) {
        listener.onComplete();
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyUserManagerImpl", "registerWithEmail failed : " + error.toString());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
