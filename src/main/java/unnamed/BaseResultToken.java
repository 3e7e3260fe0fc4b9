/*
 * Gson type token for the raw BaseResult, used to parse the reply to sending an invitation.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class BaseResultToken extends TypeToken<BaseResult> {
    final InviteMemberTask task;

    BaseResultToken(InviteMemberTask task) {
        this.task = task;
    }
}
