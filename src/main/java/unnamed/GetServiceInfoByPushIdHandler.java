/*
 * Delivers the result of a service-info lookup by push id to a map listener. The parsed
 * GetServiceInfoByPushId is converted by Util into a map for onComplete. Failures are logged with
 * code and message and passed to onError. Unlike the add handler, success is not logged.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.GetServiceInfoByPushId;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

import java.lang.reflect.Type;

/**
 * 根据pushId获取服务信息结果处理
 */
public final class GetServiceInfoByPushIdHandler extends BaseJsonHttpResponseHandler<GetServiceInfoByPushId> {

    /**
     * The Type goes to the base handler; GetServiceInfoByPushIdResultType captures the matching
     * BaseResult<GetServiceInfoByPushId>.
     */
    public GetServiceInfoByPushIdHandler(MSmartFamilyServerManagerImpl manager, Type type, MSmartMapListener listener) {
        super(type);
        this.manager = manager;
        this.listener = listener;
    }

    final MSmartFamilyServerManagerImpl manager;

    final MSmartMapListener listener;

    @Override
    public final void onSuccess(String rawJsonResponse, BaseResult<GetServiceInfoByPushId> response) {

        // The result is converted without a null check, so the converter decides what a missing
        // result becomes.
        GetServiceInfoByPushId result = response.getResult();
        listener.onComplete(Util.convertServiceInfoByPushIdToMap(result));
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyServerManagerImpl", "get service info by pushId failed : errorCode = "
                + error.getErrorCode() + ", errorMsg = " + error.getErrorMsg());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }

}
