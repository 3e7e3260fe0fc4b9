/*
 * Turns the result of an add-service-info HTTP request into calls on a map listener. On success
 * the parsed AddServiceInfoResult is converted by Util into a map and delivered through
 * onComplete. On failure the error code and message are logged and then passed to onError. Both
 * paths end by notifying the listener.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.AddServiceInfoResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

import java.lang.reflect.Type;

/**
 * 添加服务信息结果处理
 */
public final class AddServiceInfoHandler extends BaseJsonHttpResponseHandler<AddServiceInfoResult> {

    /**
     * The Type goes unchanged to the base handler; AddServiceInfoResultType in this package
     * captures the matching BaseResult<AddServiceInfoResult>.
     */
    public AddServiceInfoHandler(MSmartFamilyServerManagerImpl manager, Type type, MSmartMapListener listener) {
        super(type);
        this.manager = manager;
        this.listener = listener;
    }

    final MSmartFamilyServerManagerImpl manager;

    final MSmartMapListener listener;

    @Override
    public final void onSuccess(String rawJsonResponse, BaseResult<AddServiceInfoResult> response) {
        LogUtils.d("MSmartFamilyServerManagerImpl", "add service info success");

        // The result is not checked before conversion, so the converter alone decides what a
        // missing result becomes.
        AddServiceInfoResult result = response.getResult();
        listener.onComplete(Util.convertAddServiceInfoToMap(result));
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyServerManagerImpl", "add service info failed : errorCode = " + error.getErrorCode()
                + ", errorMsg = " + error.getErrorMsg());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }

}
