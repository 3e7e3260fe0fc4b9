/*
 * Delivers a service-info list reply to a map listener rather than a list listener. The whole
 * GetServiceInfoListResult becomes one map through Util.convertServiceInfoListToMap, instead of
 * one map per element as the list handlers build. Failures are logged with code and message and
 * passed to onError.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.GetServiceInfoListResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

import java.lang.reflect.Type;

/**
 * 获取服务信息列表结果处理
 */
public final class GetServiceInfoListHandler extends BaseJsonHttpResponseHandler<GetServiceInfoListResult> {

    /**
     * The Type goes to the base handler; GetServiceInfoListResultType captures the matching
     * BaseResult<GetServiceInfoListResult>.
     */
    public GetServiceInfoListHandler(MSmartFamilyServerManagerImpl manager, Type type, MSmartMapListener listener) {
        super(type);
        this.manager = manager;
        this.listener = listener;
    }

    final MSmartFamilyServerManagerImpl manager;

    final MSmartMapListener listener;

    @Override
    public final void onSuccess(String rawJsonResponse, BaseResult<GetServiceInfoListResult> response) {

        // The result is passed to the converter unchecked, so any null handling happens there.
        GetServiceInfoListResult result = response.getResult();
        listener.onComplete(Util.convertServiceInfoListToMap(result));
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyServerManagerImpl", "get service info list failed : errorCode = " + error.getErrorCode()
                + ", errorMsg = " + error.getErrorMsg());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }

}
