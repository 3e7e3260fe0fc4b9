/*
 * Handles the invitee user-info reply for MSmartFamilyPushManagerImpl. Success writes a user row
 * and a family-user link to the local tables, while failure is only logged and reaches no caller.
 */
package unnamed;

import com.branoro.msmartsdk.common.content.FamilyUser;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.UserInfoGetResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.push.family.MSmartFamilyPushManagerImpl;

import java.lang.reflect.Type;

/** An invitee accepted: the user found by the account is stored as a member (1002) of the home. */
public final class FamilyUserInfoCallback extends BaseJsonHttpResponseHandler<UserInfoGetResult> {

    final MSmartFamilyPushManagerImpl manager;
    final String familyId;

    public FamilyUserInfoCallback(MSmartFamilyPushManagerImpl manager, Type type, String familyId) {
        super(type);
        this.manager = manager;
        this.familyId = familyId;
    }

    @Override
    public void onSuccess(String rawJsonData, BaseResult<UserInfoGetResult> response) {
        UserInfoGetResult user = response.getResult();
        MSmartFamilyPushManagerImpl.getUserDB().insertUser(user.getUser());
        FamilyUser familyUser = new FamilyUser();
        // familyId must be a decimal string, or Long.parseLong throws after the user row has
        // already been inserted.
        familyUser.setFamily_id(Long.parseLong(familyId));
        familyUser.setUser_id(user.getId());
        // The role is fixed here rather than read from the reply, unlike FamilyMemberListHandler,
        // which copies each member's role id.
        familyUser.setRole_id(1002);
        familyUser.setIs_default_family(false);
        MSmartFamilyPushManagerImpl.getFamilyUserDB().insertFamilyUser(familyUser);
    }

    @Override
    public void onFailure(MSmartError error) {
        // Nothing is stored on failure.
        LogUtils.e("MSmartPushManagerImpl", "get invitee info failed : code = " + error.getErrorCode() + " | msg = " + error.getErrorMsg());
    }
}
