/*
 * Gson TypeToken subclass whose getType() yields BaseResult<AppUpdateCheckResult>, the type
 * AppUpdateCheckHandler parses into. Subclassing keeps the generic argument readable at runtime.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.AppUpdateCheckResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

public final class AppUpdateCheckType extends TypeToken<BaseResult<AppUpdateCheckResult>> {

    final MSmartFamilyUserManagerImpl userManager;

    public AppUpdateCheckType(MSmartFamilyUserManagerImpl userManager) {
        this.userManager = userManager;
    }
}
