/*
 * Maps a reply that carries no result straight to a listener. Success calls onComplete, and
 * failure calls onError with the error code and message. Nothing is logged and the user manager is
 * not notified. By contrast, EmailRegisterHandler logs failures and CompleteOnFinishHandler
 * reports the finish to the manager.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.lang.reflect.Type;

public final class SimpleCompletionHandler extends BaseJsonHttpResponseHandler<Void> {
    final MSmartFamilyUserManagerImpl userManager;
    final MSmartListener listener;

    public SimpleCompletionHandler(MSmartFamilyUserManagerImpl manager, Type type, MSmartListener listener) {
        super(type);
        this.userManager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String rawJsonResponse, BaseResult<Void> response) {
        this.listener.onComplete();
    }

    @Override
    public final void onFailure(MSmartError error) {
        this.listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
