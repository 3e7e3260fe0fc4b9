/*
 * Copies a family's member list into the local databases once an invitation has been accepted. For
 * each member it stores the user record and a family-user row. That row links the user to the
 * task's family with the member's role and marks it as not the default family. Failures are logged
 * and stored in the InviteResponseTask's error field.
 */
package unnamed;

import com.branoro.msmartsdk.common.content.FamilyUser;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeMemberGetResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;

import java.lang.reflect.Type;

final class MemberListHandler extends BaseJsonHttpResponseHandler<HomeMemberGetResult> {
    final InviteResponseTask task;

    MemberListHandler(InviteResponseTask task, Type type) {
        super(type);
        this.task = task;
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onSuccess(String rawJsonData, BaseResult<HomeMemberGetResult> response) {
        for (HomeMemberGetResult.Container member : response.getResult().getList()) {
            MSmartFamilyManagerImpl.getUserDB().insertUser(member.getUser());
            FamilyUser familyUser = new FamilyUser();
            // The family id is parsed once per member. A non-numeric id throws
            // NumberFormatException on the first member, and an empty list inserts nothing.
            familyUser.setFamily_id(Long.parseLong(this.task.familyId));
            familyUser.setUser_id(member.getUser().getUser_id());
            familyUser.setRole_id(member.getRoleId());
            familyUser.setIs_default_family(false);
            MSmartFamilyManagerImpl.getFamilyUserDB().insertFamilyUser(familyUser);
        }
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyManagerImpl", "invite family response failed: : getHomeMemberList failed, errorCode =  " + error.getErrorCode() + ", errorMsg =" + error.getErrorMsg());
        this.task.error = error;
    }
}
