/*
 * Handles the final password-reset request of ResetMobilePwdTask. Success needs no action, because
 * the task reports success whenever its error field is still null. Failure logs the error and
 * stores it on the task.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.lang.reflect.Type;

final class ResetMobilePwdHandler extends
        BaseJsonHttpResponseHandler<Void> {

    ResetMobilePwdHandler(ResetMobilePwdTask resetmobilepwdtask, Type type) {
        super(type);
        task = resetmobilepwdtask;
    }

    final ResetMobilePwdTask task;

    /**
     * Left empty on purpose: success is signalled by the absence of an error on the task.
     */
    @Override
    public final void onSuccess(String s, BaseResult baseresult) {
    }

    @Override
    public final void onFailure(MSmartError msmarterror) {
        LogUtils.e("MSmartFamilyUserManagerImpl",
                (new StringBuilder("reset mobile password failed : ")).append(
                        msmarterror.toString()).toString());
        // onPostExecute later turns this into listener.onError.
        task.error = msmarterror;
    }
}
