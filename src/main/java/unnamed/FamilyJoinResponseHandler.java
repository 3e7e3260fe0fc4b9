/*
 * Handles the reply to the family join request and records its failure on the owning
 * FamilyMemberJoinTask, which reads these fields as soon as the post returns.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

import java.lang.reflect.Type;

final class FamilyJoinResponseHandler extends BaseJsonHttpResponseHandler<Void> {
    FamilyJoinResponseHandler(FamilyMemberJoinTask task, Type type) {
        super(type);
        this.task = task;
    }

    @Override
    public void onSuccess(String rawJsonResponse, BaseResult<Void> response) {
    }

    @Override
    public void onFailure(MSmartError error) {
        // Code 3301 is not stored as an error; it sets alreadyMember instead, and the task then
        // goes on to load the family data.
        if (error.getErrorCode() == 3301) {
            this.task.alreadyMember = true;
        } else {
            this.task.error = error;
        }
    }

    final FamilyMemberJoinTask task;
}
