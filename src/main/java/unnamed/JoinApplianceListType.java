/*
 * TypeToken subclass that captures BaseResult<ApplianceListGetResult>, so the join flow's
 * appliance-list handler gets the full parameterized type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.ApplianceListGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class JoinApplianceListType extends TypeToken<BaseResult<ApplianceListGetResult>> {
    final FamilyMemberJoinTask owner;

    JoinApplianceListType(FamilyMemberJoinTask outerInstance) {
        this.owner = outerInstance;
    }
}
