/*
 * Delivers the result of a service-info detail request to a map listener. The parsed
 * GetServiceInfoDetailResult is converted by Util into a single map for onComplete. Failures are
 * logged with code and message and forwarded to onError. Success itself is not logged.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.GetServiceInfoDetailResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

import java.lang.reflect.Type;

/**
 * 获取服务信息详情结果处理
 */
public final class GetServiceInfoDetailHandler extends BaseJsonHttpResponseHandler<GetServiceInfoDetailResult> {

    /**
     * The Type goes to the base handler unchanged; GetServiceInfoDetailResultType captures the
     * matching BaseResult<GetServiceInfoDetailResult>.
     */
    public GetServiceInfoDetailHandler(MSmartFamilyServerManagerImpl manager, Type type, MSmartMapListener listener) {
        super(type);
        this.manager = manager;
        this.listener = listener;
    }

    final MSmartFamilyServerManagerImpl manager;

    final MSmartMapListener listener;

    @Override
    public final void onSuccess(String rawJsonResponse, BaseResult<GetServiceInfoDetailResult> response) {

        // No null check is made here, so the converter decides what an absent result turns into.
        GetServiceInfoDetailResult result = response.getResult();
        listener.onComplete(Util.convertServiceInfoDetailToMap(result));
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyServerManagerImpl", "get service info detail failed : errorCode = " + error.getErrorCode()
                + ", errorMsg = " + error.getErrorMsg());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }

}
