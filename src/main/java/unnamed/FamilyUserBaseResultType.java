/*
 * Gson type token for raw BaseResult with no type argument. Its getType() supplies the type a JSON
 * reply handler parses into when the reply's result is not read.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

public final class FamilyUserBaseResultType extends TypeToken<BaseResult> {
    final MSmartFamilyUserManagerImpl userManager;

    public FamilyUserBaseResultType(MSmartFamilyUserManagerImpl manager) {
        this.userManager = manager;
    }
}
