/*
 * Answers a product-type request made through MSmartFamilyServerManagerImpl. Each success calls
 * the listener's onComplete once with the whole converted list, and each failure logs and calls
 * onError once.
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

/** Hands the product types the cloud lists to the listener, one map each. */
public final class GetProductTypesCallback extends BaseJsonHttpResponseHandler<CheckElectronicBookByTypeResult> {

    final MSmartFamilyServerManagerImpl manager;
    final MSmartListListener listener;

    public GetProductTypesCallback(MSmartFamilyServerManagerImpl manager, Type type, MSmartListListener listener) {
        super(type);
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String rawJsonData, BaseResult<CheckElectronicBookByTypeResult> response) {
        // Reply order is kept, and an empty reply list still reaches onComplete as an empty list.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (CheckElectronicBookByTypeResult.Container container : response.getResult().getList()) {
            // Each container becomes its own map through Util.beanToMap, so the listener sees
            // plain maps instead of model objects.
            list.add(Util.beanToMap(container));
        }
        listener.onComplete(list);
    }

    @Override
    public void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyServerManagerImpl", "get product types failed : " + error.getErrorCode() + " " + error.getErrorMsg());
        // The code and message are passed as two separate arguments, the same pair logged just
        // above.
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
