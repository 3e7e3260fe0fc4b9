/*
 * Handles the reply to the delete request posted by DeleteAndConfigureTask. On success it posts
 * the task's device as WAN offline with the flag false. On failure it logs the code and message
 * and stores the error in the task, which doInBackground then returns.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;

import java.lang.reflect.Type;

/**
 * 删除设备回调函数
 */
final class DeleteDeviceAndConfigureHandler extends BaseJsonHttpResponseHandler<Void> {
    final DeleteAndConfigureTask task;

    DeleteDeviceAndConfigureHandler(DeleteAndConfigureTask task, Type type) {
        super(type);
        this.task = task;
    }

    @Override
    public final void onSuccess(String rawJsonResponse, BaseResult<Void> response) {
        // task.device is assigned before the request is posted, so it is set here.
        MSmartFamilyDeviceManagerImpl.postWanDeviceOffline(task.device, false);
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("FamilyDeviceManagerImpl", "request delete device failed ：code = " + error.getErrorCode() + "  msg = " + error.getErrorMsg());
        task.error = error;
    }
}
