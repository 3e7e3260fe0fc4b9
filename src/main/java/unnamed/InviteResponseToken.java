/*
 * Gson type token for the raw BaseResult returned by the invitation-reply request.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class InviteResponseToken extends TypeToken<BaseResult> {
    final InviteResponseTask task;

    InviteResponseToken(InviteResponseTask task) {
        this.task = task;
    }
}
