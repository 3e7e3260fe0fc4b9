/*
 * Handles the server's reply to deleting a family member. On success it removes the user record
 * and that user's family-user row from the local databases, keyed by ids parsed from the task's
 * strings. On failure it logs the code and message and stores the error on RemoveMemberTask, whose
 * runRemove returns it.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;

import java.lang.reflect.Type;

final class RemoveMemberHandler extends BaseJsonHttpResponseHandler<Void> {
    final RemoveMemberTask task;

    RemoveMemberHandler(RemoveMemberTask task, Type type) {
        super(type);
        this.task = task;
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onSuccess(String rawJsonData, BaseResult<Void> response) {
        // Long.valueOf throws NumberFormatException on a non-numeric id, and here that happens
        // after the server delete has already succeeded.
        MSmartFamilyManagerImpl.getUserDB().deleteUser(Long.valueOf(this.task.userId));
        MSmartFamilyManagerImpl.getFamilyUserDB().deleteFamilyUser(Long.valueOf(this.task.familyId), Long.valueOf(this.task.userId));
        LogUtils.i("MSmartFamilyManagerImpl", "delete family memmber success\uff01");
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyManagerImpl", "delete family member failed : code = " + error.getErrorCode() + " | msg= " + error.getErrorMsg());
        this.task.error = error;
    }
}
