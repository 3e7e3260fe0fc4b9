/*
 * Gson TypeToken whose getType() returns BaseResult<GetServiceInfoDetailResult>; fixing the
 * argument in the superclass keeps it through erasure. The given manager is stored alongside.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.GetServiceInfoDetailResult;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;

public final class GetServiceInfoDetailResultType extends TypeToken<BaseResult<GetServiceInfoDetailResult>> {
    public GetServiceInfoDetailResultType(MSmartFamilyServerManagerImpl manager) {
        this.manager = manager;
    }

    final MSmartFamilyServerManagerImpl manager;
}
