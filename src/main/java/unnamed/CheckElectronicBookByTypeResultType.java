/*
 * Gson TypeToken whose getType() yields BaseResult<CheckElectronicBookByTypeResult>; fixing the
 * argument in the superclass is what lets it survive erasure. The given manager is kept in a
 * field.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.CheckElectronicBookByTypeResult;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;

public final class CheckElectronicBookByTypeResultType extends TypeToken<BaseResult<CheckElectronicBookByTypeResult>> {
    public CheckElectronicBookByTypeResultType(MSmartFamilyServerManagerImpl manager) {
        this.manager = manager;
    }

    final MSmartFamilyServerManagerImpl manager;
}
