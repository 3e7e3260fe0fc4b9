/*
 * Gson type token whose getType() yields the full generic type BaseResult<ApplianceListGetResult>,
 * so the appliance list parses with its element type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.ApplianceListGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class ApplianceListToken extends TypeToken<BaseResult<ApplianceListGetResult>> {
    final InviteResponseTask task;

    ApplianceListToken(InviteResponseTask task) {
        this.task = task;
    }
}
