/*
 * Gson type token for BaseResult<HomeMemberGetResult>, used by InviteResponseTask to parse the
 * member list fetched after accepting an invitation.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeMemberGetResult;

final class MemberListToken extends TypeToken<BaseResult<HomeMemberGetResult>> {
    final InviteResponseTask task;

    MemberListToken(InviteResponseTask task) {
        this.task = task;
    }
}
