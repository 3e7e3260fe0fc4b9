/*
 * TypeToken subclass that captures BaseResult<HomeListGetResult> for the switch flow's family-list
 * handler.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeListGetResult;

final class SwitchFamilyHomeListType extends TypeToken<BaseResult<HomeListGetResult>> {
    final SwitchFamilyTask owner;

    SwitchFamilyHomeListType(SwitchFamilyTask outerInstance) {
        this.owner = outerInstance;
    }
}
