package unnamed;

import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeMemberGetResult;
import com.google.gson.reflect.TypeToken;

/** The reply type of a home's member list, for the invite task. */
final class FamilyMemberListTypeToken extends TypeToken<BaseResult<HomeMemberGetResult>> {

    final FamilyInviteTask task;

    FamilyMemberListTypeToken(FamilyInviteTask task) {
        this.task = task;
    }
}
