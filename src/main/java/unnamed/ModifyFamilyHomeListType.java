/*
 * TypeToken subclass that captures BaseResult<HomeListGetResult> for the family-list request made
 * while modifying a family.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeListGetResult;

final class ModifyFamilyHomeListType extends TypeToken<BaseResult<HomeListGetResult>> {
    final ModifyFamilyTask owner;

    ModifyFamilyHomeListType(ModifyFamilyTask outerInstance) {
        this.owner = outerInstance;
    }
}
