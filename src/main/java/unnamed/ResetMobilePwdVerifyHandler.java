/*
 * Handles the verify step of ResetMobilePwdTask. On success it copies the reset id from the
 * response onto the task, where the following reset request reads it. On failure it logs the error
 * and stores it on the task.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.ResetMobilePwdVerify;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.lang.reflect.Type;

final class ResetMobilePwdVerifyHandler extends
        BaseJsonHttpResponseHandler<ResetMobilePwdVerify> {

    ResetMobilePwdVerifyHandler(ResetMobilePwdTask resetmobilepwdtask,
            Type type) {
        super(type);
        task = resetmobilepwdtask;
    }

    final ResetMobilePwdTask task;

    @Override
    public final void onSuccess(String s,
            BaseResult<ResetMobilePwdVerify> baseresult) {
        // Only resetId is taken from the response.
        task.resetId = baseresult.getResult().getResetId();
    }

    @Override
    public final void onFailure(MSmartError msmarterror) {
        LogUtils.e("MSmartFamilyUserManagerImpl",
                (new StringBuilder("reset mobile verify : ")).append(
                        msmarterror.toString()).toString());
        // The same error field is also written by ResetMobilePwdHandler.
        task.error = msmarterror;
    }
}
