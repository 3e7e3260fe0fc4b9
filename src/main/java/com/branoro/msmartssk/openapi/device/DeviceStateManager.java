/*
 * Bridges the SDK transport layer and in-app observers of device state. A lazily created singleton
 * fetches the SDK transport manager, registers itself for data responses and status updates, and
 * owns one DeviceStateSubject. Outgoing state changes are packed into a UART frame and sent.
 * Incoming responses, send failures and status notifications become maps tagged with a "filter"
 * string and are handed to the subject. The SDK must be set up before the first getInstance call.
 */
package com.branoro.msmartssk.openapi.device;

import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartStatusNotifyListener;
import com.branoro.msmartsdk.openapi.MSmartTransportDataListener;
import com.branoro.msmartsdk.openapi.transport.MSmartTransportManager;
import com.branoro.msmartssk.common.datas.DataUtil;
import com.branoro.msmartssk.common.datas.device.ExDataDevice;
import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.net.UartDataFormat;
import com.branoro.msmartssk.common.observer.DeviceStateReceiver;
import com.branoro.msmartssk.common.observer.DeviceStateSubject;
import com.branoro.msmartssk.common.observer.StateFilter;
import com.branoro.msmartssk.common.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class DeviceStateManager implements IDeviceStateManager, MSmartTransportDataListener, MSmartStatusNotifyListener {
    private final static String TAG = "DeviceStateManager";

    private static DeviceStateManager instance;
    private DeviceStateSubject mSubject;
    private MSmartTransportManager mTransportManager;

    private DeviceStateManager() {
        mTransportManager = MSmartSDK.getInstance().getTransportManager();
        initialize();
    }

    /**
     * Throws NullPointerException when the SDK has no transport manager. A failed construction
     * therefore leaves instance null, and the next getInstance tries again.
     */
    private void initialize() {
        if(mTransportManager == null) {
            LogUtils.e(TAG, "Msmart SDK not initialized!");
            throw new NullPointerException();
        }

        mTransportManager.registerDataResponseListener(this);
        mTransportManager.registerSDKUpdateListener(this);
        mSubject = new DeviceStateSubject();
    }

    public static DeviceStateManager getInstance() {
        if(instance == null) {
            instance = new DeviceStateManager();
        }

        return instance;
    }

    @Override
    public void registerStateReceiver(DeviceStateReceiver receiver, StateFilter filter) {
        mSubject.addReceiver(receiver, filter);
    }

    @Override
    public void unRegisterStateReceiver(DeviceStateReceiver receiver) {
        mSubject.deleteReceiver(receiver);
    }

    /**
     * Returns 0 without reading states when the device cannot be resolved, has a null or empty ID,
     * or has type -1 or 0.
     */
    @Override
    public int getStates(Map<String, Object> deviceMap) {
        ExDataDevice device = DataUtil.getDevice(deviceMap);
        if (device != null && device.deviceID != null && !device.deviceID.equals("")
                        && device.deviceType != -1 && device.deviceType != 0) {
            return device.getStates();
        }
        return 0;
    }

    @Override
    public int setStates(DataDeviceState state) {
        // Returns 0 for a null state; otherwise returns whatever the transport manager returns for
        // the send.
        if (state != null) {
            short messageId = 0;
            Random ran = new Random();
            // nextInt(10000) yields 0 to 9999, and the loop repeats only on 0, so the message ID
            // is 1 to 9999 and fits in a short.
            while (messageId <= 0) {
                messageId = (short) ran.nextInt(10000);
            }
            byte[] uartMsgBody = state.getBytes();
            UartDataFormat uartData = new UartDataFormat();
            uartData.message = uartMsgBody;
            uartData.deviceType = state.getDeviceType();
            // The state's bytes become the body of a UartDataFormat frame with message type code
            // 2, and the serialized frame is what gets sent.
            uartData.messageTypeCode = 2;
            byte[] data = uartData.toBytes();
            return sendDataMessage(state.getDeviceId(), messageId, data, false);
        }
        return 0;
    }

    @Override
    public int sendDataMessage(String deviceId, short messageId, byte[] data, boolean isWanChannel) {
        LogUtils.d(TAG, "sendDataMessage() deviceId:" + deviceId + ",messageId:" + messageId + ",data:"
                + Util.bytesToHexString(data, " "));
        // Returns 0 instead of sending when there is no transport manager.
        if (mTransportManager == null) {
            return 0;
        }
        return mTransportManager.sendDataMessage(deviceId, messageId, data, isWanChannel);
    }


    /**
     * Handles a transport response. The map must carry deviceId, messageId and data entries.
     */
    @Override
    public void onSuccess(Map<String, Object> map) {
        if (map == null) {
            LogUtils.d(TAG, "onComplete(), receive null Map result.");
        } else {
            String deviceId = map.get("deviceId").toString();
            int messageId = Integer.parseInt(map.get("messageId").toString());
            byte[] data = (byte[]) map.get("data");
            LogUtils.d(TAG, "onComplete(), receive Map result,deviceId:" + deviceId + ",messageId:" + messageId
                            + ",data:" + Util.bytesToHexString(data, " "));
            // 判断长度，确保是一条uart消息，避免程序因数组越界crash
            if (data == null || data.length <= 10) {
                // TODO 设备返回的数据长度不对

            } else {
                // Only payloads longer than 10 bytes reach this block. They are decoded into a
                // DataDeviceState, with byte 2 stored as the map's deviceType and byte 9 as the
                // state's data type, and everything is added to the same map under the
                // running-state filter.
                String filter = "action.device.running.state";
                map.put("filter", filter);
                map.put("deviceType", data[2]);
                map.put("key", deviceId);
                DataDeviceState state = DataUtil.fromUartData(data);
                if (state != null) {
                    state.setDeviceId(deviceId);
                    state.setMessageId(messageId);
                    state.setDataType(data[9]);
                    map.put("state", state);
                }
            }
            // Responses whose byte 9 is 0x05 are not forwarded to receivers.
            if(data != null && data.length > 9 && data[9] != 0x05) {
                this.sendBroacast(map);
            }
        }
    }

    /**
     * Forwards the failure map with only an error filter entry added.
     */
    @Override
    public void onFailure(Map<String, Object> map) {
        LogUtils.e(TAG, "command send error: deviceid:" + map.get("deviceId") + " messageId:" + map.get("messageId")
                        + " errorCode:" + map.get("errorCode") + " errorMsg:" + map.get("errorMsg"));
        String filter = "action.device.error.state";
        map.put("filter", filter);
        this.sendBroacast(map);
    }

    @Override
    public void onNotify(int statusCode, Map<String, Object> map) {
        LogUtils.d(TAG, "onNotify() statusCode:" + statusCode + ",map:" + map);
        if (map == null) {
            return;
        }
        Map<String, Object> stateMap = null;
        String filter = null;
        String key = null;
        // Codes 6000 and 6001 build a fresh map keyed by the map's "deviceID" and keep the raw map
        // under "deviceMap". Every other code, including 6002, tags the incoming map in place with
        // the common message filter.
        switch (statusCode) {
        case 6000:
        case 6001:
            filter = "action.device.online.state";
            key = map.get("deviceID").toString();
            ExDataDevice device = DataUtil.getDevice(map);
            stateMap = new HashMap<String, Object>();
            stateMap.put("statusCode", statusCode);
            stateMap.put("filter", filter);
            stateMap.put("device", device);
            stateMap.put("deviceMap", map);
            stateMap.put("key", key);
            this.sendBroacast(stateMap);
            return;
        case 6002:
            filter = "common.message.state";
            map.put("statusCode", statusCode);
            map.put("filter", filter);
            this.sendBroacast(map);
            return;
        default:
            filter = "common.message.state";
            map.put("statusCode", statusCode);
            map.put("filter", filter);
            this.sendBroacast(map);
            return;
        }
    }

    /**
     * Single handoff to the subject, so receivers get the same map object that the callbacks built
     * or changed.
     */
    private void sendBroacast(Map<String, Object> stateMap) {
        mSubject.notifyObservers(stateMap);
    }
}
