/*
 * Gson type token for the family search reply, BaseResult<HomeGroup<HomeNumberSearch>>, built in
 * FamilyMemberJoinTask for the handler of the follow-up search request; the task reference is only
 * stored.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeGroup;
import com.branoro.msmartsdk.common.net.http.models.HomeNumberSearch;

final class HomeGroupSearchTypeToken extends TypeToken<BaseResult<HomeGroup<HomeNumberSearch>>>{

    HomeGroupSearchTypeToken(FamilyMemberJoinTask task) {
        super();
        this.task = task;
    }

    final FamilyMemberJoinTask task;
}
