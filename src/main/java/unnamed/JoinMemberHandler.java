/*
 * Stores, during a join, each member from a member-list reply. For each one it writes a user row,
 * then a family-user link for the join task's family that carries the member's role. A failure is
 * stored on the owning task without being logged here.
 */
package unnamed;

import com.branoro.msmartsdk.common.content.FamilyUser;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeMemberGetResult;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;

import java.lang.reflect.Type;
import java.util.Iterator;

final class JoinMemberHandler extends BaseJsonHttpResponseHandler<HomeMemberGetResult> {
    final FamilyMemberJoinTask owner;

    JoinMemberHandler(FamilyMemberJoinTask outerInstance, Type type) {
        super(type);

        this.owner = outerInstance;
    }

    @Override
    public final void onSuccess(String rawJson, BaseResult<HomeMemberGetResult> response) {
        Iterator list = response.getResult().getList().iterator();

        while (list.hasNext()) {
            HomeMemberGetResult.Container container = (HomeMemberGetResult.Container) list.next();
            // The user row is written before its link row, so the link never points at a user the
            // local database has not yet seen.
            MSmartFamilyManagerImpl.getUserDB().insertUser(container.getUser());

            FamilyUser familyUser = new FamilyUser();
            familyUser.setFamily_id(Long.parseLong(this.owner.familyId));
            familyUser.setUser_id(container.getUser().getUser_id());
            familyUser.setRole_id(container.getRoleId());
            // Every link written here is marked non-default, including the current user's; the
            // switch flow instead copies its isDefault flag onto the current user's link.
            familyUser.setIs_default_family(false);
            MSmartFamilyManagerImpl.getFamilyUserDB().insertFamilyUser(familyUser);
        }

    }

    @Override
    public final void onFailure(MSmartError error) {
        this.owner.error = error;
    }
}
