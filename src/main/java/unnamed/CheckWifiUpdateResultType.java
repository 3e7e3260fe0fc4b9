/*
 * Gson type token capturing the generic type BaseResult of CheckWifiUpdateResult through
 * getType(). The type lets a JSON reply handler parse the result of a Wi-Fi update check into that
 * typed wrapper.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.CheckWifiUpdateResult;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;

public final class CheckWifiUpdateResultType extends TypeToken<BaseResult<CheckWifiUpdateResult>> {
    final MSmartFamilyServerManagerImpl serverManager;

    public CheckWifiUpdateResultType(MSmartFamilyServerManagerImpl manager) {
        this.serverManager = manager;
    }
}
