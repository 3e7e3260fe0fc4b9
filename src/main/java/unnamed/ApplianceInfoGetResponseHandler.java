/*
 * Handles the appliance-info reply that follows a bind in ActivateDeviceBySnTask. On success it
 * marks the task's device as activated, both in the device database and in the in-memory object.
 * It then stores and posts the device's WAN online or offline state taken from the reply. On
 * failure it only logs.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.ApplianceInfoGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;

import java.lang.reflect.Type;

/**
 * 激活后的刷新设备在线状态回调函数
 */
final class ApplianceInfoGetResponseHandler extends BaseJsonHttpResponseHandler<ApplianceInfoGetResult> {
    final ActivateDeviceBySnTask task;

    ApplianceInfoGetResponseHandler(ActivateDeviceBySnTask activateDeviceBySnTask, Type type) {
        super(type);
        this.task = activateDeviceBySnTask;
    }

    @Override
    public final void onSuccess(String s, BaseResult<ApplianceInfoGetResult> applianceInfoGetResultBaseResult) {
        // task.device is non-null here, because the task returns before posting anything when no
        // device matches its serial number.
        task.deviceManager.getDeviceDB().updateActivateStatus(task.device.getSN(), true);
        task.device.setActivateStatus(true);
        if (applianceInfoGetResultBaseResult.getResult().isOnline()) {
            task.deviceManager.getDeviceDB().updateWanOnlineStatus(task.device.getSN(), true);
            MSmartFamilyDeviceManagerImpl.postWanDeviceOnline(task.device);
        } else {
            task.deviceManager.getDeviceDB().updateWanOnlineStatus(task.device.getSN(), false);
            MSmartFamilyDeviceManagerImpl.postWanDeviceOffline(task.device, true);
        }
    }

    @Override
    public final void onFailure(MSmartError error) {
        // Unlike the bind handler, a failure here leaves task.error untouched.
        LogUtils.e("FamilyDeviceManagerImpl", "activate failed :Code  =" + error.getErrorCode() + "   msg = " + error.getErrorMsg());
    }
}
