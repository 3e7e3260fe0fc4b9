/*
 * Gson type token capturing the nested type BaseResult<HomeGroup<HomeNumberSearch>>, which
 * InviteResponseTask gives to its family-search handler.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeGroup;
import com.branoro.msmartsdk.common.net.http.models.HomeNumberSearch;

final class FamilySearchResultToken extends TypeToken<BaseResult<HomeGroup<HomeNumberSearch>>> {
    final InviteResponseTask task;

    FamilySearchResultToken(InviteResponseTask task) {
        this.task = task;
    }
}
