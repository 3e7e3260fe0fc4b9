/*
 * Reply handler that treats success and failure the same way. Each first tells the user manager
 * the request has finished, through handleRequestFinished, and then calls the listener's
 * onComplete. The listener never receives onError from this handler, and the error detail is not
 * passed on.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.lang.reflect.Type;

public final class CompleteOnFinishHandler extends BaseJsonHttpResponseHandler<Void> {
    final MSmartFamilyUserManagerImpl userManager;
    final MSmartListener listener;

    public CompleteOnFinishHandler(MSmartFamilyUserManagerImpl manager, Type type, MSmartListener listener) {
        super(type);
        this.userManager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String rawJsonResponse, BaseResult<Void> response) {
        // The manager is told first, so its finished handling has run by the time the listener's
        // onComplete is called.
        MSmartFamilyUserManagerImpl.handleRequestFinished(this.userManager);
        listener.onComplete();
    }

    @Override
    public final void onFailure(MSmartError error) {
        MSmartFamilyUserManagerImpl.handleRequestFinished(this.userManager);
        listener.onComplete();
    }
}
