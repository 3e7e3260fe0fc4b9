/*
 * Handles one home's member-list reply for FamilyInviteTask. Each member in the reply is saved as
 * a user, then linked to the home with the role the reply gives. A failure is left on the task
 * rather than reported to a listener.
 */
package unnamed;

import com.branoro.msmartsdk.common.content.FamilyUser;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeMemberGetResult;
import com.branoro.msmartsdk.middleware.push.family.MSmartFamilyPushManagerImpl;

import java.lang.reflect.Type;

/** Stores the members of the home the logged-in user was accepted into, with their roles. */
final class FamilyMemberListHandler extends BaseJsonHttpResponseHandler<HomeMemberGetResult> {

    final FamilyInviteTask task;
    final String familyId;

    /**
     * familyId must be a decimal string, because it is parsed with Long.parseLong for every
     * member.
     */
    FamilyMemberListHandler(FamilyInviteTask task, Type type, String familyId) {
        super(type);
        this.task = task;
        this.familyId = familyId;
    }

    @Override
    public void onSuccess(String rawJsonData, BaseResult<HomeMemberGetResult> response) {
        // An empty member list stores nothing. A non-numeric familyId throws on the first member,
        // after that member's user row is already inserted.
        for (HomeMemberGetResult.Container member : response.getResult().getList()) {
            MSmartFamilyPushManagerImpl.getUserDB().insertUser(member.getUser());
            FamilyUser familyUser = new FamilyUser();
            familyUser.setFamily_id(Long.parseLong(this.familyId));
            familyUser.setUser_id(member.getUserId());
            familyUser.setRole_id(member.getRoleId());
            familyUser.setIs_default_family(false);
            MSmartFamilyPushManagerImpl.getFamilyUserDB().insertFamilyUser(familyUser);
        }
    }

    @Override
    public void onFailure(MSmartError error) {
        this.task.error = error;
    }
}
