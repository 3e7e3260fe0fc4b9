/*
 * Reports the outcome of a user avatar upload to a listener that takes no data. Success is logged
 * at info level and onComplete is called. Failure is logged with code and message and both are
 * forwarded to onError.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.lang.reflect.Type;

/**
 * 上传头像结果处理
 */
public final class UploadUserAvatarHandler extends BaseJsonHttpResponseHandler<Void> {

    public UploadUserAvatarHandler(MSmartFamilyServerManagerImpl manager, Type type, MSmartListener listener) {
        super(type);
        this.manager = manager;
        this.listener = listener;
    }

    final MSmartFamilyServerManagerImpl manager;

    final MSmartListener listener;

    @Override
    public final void onSuccess(String rawJsonResponse, BaseResult<Void> response) {
        LogUtils.i("MSmartFamilyServerManagerImpl", "uploadUserAvatar success! ");
        // The Void body is ignored; only completion is reported.
        listener.onComplete();
    }

    @Override
    public final void onFailure(MSmartError error) {
        // This log uses a "code = ... | msg=" layout, unlike the "errorCode = ..., errorMsg = ..."
        // layout of the other handlers, which matters when parsing or grepping logs.
        LogUtils.e("MSmartFamilyServerManagerImpl",
                "uploadUserAvatar failed : code = " + error.getErrorCode() + " | msg= " + error.getErrorMsg());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
