/*
 * Handles the reply to looking up a family by id after an invitation is accepted, and saves the
 * returned family into the local family database. The user id for that record comes from the
 * task's family manager. Failures are logged and stored in the task's error field, which
 * runRespond returns as the task result unless a later step overwrites it.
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

final class InviteResponseFamilySearchHandler extends BaseJsonHttpResponseHandler<HomeGroup<HomeNumberSearch>> {
    final InviteResponseTask task;

    InviteResponseFamilySearchHandler(InviteResponseTask task, Type type) {
        super(type);
        this.task = task;
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onSuccess(String rawJsonData, BaseResult<HomeGroup<HomeNumberSearch>> response) {
        // getResult() and getHomegroup() are chained with no checks, so a successful reply must
        // carry a home group.
        DataFamily familyInfo = response.getResult().getHomegroup().getDataFamily();
        MSmartFamilyManagerImpl.getFamilyDB().insertFamily(MSmartFamilyManagerImpl.getUserId(this.task.familyManager), 1002, familyInfo.getFamilyEntity(), false);
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyManagerImpl", "invite family response failed: search family by family id failed : code = " + error.getErrorCode() + " | msg = " + error.getErrorMsg());
        this.task.error = error;
    }
}
