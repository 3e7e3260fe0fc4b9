/*
 * Gson TypeToken subclass whose getType() yields BaseResult<AppInfoGetResult>, the type
 * AppInfoGetHandler parses into. Subclassing is what keeps the generic argument readable at
 * runtime.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.AppInfoGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

public final class AppInfoGetType extends TypeToken<BaseResult<AppInfoGetResult>> {

    final MSmartFamilyUserManagerImpl userManager;

    public AppInfoGetType(MSmartFamilyUserManagerImpl userManager) {
        this.userManager = userManager;
    }
}
