/*
 * Handles the cloud delete reply for DeleteAndConfigureWithRegionTask. On success, it posts the
 * task's matched device as WAN offline with false as the flag. On failure, it logs the code and
 * message and stores the error in task.error, which doInBackground returns if it is set when the
 * post call returns.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;

import java.lang.reflect.Type;

final class WithRegionDeleteApplianceResponseHandler extends
        BaseJsonHttpResponseHandler<Void> {
    final DeleteAndConfigureWithRegionTask task;

    WithRegionDeleteApplianceResponseHandler(
            DeleteAndConfigureWithRegionTask delete, Type type) {
        super(type);
        this.task = delete;
    }

    @Override
    public final void onSuccess(String rawJsonData, BaseResult<Void> response) {
        MSmartFamilyDeviceManagerImpl.postWanDeviceOffline(task.device, false);
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("FamilyDeviceManagerImpl", "request delete device failed \uff1acode = "
                + error.getErrorCode() + "  msg = " + error.getErrorMsg());
        // Storing into the task's field is the only trace of this failure outside the log; no
        // listener is called here.
        task.error = error;
    }
}
