/*
 * Consumes the result of searching for the device on the router during identification. The result
 * bundle carries a device list and the number of remaining search rounds. While rounds remain, the
 * first device found becomes the manager's device, gets a DeviceChannel pointed at its IP and
 * port, and the sequence moves on to WRITE_DEVICE_ID. When rounds run out, or the search reports
 * an error, the step goes back to FIND_DEVICE_IN_ROUTER and a retry is requested. The broadcast
 * listener is unregistered on the success path and the error path only.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.net.socket.DeviceChannel;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.IdentifyManager;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.IdentifyStep;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.util.ArrayList;

public final class IdentifyFindDeviceCallback implements RequestCallback {

    public IdentifyFindDeviceCallback(IdentifyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Object result) {
        Bundle bundle = (Bundle) result;
        ArrayList<DataDevice> resultList = (ArrayList<DataDevice>) bundle
                .getSerializable("resultList");

        // Bundle.getInt returns 0 for a missing key, so a bundle without remainTimes is treated as
        // having no rounds left.
        int remainTimes = bundle.getInt("remainTimes");

        if (remainTimes > 0) {
            // An empty list while rounds remain does nothing here: there is no step change and no
            // retry.
            if (resultList.size() > 0) {
                DataDevice findedDevice = resultList.get(0);
                BroadcastManager.getInstance().unregisterListener(
                        IdentifyManager.getListener(manager));
                // The device is stored first because the DeviceChannel constructor and
                // updateChannel below read it back through getDevice.
                IdentifyManager.setDevice(manager, findedDevice);
                IdentifyManager.setChannel(manager, new DeviceChannel(MSmartSDK
                        .getInstance().getAppContext(), IdentifyManager.getDevice(manager), manager ,
                        manager ));
                IdentifyManager.getChannel(manager).updateChannel(
                        IdentifyManager.getDevice(manager).getIP(),
                        IdentifyManager.getDevice(manager).getPort());
                LogUtils.d(IdentifyManager.getTag(), "find device success : "
                        + findedDevice.toString());

                IdentifyManager.reportProgress(manager);

                IdentifyManager.setStep(manager, IdentifyStep.WRITE_DEVICE_ID);
                IdentifyManager.continueSteps(manager);
            }
        } else {
            IdentifyManager.setStep(manager, IdentifyStep.FIND_DEVICE_IN_ROUTER);
            // The retry carries a new error with code 4033, not an error from the search.
            IdentifyManager.requestRetry(manager, new MSmartError(4033));
        }
    }

    @Override
    public void onError(MSmartError error) {
        BroadcastManager.getInstance().unregisterListener(
                IdentifyManager.getListener(manager));
        LogUtils.e(IdentifyManager.getTag(),
                "find device failed : " + error.toString());

        IdentifyManager.setStep(manager, IdentifyStep.FIND_DEVICE_IN_ROUTER);
        IdentifyManager.requestRetry(manager,error);
    }

    private final IdentifyManager manager;
}
