/*
 * Gson TypeToken whose getType() returns BaseResult<ServiceItemGetResult>; the argument is kept
 * because it is fixed in the superclass. The given manager is stored.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.ServiceItemGetResult;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;

public final class ServiceItemGetResultType extends TypeToken<BaseResult<ServiceItemGetResult>> {
    public ServiceItemGetResultType(MSmartFamilyServerManagerImpl manager) {
        this.manager = manager;
    }

    final MSmartFamilyServerManagerImpl manager;
}
