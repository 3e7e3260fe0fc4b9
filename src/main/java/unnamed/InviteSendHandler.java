/*
 * Handles the reply to sending a family invitation for InviteMemberTask. Success leaves the task's
 * error untouched, so runInvite returns null. A failure is logged with its code and message and
 * stored in the task's error field, which runInvite returns as the task result.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.lang.reflect.Type;

final class InviteSendHandler extends BaseJsonHttpResponseHandler<Void> {
    final InviteMemberTask task;

    InviteSendHandler(InviteMemberTask task, Type type) {
        super(type);
        this.task = task;
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onSuccess(String rawJsonData, BaseResult<Void> response) {
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyManagerImpl", "invite family failed : code = " + error.getErrorCode() + " | msg= " + error.getErrorMsg());
        this.task.error = error;
    }
}
