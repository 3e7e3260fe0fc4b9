/*
 * Gson TypeToken subclass whose getType() keeps the full generic type
 * BaseResult<ApplianceHomeListGetResult> at runtime, so a response handler can be given that type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.ApplianceHomeListGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

public final class ApplianceHomeListResultType extends
        TypeToken<BaseResult<ApplianceHomeListGetResult>> {

    public ApplianceHomeListResultType(MSmartFamilyUserManagerImpl msmartfamilyusermanagerimpl) {
        manager = msmartfamilyusermanagerimpl;
    }

    /**
     * Stored at construction but never read by the token.
     */
    final MSmartFamilyUserManagerImpl manager;
}
