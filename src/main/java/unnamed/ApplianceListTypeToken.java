package unnamed;

import com.branoro.msmartsdk.common.net.http.models.ApplianceListGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.google.gson.reflect.TypeToken;

/** The reply type of a home's appliance list, for the invite task. */
final class ApplianceListTypeToken extends TypeToken<BaseResult<ApplianceListGetResult>> {

    final FamilyInviteTask task;

    ApplianceListTypeToken(FamilyInviteTask task) {
        this.task = task;
    }
}
