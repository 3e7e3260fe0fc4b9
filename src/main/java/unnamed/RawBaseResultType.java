/*
 * Gson type token for a raw BaseResult with no type argument, suited to responses whose result
 * payload is never read.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

public final class RawBaseResultType extends
        TypeToken<BaseResult> {

    public RawBaseResultType(MSmartFamilyUserManagerImpl msmartfamilyusermanagerimpl) {
        manager = msmartfamilyusermanagerimpl;
    }

    /**
     * Not read by the token.
     */
    final MSmartFamilyUserManagerImpl manager;
}
