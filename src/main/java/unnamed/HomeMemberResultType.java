/*
 * Gson type token supplying BaseResult of HomeMemberGetResult through getType(). The home member
 * reply handler parses its typed member list with this type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeMemberGetResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

public final class HomeMemberResultType extends TypeToken<BaseResult<HomeMemberGetResult>> {
    final MSmartFamilyUserManagerImpl userManager;

    public HomeMemberResultType(MSmartFamilyUserManagerImpl manager) {
        this.userManager = manager;
    }
}
