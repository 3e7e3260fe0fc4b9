/*
 * Gson type token for the raw BaseResult returned by the member-delete request.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class RemoveMemberResultToken extends TypeToken<BaseResult> {
    final RemoveMemberTask task;

    RemoveMemberResultToken(RemoveMemberTask task) {
        this.task = task;
    }
}
