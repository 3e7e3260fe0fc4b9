/*
 * Last step of a family switch: stores each member from a member-list reply as a user row plus a
 * family-user link for the switch task's family, using the member's role. Only the current user's
 * link takes the task's isDefault value; every other member's link is non-default. A failure is
 * stored on the owning task without logging.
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

final class SwitchMemberHandler extends BaseJsonHttpResponseHandler<HomeMemberGetResult> {
    final SwitchFamilyTask owner;

    SwitchMemberHandler(SwitchFamilyTask outerInstance, Type type) {
        super(type);

        this.owner = outerInstance;
    }

    @Override
    public final void onSuccess(String rawJson, BaseResult<HomeMemberGetResult> response) {
        Iterator list = response.getResult().getList().iterator();

        while (list.hasNext()) {
            HomeMemberGetResult.Container container = (HomeMemberGetResult.Container) list.next();

            // The user row is written before its link so the link's user already exists locally.
            MSmartFamilyManagerImpl.getUserDB().insertUser(container.getUser());
            FamilyUser familyUser = new FamilyUser();
            familyUser.setFamily_id(Long.parseLong(this.owner.familyId));
            familyUser.setUser_id(container.getUser().getUser_id());
            familyUser.setRole_id(container.getRoleId());
            familyUser.setIs_default_family(false);
            // Compares ids as longs; for example, with current user 7 and isDefault true, member
            // 7's link is default and member 8's is not.
            if (container.getUser().getUser_id() == MSmartFamilyManagerImpl.getUserId(this.owner.manager).longValue()) {
                familyUser.setIs_default_family(this.owner.isDefault);
            }

            MSmartFamilyManagerImpl.getFamilyUserDB().insertFamilyUser(familyUser);
        }

    }

    @Override
    public final void onFailure(MSmartError error) {
        // Replaces any error from the earlier family-list or appliance steps.
        this.owner.error = error;
    }
}
