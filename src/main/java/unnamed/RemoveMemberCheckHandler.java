/*
 * Checks whether a user is still listed in a family before RemoveMemberTask deletes them on the
 * server. Each member's user id is turned into a string and compared with the task's userId. The
 * first match sets exists and stops the scan, so an empty list or no match leaves exists false.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeMemberGetResult;

import java.lang.reflect.Type;

final class RemoveMemberCheckHandler extends BaseJsonHttpResponseHandler<HomeMemberGetResult> {
    final RemoveMemberTask task;

    RemoveMemberCheckHandler(RemoveMemberTask task, Type type) {
        super(type);
        this.task = task;
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onSuccess(String rawJsonData, BaseResult<HomeMemberGetResult> response) {
        for (HomeMemberGetResult.Container container : response.getResult().getList()) {
            // The comparison is textual: a userId of "42" matches getUserId() 42, but "042" does
            // not.
            if (String.valueOf(container.getUserId()).equals(this.task.userId)) {
                this.task.exists = true;
                return;
            }
        }
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onFailure(MSmartError error) {
        // runRemove returns this error before it reads exists.
        this.task.error = error;
    }
}
