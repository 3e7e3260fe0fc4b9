/*
 * Gson type token for raw BaseResult, matching the other FamilyUserBaseResultType classes.
 * getType() supplies the untyped wrapper type for parsing a reply.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

public final class FamilyUserBaseResultTypeSecond extends TypeToken<BaseResult> {
    final MSmartFamilyUserManagerImpl userManager;

    public FamilyUserBaseResultTypeSecond(MSmartFamilyUserManagerImpl manager) {
        this.userManager = manager;
    }
}
