/*
 * Handles the reply to a device-type pull-refresh box list request. It parses the same
 * CheckElectronicBookByTypeResult as the electronic-book check, but converts each container with
 * Util.convertDeviceTypePullRefreshListToMap, so the maps it builds can differ from that
 * handler's. The resulting list goes to the list listener's onComplete. Failures are logged with
 * code and message and then forwarded to onError.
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

public final class DeviceTypePullRefreshBoxListHandler extends BaseJsonHttpResponseHandler<CheckElectronicBookByTypeResult> {
    /**
     * The Type is handed to the base handler unchanged, and it matches onSuccess when it describes
     * BaseResult<CheckElectronicBookByTypeResult>.
     */
    public DeviceTypePullRefreshBoxListHandler(MSmartFamilyServerManagerImpl manager, Type type, MSmartListListener listener) {
        super(type);
        this.manager = manager;
        this.listener = listener;
    }

    final MSmartFamilyServerManagerImpl manager;

    final MSmartListListener listener;

    @Override
    public final void onSuccess(String rawJsonResponse, BaseResult<CheckElectronicBookByTypeResult> baseResult) {
        LogUtils.d("MSmartFamilyServerManagerImpl", "getDeviceTypePullRefreshBoxList success");

        // The output keeps server order, and an empty server list reaches onComplete as an empty
        // list. A null result or list throws before the listener is called.
        List<Map<String, Object>> deviceTypePullRefreshList = new ArrayList<Map<String, Object>>();
        for (CheckElectronicBookByTypeResult.Container container : baseResult.getResult().getList()) {
            deviceTypePullRefreshList.add(Util.convertDeviceTypePullRefreshListToMap(container));
        }
        listener.onComplete(deviceTypePullRefreshList);
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyServerManagerImpl", "getDeviceTypePullRefreshBoxList failed : errorCode = " + error
                .getErrorCode() + ", errorMsg = " + error.getErrorMsg());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
