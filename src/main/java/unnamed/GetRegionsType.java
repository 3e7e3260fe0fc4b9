/*
 * Supplies the parse type BaseResult<ServiceItemGetResult> for a region reply. Subclassing
 * TypeToken keeps the type argument, which erasure strips from a plain class literal.
 */
package unnamed;

import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.ServiceItemGetResult;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;
import com.google.gson.reflect.TypeToken;

/** The reply type of a server manager request. */
public final class GetRegionsType extends TypeToken<BaseResult<ServiceItemGetResult>> {

    final MSmartFamilyServerManagerImpl manager;

    public GetRegionsType(MSmartFamilyServerManagerImpl manager) {
        this.manager = manager;
    }
}
