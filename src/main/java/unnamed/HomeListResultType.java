/*
 * Gson type token supplying BaseResult of HomeListGetResult through getType(). The home list reply
 * handler uses this type to receive a typed result it can read the family list from.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeListGetResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

public final class HomeListResultType extends TypeToken<BaseResult<HomeListGetResult>> {
    final MSmartFamilyUserManagerImpl userManager;

    public HomeListResultType(MSmartFamilyUserManagerImpl manager) {
        this.userManager = manager;
    }
}
