/*
 * Handles the cloud reply to an appliance-info request for a pushed appliance. On success it fills
 * the returned DataDevice with the pushed ids, saves it through the shared device DB, posts an
 * online event on EventBus, and sends the push payload plus name and type through the transport
 * proxy. Failure is only logged.
 */
package unnamed;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataPush;
import com.branoro.msmartsdk.common.event.MakeWanDeviceOnlineEvent;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.ApplianceInfoGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.proxy.MSmartTransportManagerProxy;
import com.branoro.msmartsdk.middleware.push.family.MSmartFamilyPushManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * An appliance was added to a home: with its info from the cloud it is stored under the home, put
 * online when the home is the current one, and the app is told (status 6109).
 */
public final class ApplianceBindCallback extends BaseJsonHttpResponseHandler<ApplianceInfoGetResult> {

    final MSmartFamilyPushManagerImpl manager;
    /**
     * These ids come from the push, not from the reply.
     */
    final String applianceId;
    final String familyId;
    final DataPush push;

    public ApplianceBindCallback(MSmartFamilyPushManagerImpl manager, Type type, String applianceId, String familyId, DataPush push) {
        super(type);
        this.manager = manager;
        this.applianceId = applianceId;
        this.familyId = familyId;
        this.push = push;
    }

    @Override
    public void onSuccess(String rawJsonData, BaseResult<ApplianceInfoGetResult> response) {
        ApplianceInfoGetResult info = response.getResult();
        DataDevice device = info.getDevice();
        // The pushed applianceId replaces any id in the cloud info.
        device.setDeviceId(applianceId);
        device.setActivateStatus(info.isActivated());
        // Long.valueOf throws NumberFormatException when familyId is not a decimal long, before
        // anything is stored.
        device.setFamilyId(Long.valueOf(familyId));
        MSmartFamilyPushManagerImpl.getDeviceDB().insertDevice(familyId, device.getDeviceEntity(), device.isActivated());
        // The ids are compared as text. A current id of 12 matches familyId "12" but not "012".
        if (familyId.equals(String.valueOf(MSmartFamilyPushManagerImpl.getCurrentFamilyId()))) {
            EventBus.getDefault().post(new MakeWanDeviceOnlineEvent(device));
        }
        // The push's response map is copied, so adding the two keys leaves the push unchanged.
        // Existing deviceName or deviceType entries are overwritten.
        Map<String, Object> status = new HashMap<String, Object>(push.getResponse());
        status.put("deviceName", device.getName());
        status.put("deviceType", Util.convertDeviceTypeToString(device.getType()));
        ((MSmartTransportManagerProxy) MSmartSDK.getInstance().getTransportManager()).notifyStatus(6109, status);
    }

    @Override
    public void onFailure(MSmartError error) {
        // Nothing is stored and no 6109 status is sent for this push.
        LogUtils.e("MSmartPushManagerImpl", "get added appliance info failed : code = " + error.getErrorCode() + " | msg = " + error.getErrorMsg());
    }
}
