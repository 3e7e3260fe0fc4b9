/*
 * Handles the home group search reply inside FamilyInviteTask. Success writes the found home to
 * the local family table under the logged-in user's id, and failure leaves the error on the task.
 */
package unnamed;

import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeGroup;
import com.branoro.msmartsdk.common.net.http.models.HomeNumberSearch;
import com.branoro.msmartsdk.middleware.push.family.MSmartFamilyPushManagerImpl;

import java.lang.reflect.Type;

/** Stores the home the logged-in user was accepted into, as a member (1002). */
final class HomeGroupSearchHandler extends BaseJsonHttpResponseHandler<HomeGroup<HomeNumberSearch>> {

    final FamilyInviteTask task;

    HomeGroupSearchHandler(FamilyInviteTask task, Type type) {
        super(type);
        this.task = task;
    }

    @Override
    public void onSuccess(String rawJsonData, BaseResult<HomeGroup<HomeNumberSearch>> response) {
        // The result, its home group and its DataFamily must all be non-null for this chain to
        // reach the family entity.
        DataFamily family = response.getResult().getHomegroup().getDataFamily();
        MSmartFamilyPushManagerImpl.getFamilyDB().insertFamily(MSmartFamilyPushManagerImpl.getLoginUserId(this.task.manager), 1002,
                family.getFamilyEntity(), false);
    }

    @Override
    public void onFailure(MSmartError error) {
        // FamilyMemberListHandler writes the same task field, so whichever failure arrives last is
        // the one kept.
        this.task.error = error;
    }
}
