/*
 * Handles the server reply to a family-list request when the caller wants one family by its id. On
 * success it scans the returned homes for that id, refreshes the matching family in the local
 * family database, and reports it to the listener as a map. When the request fails, it falls back
 * to the families stored locally for the manager's current user. Both paths report error 3302 to
 * the listener when no family matches, so the listener always gets exactly one callback.
 */
package unnamed;

import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeListGetResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public final class FamilyByIdHandler extends BaseJsonHttpResponseHandler<HomeListGetResult> {
    final MSmartFamilyManagerImpl manager;
    final String familyId;
    final MSmartMapListener listener;

    public FamilyByIdHandler(MSmartFamilyManagerImpl manager, Type type, String familyId, MSmartMapListener listener) {
        super(type);
        this.manager = manager;
        this.familyId = familyId;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String rawJson, BaseResult<HomeListGetResult> _database) {

        DataFamily family = null;
        // The scan stops at the first match, and only that entry is written to the database;
        // entries that do not match leave local data untouched.
        Iterator iterator = _database.getResult().getList().iterator();
        HomeListGetResult.Container container;

        while (iterator.hasNext()) {

            container = (HomeListGetResult.Container) iterator.next();
            // The match uses exact, case-sensitive String equals, unlike the case-insensitive
            // check used when switching families.
            if (container.getId().equals(this.familyId)) {
                family = container.getDataFamily();
                // The local record is updated before the listener is told, so the listener's code
                // already sees the refreshed row.
                MSmartFamilyManagerImpl.getFamilyDB().updateFamilyEntity(container.getDataFamily().getFamilyEntity());
                break;
            }

        }

        if (family == null) {
            LogUtils.e("MSmartFamilyManagerImpl", "get family by family id failed : family not exist!");
            final MSmartError error = new MSmartError(3302);
            this.listener.onError(error.getErrorCode(), error.getErrorMsg());
        } else {
            this.listener.onComplete(Util.convertDataFamilyToMap(family));
        }

    }

    @Override
    public final void onFailure(MSmartError error) {

        LogUtils.e("MSmartFamilyManagerImpl", "get family from server failed : code = " + error.getErrorCode() + " | msg = " + error.getErrorMsg());
        LogUtils.i("MSmartFamilyManagerImpl", "get from database");

        // Only families linked to the manager's current user id are searched, not every family in
        // the table.
        List<DataFamily> familyList = MSmartFamilyManagerImpl.getFamilyDB().queryAllFamilies(MSmartFamilyManagerImpl.getUserId(this.manager));
        DataFamily family = null;

        DataFamily it;
        for (Iterator iterator = familyList.iterator(); iterator.hasNext(); ) {

            it = (DataFamily) iterator.next();
            // The stored id is numeric, so it is turned into a String before comparing; for
            // example, id 42 matches "42" but not "042" or " 42".
            if (String.valueOf(it.getFamilyId()).equals(this.familyId)) {
                family = it;
                break;
            }

        }

        if (family == null) {
            LogUtils.e("MSmartFamilyManagerImpl", "get family by family id failed : family not exist!");
            final MSmartError error2 = new MSmartError(3302);
            this.listener.onError(error2.getErrorCode(), error2.getErrorMsg());
        } else {
            this.listener.onComplete(Util.convertDataFamilyToMap(family));
        }

    }
}
