/*
 * Response handler for the family search request made during a join. On success it saves the
 * returned family locally under the manager's current user. On failure it logs and leaves the
 * error on the owning join task instead of calling any listener itself.
 */
package unnamed;

import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeGroup;
import com.branoro.msmartsdk.common.net.http.models.HomeNumberSearch;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;

import java.lang.reflect.Type;

final class FamilySearchHandler extends BaseJsonHttpResponseHandler<HomeGroup<HomeNumberSearch>> {
    final FamilyMemberJoinTask owner;

    FamilySearchHandler(FamilyMemberJoinTask outerInstance, Type type) {
        super(type);

        this.owner = outerInstance;
    }

    @Override
    public final void onSuccess(String rawJson, BaseResult<HomeGroup<HomeNumberSearch>> response) {
        HomeNumberSearch it = response.getResult().getHomegroup();
        DataFamily family = it.getDataFamily();

        // The family is stored with role 1002 and the default-family flag set to false, whatever
        // the server says about the user's role.
        MSmartFamilyManagerImpl.getFamilyDB().insertFamily(MSmartFamilyManagerImpl.getUserId(this.owner.manager), 1002, family.getFamilyEntity(), false);
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyManagerImpl", "search family by family id failed : code = " + error.getErrorCode() + " | msg = " + error.getErrorMsg());

        // Overwrites any earlier error on the owner, so the owner holds the last failure recorded.
        this.owner.error = error;
    }
}
