/*
 * Gson type token whose getType() gives the full generic type BaseResult of AddHomeResult, which
 * the add-home reply handler needs to parse the JSON body.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.AddHomeResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

public final class AddHomeResultType extends TypeToken<BaseResult<AddHomeResult>> {
    final MSmartFamilyUserManagerImpl userManager;

    public AddHomeResultType(MSmartFamilyUserManagerImpl manager) {
        this.userManager = manager;
    }
}
