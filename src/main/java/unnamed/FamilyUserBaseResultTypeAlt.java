/*
 * Gson type token for raw BaseResult, identical in shape to FamilyUserBaseResultType. getType()
 * gives the parse type for replies whose result is not needed.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

public final class FamilyUserBaseResultTypeAlt extends TypeToken<BaseResult> {
    final MSmartFamilyUserManagerImpl userManager;

    public FamilyUserBaseResultTypeAlt(MSmartFamilyUserManagerImpl manager) {
        this.userManager = manager;
    }
}
