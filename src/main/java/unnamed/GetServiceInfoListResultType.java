/*
 * Gson TypeToken whose getType() returns BaseResult<GetServiceInfoListResult>; the argument
 * survives erasure because it is fixed in the superclass. It also keeps the given manager.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.GetServiceInfoListResult;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;

public final class GetServiceInfoListResultType extends TypeToken<BaseResult<GetServiceInfoListResult>> {
    public GetServiceInfoListResultType(MSmartFamilyServerManagerImpl manager) {
        this.manager = manager;
    }

    final MSmartFamilyServerManagerImpl manager;
}
