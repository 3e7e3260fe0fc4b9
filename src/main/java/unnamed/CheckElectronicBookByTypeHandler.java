/*
 * Handles the reply to a check-electronic-book-by-device-type request for a list listener. On
 * success each container in the result's list is converted by Util into a map, keeping server
 * order, and the whole list goes to onComplete. On failure the error code and message are logged
 * and forwarded to onError.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.CheckElectronicBookByTypeResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CheckElectronicBookByTypeHandler extends BaseJsonHttpResponseHandler<CheckElectronicBookByTypeResult> {

    /**
     * The Type is passed straight to the base handler; CheckElectronicBookByTypeResultType
     * captures the matching BaseResult<CheckElectronicBookByTypeResult>.
     */
    public CheckElectronicBookByTypeHandler(MSmartFamilyServerManagerImpl manager, Type type, MSmartListListener listener) {
        super(type);
        this.manager = manager;
        this.listener = listener;
    }

    final MSmartFamilyServerManagerImpl manager;

    final MSmartListListener listener;

    @Override
    public final void onSuccess(String rawJsonResponse, BaseResult<CheckElectronicBookByTypeResult> baseResult) {
        LogUtils.d("MSmartFamilyServerManagerImpl", "checkElectronicBookByDeviceType success");

        // A fresh list is built for each response, so an empty server list reaches onComplete as
        // an empty list rather than as an error.
        List<Map<String, Object>> checkElectronicBookByTypeList = new ArrayList<Map<String, Object>>();
        // The result and its list are dereferenced without checks, so both must be non-null, or a
        // NullPointerException is thrown before the listener hears anything.
        for (CheckElectronicBookByTypeResult.Container container : baseResult.getResult().getList()) {
            checkElectronicBookByTypeList.add(Util.convertCheckBookByTypeToMap(container));
        }
        listener.onComplete(checkElectronicBookByTypeList);
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyServerManagerImpl", "checkElectronicBookByDeviceType failed : errorCode = " + error
                .getErrorCode() + ", errorMsg = " + error.getErrorMsg());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
