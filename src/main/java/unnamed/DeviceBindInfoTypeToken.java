/*
 * Subclassing TypeToken fixes BaseResult<ApplianceInfoGetResult>, type argument included, so
 * getType() returns the full generic type that ApplianceInfoResponseHandler is declared for; the
 * stored manager is never read.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.ApplianceInfoGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;

public final class DeviceBindInfoTypeToken extends TypeToken<BaseResult<ApplianceInfoGetResult>> {
    final MSmartFamilyDeviceManagerImpl deviceManager;
    public DeviceBindInfoTypeToken(MSmartFamilyDeviceManagerImpl deviceManager) {
        this.deviceManager = deviceManager;
    }
}
