/*
 * Gson type token for a raw BaseResult that gives the join handler its parse type; the task
 * reference is only stored.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class FamilyJoinResultTypeToken extends TypeToken<BaseResult> {

    FamilyJoinResultTypeToken(FamilyMemberJoinTask task) {
        super();
        this.task = task;
    }

    final FamilyMemberJoinTask task;

}
