/*
 * Receives the parsed appliance-info reply, a BaseResult wrapping ApplianceInfoGetResult, and
 * forwards it to an MSmartMapListener. On success the inner result is turned into a map by
 * Util.convertDeviceBindInfoToMap; on failure the error's code and message are logged and passed
 * on. DeviceBindInfoTypeToken describes the same BaseResult<ApplianceInfoGetResult> type that this
 * handler is declared for.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.ApplianceInfoGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

import java.lang.reflect.Type;

public final class ApplianceInfoResponseHandler extends BaseJsonHttpResponseHandler<ApplianceInfoGetResult> {
    final MSmartFamilyDeviceManagerImpl deviceManager;
    final MSmartMapListener listener;

    public ApplianceInfoResponseHandler(MSmartFamilyDeviceManagerImpl deviceManager,
        Type type, MSmartMapListener listener) {
        super(type);
        this.deviceManager = deviceManager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(final String rawJsonData,
                          final BaseResult<ApplianceInfoGetResult> response) {
        // Only the inner result reaches the listener; the BaseResult wrapper and rawJsonData are
        // not passed on.
        ApplianceInfoGetResult result = response.getResult();
        listener.onComplete(Util.convertDeviceBindInfoToMap(result));
    }

    @Override
    public void onFailure(final MSmartError error) {
        LogUtils.e("FamilyDeviceManagerImpl",
                "get device info failed : errorCode = " + error.getErrorCode() + ", errorMsg = " + error.getErrorMsg());
        // The listener gets the same code and message that were just logged.
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
