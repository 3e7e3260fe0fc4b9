/*
 * Handles the reply to a device modification request from ModifyDeviceTask. Success is only logged
 * at debug level, while failure is logged and stored in the task's error field for the task to
 * read.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.lang.reflect.Type;

/**
 * 设备修改后的回调函数
 */
final class ModifyDeviceResponseHandler extends BaseJsonHttpResponseHandler<Void> {
    /**
     * The task that receives the error; it is not touched on success.
     */
    final ModifyDeviceTask context;

    ModifyDeviceResponseHandler(ModifyDeviceTask context, Type t) {
        super(t);
        this.context = context;
    }

    @Override
    public final void onSuccess(String s, BaseResult<Void> result) {
        LogUtils.d("FamilyDeviceManagerImpl", "request modify device success!");
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("FamilyDeviceManagerImpl", "request modify device failed \uff1acode = " + error.getErrorCode() + "| msg = " + error.getErrorMsg());
        context.error = error;
    }
}
