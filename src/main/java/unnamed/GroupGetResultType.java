/*
 * Gson type token for BaseResult<ApplianceManagerGroupGetResult>; its getType() matches the
 * generic parameter of GroupGetHandler.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.ApplianceManagerGroupGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

public final class GroupGetResultType extends TypeToken<BaseResult<ApplianceManagerGroupGetResult>> {

    public GroupGetResultType(MSmartFamilyUserManagerImpl msmartfamilyusermanagerimpl) {
        manager = msmartfamilyusermanagerimpl;
    }

    /**
     * Held but never read by the token.
     */
    final MSmartFamilyUserManagerImpl manager;
}
