/*
 * Handles the reply to a get-service-items request for a list listener. On success each container
 * in the result's list is converted by Util.convertServiceItemToMap, in server order, and the
 * collected maps go to onComplete. On failure the error code and message are logged and forwarded
 * to onError.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.ServiceItemGetResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ServiceItemGetHandler extends BaseJsonHttpResponseHandler<ServiceItemGetResult> {

    /**
     * The Type goes to the base handler unchanged; ServiceItemGetResultType captures the matching
     * BaseResult<ServiceItemGetResult>.
     */
    public ServiceItemGetHandler(MSmartFamilyServerManagerImpl manager, Type type, MSmartListListener listener) {
        super(type);
        this.manager = manager;
        this.listener = listener;
    }

    final MSmartFamilyServerManagerImpl manager;

    final MSmartListListener listener;

    @Override
    public final void onSuccess(String rawJsonResponse, BaseResult<ServiceItemGetResult> response) {
        LogUtils.d("MSmartFamilyServerManagerImpl", "get service items success");
        // The list is built fresh for each response, so zero items give onComplete an empty list.
        List<Map<String, Object>> serviceItemList = new ArrayList<Map<String, Object>>();
        // The result and its list are dereferenced directly and must be non-null, or the call
        // throws before the listener is notified.
        for (ServiceItemGetResult.Container container : response.getResult().getList()) {
            serviceItemList.add(Util.convertServiceItemToMap(container));
        }
        listener.onComplete(serviceItemList);
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyServerManagerImpl", "get service items failed : errorCode = " + error.getErrorCode()
                + ", errorMsg = " + error.getErrorMsg());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
