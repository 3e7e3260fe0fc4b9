/*
 * Gson type token for BaseResult<HomeMemberGetResult>, used by RemoveMemberTask to parse the
 * member list it checks before deleting.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeMemberGetResult;

final class RemoveMemberQueryToken extends TypeToken<BaseResult<HomeMemberGetResult>> {
    final RemoveMemberTask task;

    RemoveMemberQueryToken(RemoveMemberTask task) {
        this.task = task;
    }
}
