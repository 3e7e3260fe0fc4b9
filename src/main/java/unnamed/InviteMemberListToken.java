/*
 * Gson type token for BaseResult<HomeMemberGetResult>, used by InviteMemberTask to parse the
 * member list it checks before inviting.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeMemberGetResult;

final class InviteMemberListToken extends TypeToken<BaseResult<HomeMemberGetResult>> {
    final InviteMemberTask task;

    InviteMemberListToken(InviteMemberTask task) {
        this.task = task;
    }
}
