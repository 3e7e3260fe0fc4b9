/*
 * Receives the reply to the bind request posted by ActivateDeviceBySnTask and writes the outcome
 * back into that task's fields: the bound appliance id on success, the error on failure. The task
 * reads these fields after the request call returns, so this handler keeps no result of its own.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.ApplianceFamilyBindResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.lang.reflect.Type;

/**
 * 激活回调函数
 */
final class ActivateBindResponseHandler extends BaseJsonHttpResponseHandler<ApplianceFamilyBindResult> {
    /**
     * Task whose applianceId and error fields receive this handler's outcome.
     */
    final ActivateDeviceBySnTask task;

    ActivateBindResponseHandler(ActivateDeviceBySnTask activateDeviceBySnTask, Type type) {
        super(type);
        this.task = activateDeviceBySnTask;
    }

    @Override
    public final void onSuccess(String arg0, BaseResult<ApplianceFamilyBindResult> applianceFamilyBindResultBaseResult) {
        ApplianceFamilyBindResult result = applianceFamilyBindResultBaseResult.getResult();
        task.applianceId = result.getId();
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("FamilyDeviceManagerImpl", "activate failed :Code  =" + error.getErrorCode() + "   msg = " + error.getErrorMsg());
        task.error = error;
    }
}
