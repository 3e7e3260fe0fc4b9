/*
 * TypeToken subclass that captures BaseResult<ApplianceListGetResult> for the switch flow's
 * appliance-list handler.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.ApplianceListGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class SwitchApplianceListType extends TypeToken<BaseResult<ApplianceListGetResult>> {
    final SwitchFamilyTask owner;

    SwitchApplianceListType(SwitchFamilyTask outerInstance) {
        this.owner = outerInstance;
    }
}
