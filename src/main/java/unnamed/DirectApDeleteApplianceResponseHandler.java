/*
 * Handles the server reply to the appliance-delete post made by DeleteAndConfigureDirectApTask.
 * Failures are logged and stored on the task. A success is logged, and the task's matched device
 * is posted offline on the WAN side with false as the second argument.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;

import java.lang.reflect.Type;

/**
 * Server delete handler for DeleteAndConfigureDirectApTask. It reports back only through the task's error
 * field.
 */
final class DirectApDeleteApplianceResponseHandler
        extends BaseJsonHttpResponseHandler<Void> {
    final DeleteAndConfigureDirectApTask task;

    DirectApDeleteApplianceResponseHandler(DeleteAndConfigureDirectApTask deleteAndConfigureDirectApTask, Type type) {
        super(type);
        this.task = deleteAndConfigureDirectApTask;
    }

    @Override
    public final void onFailure(MSmartError mSmartError) {
        LogUtils.e("FamilyDeviceManagerImpl", "request delete device failed \uff1acode = " + mSmartError.getErrorCode() + "  msg = " + mSmartError.getErrorMsg());
        // The task reads this field once the post returns and returns it from doInBackground.
        this.task.error = mSmartError;
    }

    @Override
    public final void onSuccess(String string, BaseResult result) {
        LogUtils.i("FamilyDeviceManagerImpl", "delete active device success");
        // device is already set here, because the task only posts the delete after an SSID match.
        MSmartFamilyDeviceManagerImpl.postWanDeviceOffline(this.task.device, false);
    }
}
