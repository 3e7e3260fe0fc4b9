/*
 * Subclassing TypeToken captures the full generic type BaseResult<HomeListGetResult>, so getType()
 * gives the parameterized type the JSON parser needs for family-list replies.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeListGetResult;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;

public final class FamilyListTypeToken extends TypeToken<BaseResult<HomeListGetResult>> {
    final MSmartFamilyManagerImpl manager;

    public FamilyListTypeToken(MSmartFamilyManagerImpl manager) {
        this.manager = manager;
    }
}
