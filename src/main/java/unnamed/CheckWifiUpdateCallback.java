/*
 * Adapts the JSON HTTP handler to a map-based listener. On success the parsed result is converted
 * by Util.beanToMap. On failure the error's code and message become the listener's two arguments.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.CheckWifiUpdateResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

import java.lang.reflect.Type;

/** Hands the Wi-Fi module update the cloud offers (wifiUpdateInfo, url) to the listener. */
public final class CheckWifiUpdateCallback extends BaseJsonHttpResponseHandler<CheckWifiUpdateResult> {

    final MSmartFamilyServerManagerImpl manager;
    final MSmartMapListener listener;

    /**
     * The type must describe BaseResult<CheckWifiUpdateResult> so the base handler can parse into
     * the response.
     */
    public CheckWifiUpdateCallback(MSmartFamilyServerManagerImpl manager, Type type, MSmartMapListener listener) {
        super(type);
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String rawJsonData, BaseResult<CheckWifiUpdateResult> response) {
        // The listener gets a map of the result bean's fields, not the CheckWifiUpdateResult
        // object.
        listener.onComplete(Util.beanToMap(response.getResult()));
    }

    @Override
    public void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyServerManagerImpl", "check wifi update failed : " + error.getErrorCode() + " " + error.getErrorMsg());
        // The same code and message that were logged are passed on.
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
