package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

/**
 * Gson type token for a raw BaseResult, used where the reset-email response body is not read.
 */
public final class ResetEmailResultType extends
        TypeToken<BaseResult> {

    public ResetEmailResultType(MSmartFamilyUserManagerImpl msmartfamilyusermanagerimpl) {
        manager = msmartfamilyusermanagerimpl;
    }

    /**
     * Held but never read.
     */
    final MSmartFamilyUserManagerImpl manager;
}
