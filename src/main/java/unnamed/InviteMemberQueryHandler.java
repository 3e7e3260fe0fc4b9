/*
 * Scans a family's member list for the account being invited. When it finds one, it flags the
 * owning InviteMemberTask, so the task stores that member locally instead of sending an
 * invitation. A match on either email or mobile counts, and the first match wins and ends the
 * scan. An empty list or no match leaves alreadyMember false. A failed query is logged and stored
 * as the task's error.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeMemberGetResult;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.lang.reflect.Type;

final class InviteMemberQueryHandler extends BaseJsonHttpResponseHandler<HomeMemberGetResult> {
    final InviteMemberTask task;

    InviteMemberQueryHandler(InviteMemberTask task, Type type) {
        super(type);
        this.task = task;
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onSuccess(String rawJsonData, BaseResult<HomeMemberGetResult> response) {
        LogUtils.i("MSmartFamilyManagerImpl", "invite add member to family, first query member exist, success!!!");
        for (HomeMemberGetResult.Container container : response.getResult().getList()) {
            // The comparison is an exact, case-sensitive String.equals against the raw account
            // string.
            if (container.getEmail().equals(this.task.memberAccount) || container.getMobile().equals(this.task.memberAccount)) {
                this.task.alreadyMember = true;
                this.task.member = container;
                return;
            }
        }
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyManagerImpl", "invite add member to family, first query member exist, failed!!!, code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
        this.task.error = error;
    }
}
