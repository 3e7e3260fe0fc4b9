/*
 * Receives the reply of the session-update request sent by UpdateSessionTask. The body carries no
 * result (Void), so success is only logged. A failure is logged with its code and message and
 * stored in task.error, which the task returns from doInBackground to choose between onComplete
 * and onError.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.lang.reflect.Type;

final class UpdateSessionHandler extends BaseJsonHttpResponseHandler<Void> {

    final UpdateSessionTask task;

    UpdateSessionHandler(UpdateSessionTask task, Type type) {
        super(type);
        this.task = task;
    }

    @Override
    public void onSuccess(String rawJsonData, BaseResult<Void> response) {
        LogUtils.d("MSmartFamilyUserManagerImpl", "updateUserSession success");
    }

    @Override
    public void onFailure(MSmartError error) {
        task.error = error;
        LogUtils.d("MSmartFamilyUserManagerImpl", "updateUserSession faild , errorCode = " + error.getErrorCode() + ", errorMessage = " + error.getErrorMsg());
    }
}
