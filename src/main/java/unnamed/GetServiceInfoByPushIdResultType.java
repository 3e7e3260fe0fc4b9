/*
 * Gson TypeToken whose getType() returns BaseResult<GetServiceInfoByPushId>; the argument is
 * preserved because it is fixed in the superclass. The given manager is kept in a field.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.GetServiceInfoByPushId;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;

public final class GetServiceInfoByPushIdResultType extends TypeToken<BaseResult<GetServiceInfoByPushId>> {
    public GetServiceInfoByPushIdResultType(MSmartFamilyServerManagerImpl manager) {
        this.manager = manager;
    }

    final MSmartFamilyServerManagerImpl manager;
}
