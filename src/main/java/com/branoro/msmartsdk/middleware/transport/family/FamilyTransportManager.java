/*
 * Keeps one DeviceChannel for each device of the current family and sends outgoing appliance
 * messages over LAN or WAN. It also turns connection, push and lifecycle events into online and
 * offline notifications for the SDK's transport proxy. initialize must run first: it takes the app
 * context, creates the request client, registers on the EventBus, starts the UDP broadcast
 * listener if Wi-Fi is up, and calls loadDevices to build the two SN-keyed maps. sendDataMessage
 * finds a device by its decimal id in both maps, then chooses a route from the build flags, the
 * isWanOnly argument and the device's LAN and WAN flags. Replies, event handlers and TCP callbacks
 * change the shared maps and device flags, write them to DBManager, and forward results through
 * the static notify helpers. release undoes initialize.
 */
package com.branoro.msmartsdk.middleware.transport.family;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.BuildConfig;
import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.InternalClient;
import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.datas.DataUser;
import com.branoro.msmartsdk.common.event.MakeApplianceReactivateEvent;
import com.branoro.msmartsdk.common.event.MakeLanDeviceOfflineEvent;
import com.branoro.msmartsdk.common.event.MakeLanDeviceOnlineEvent;
import com.branoro.msmartsdk.common.event.MakeWanDeviceOfflineEvent;
import com.branoro.msmartsdk.common.event.MakeWanDeviceOnlineEvent;
import com.branoro.msmartsdk.common.event.PushApplianceStatusReportEvent;
import com.branoro.msmartsdk.common.event.RemoveDeviceChannelEvent;
import com.branoro.msmartsdk.common.event.RemoveDeviceChannelSuccessEvent;
import com.branoro.msmartsdk.common.event.WifiConnectivityChangeEvent;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import de.greenrobot.event.EventBus;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.net.socket.DeviceChannel;
import com.branoro.ai.binddevice.sdk.net.IReceiver;
import com.branoro.msmartsdk.common.net.socket.OnChannelTcpListener;
import com.branoro.ai.binddevice.sdk.utility.BodyManager;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.ConvertDataDeviceToMap;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.SecurityUtils;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.plugin.TransportUtil;
import com.branoro.msmartsdk.middleware.proxy.MSmartTransportManagerProxy;
import com.branoro.msmartsdk.middleware.transport.ITransportManager;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartTransportDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ApplianceBatchInfoRequest;
import unnamed.DeviceInfoUpdateHandler;
import unnamed.LanReceiveHandler;
import unnamed.WanReceiveHandler;
import unnamed.UdpBroadcastCallback;

/**
 * Implements three roles: it decodes incoming frames (onReceive), it reacts to TCP connect and
 * disconnect callbacks from channels, and it provides the transport manager API used by the SDK.
 */
public class FamilyTransportManager implements IReceiver, OnChannelTcpListener, ITransportManager {
    /**
     * Channels keyed by SN. loadDevices replaces the whole map, and LAN-online events add to it. A
     * device can have an entry here only while it has a live channel.
     */
    private ConcurrentHashMap<String, DeviceChannel> deviceChannels;
    /**
     * Every device of the logged-in user, keyed by SN and rebuilt by loadDevices. sendDataMessage
     * checks this map first, so a device of the user that is outside the current family is found
     * here but then fails the channel lookup.
     */
    private Map<String, DataDevice> allDevices;
    /**
     * The UDP callback currently registered. registerBroadcast replaces it; it stays null until
     * the first registration.
     */
    private RequestCallback<Bundle> broadcastListener;
    private Context context;
    /**
     * Runs the batch-info, LAN and WAN request objects; release cancels everything it still holds.
     */
    private InternalClient internalClient;
    private SecurityUtils securityUtils;
    /**
     * Receives the failure callbacks from sendDataMessage; setDataResponseListener replaces it
     * without checking for null.
     */
    private MSmartTransportDataListener dataListener;

    /**
     * Returns the manager's own map object, not a copy, so whatever a caller does to it affects
     * the lookups in sendDataMessage and the event handlers.
     */
    public static ConcurrentHashMap getDeviceChannels(FamilyTransportManager manager) {
        return manager.deviceChannels;
    }

    /**
     * Static bridge that lets code outside this class reach the private updateDeviceId of a given
     * manager instance.
     */
    public static void updateDeviceId(FamilyTransportManager manager, String sn, String newDeviceId) {
        manager.updateDeviceId(sn, newDeviceId);
    }

    public static void updateActivateStatus(FamilyTransportManager manager, String sn, boolean isActivated) {
        manager.updateActivateStatus(sn, isActivated);
    }

    /**
     * Builds a failure map with the message id, device id, error code and error message, but no
     * data, and hands it to the transport proxy. The cast throws ClassCastException if the SDK's
     * transport manager is not a MSmartTransportManagerProxy.
     */
    public static void notifySendDataFail(String deviceId, short msgId, MSmartError error) {
        Map<String, Object> response = new HashMap<>();
        response.put(Code.BUNDLE_KEY_MESSAGE_ID, msgId);
        response.put(Code.BUNDLE_KEY_DEVICE_ID, deviceId);
        response.put(Code.BUNDLE_KEY_ERROR_CODE, error.getErrorCode());
        response.put(Code.BUNDLE_KEY_ERROR_MSG, error.getErrorMsg());
        ((MSmartTransportManagerProxy) MSmartSDK.getInstance().getTransportManager())
                .notifySendDataFail(response);
    }

    /**
     * Public entry point for the same success report that onReceive produces internally.
     */
    public static void notifySendDataSuccess(String deviceId, byte[] data, short msgId) {
        notifySendDataSuccess2(deviceId, data, msgId);
    }

    /**
     * Always reports with isAdded set to true, so any status map built from this call marks the
     * device as added.
     */
    public static void updateWanOnlineStatus(FamilyTransportManager manager, String sn, boolean isWanOnline) {
        manager.updateWanOnlineStatus(sn, isWanOnline, true);
    }

    /**
     * Must run before any other instance method. Until it does, allDevices and deviceChannels are
     * null, and sendDataMessage dereferences them without a check.
     */
    public void initialize() {
        context = MSmartSDK.getInstance().getAppContext();
        // The context check comes before any registration, so a failed initialize leaves nothing
        // subscribed on the EventBus.
        if (context == null) {
            throw new NullPointerException("MSmartSDK is not initialized !");
        }

        internalClient = new InternalClient(false);
        securityUtils = new SecurityUtils();
        // Subscribes this instance to all of its onEventMainThread handlers, including the Wi-Fi
        // handler that calls registerBroadcast when Wi-Fi comes up later.
        EventBus.getDefault().register(this);

        // When Wi-Fi is off at this point, no broadcast listener is created here;
        // WifiConnectivityChangeEvent creates one once Wi-Fi connects.
        if (WifiConnectivityManager.getInstance().isWifiConnected())
            registerBroadcast();

        loadDevices();
    }

    /**
     * Rebuilds both maps from the database. allDevices holds every device of the stored user id,
     * while channels are created only for devices of the stored current family id. Any earlier
     * channels are released first.
     */
    private void loadDevices() {
        allDevices = new HashMap<>();
        // The user id comes from shared preferences and defaults to DataUser.INVALID_USER_ID; the
        // cast expects getParam to return a Long.
        for (DataDevice device : DBManager.getInstance().getDeviceDB().queryAllDevicesByUserId((Long) SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(),
                Const.SP_KEY_USER_ID, DataUser.INVALID_USER_ID))) {
            allDevices.put(device.getSN(), device);
        }

        Long familyId = (Long) SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(),
                Const.SP_KEY_CURRENT_FAMILY_ID, DataFamily.INVALID_FAMILY_ID);
        List<DataDevice> devices = DBManager.getInstance().getDeviceDB().queryAllDevicesByFamilyId(familyId);

        // Collects decimal ids of activated family devices only; these become the batch-info
        // request below.
        List<String> activateDeviceIds = new ArrayList<>();
        for (DataDevice dataDevice : devices) {
            // Every family device is written back to the database as both WAN and LAN offline.
            // Online state returns only through later TCP callbacks and online events.
            DBManager.getInstance().getDeviceDB().updateWanOnlineStatus(dataDevice.getSN(), false);
            DBManager.getInstance().getDeviceDB().updateLanOnlineStatus(dataDevice.getSN(), false);
            if (dataDevice.isActivated())
                activateDeviceIds.add(dataDevice.getDecDeviceId());
        }

        // Old channels are released before the map that references them is dropped; otherwise a
        // reload after a Wi-Fi reconnect would leave them open with no way to reach them.
        if (deviceChannels != null) {
            for (DeviceChannel dc : deviceChannels.values()) {
                dc.release();
            }
        }
        deviceChannels = new ConcurrentHashMap<>();
        for (DataDevice dataDevice : devices) {
            deviceChannels.put(dataDevice.getSN(), new DeviceChannel(context, dataDevice, FamilyTransportManager.this, FamilyTransportManager.this));
        }

        // The batch request is sent only when at least one family device is activated. Its handler
        // receives the full family device list, not only the activated ones.
        if (activateDeviceIds.size() > 0) {
            ApplianceBatchInfoRequest request = new ApplianceBatchInfoRequest(FamilyTransportManager.this,
                    activateDeviceIds, new DeviceInfoUpdateHandler(FamilyTransportManager.this, devices));

            internalClient.execute(context, request);
        }
    }

    @Override
    public void setDataResponseListener(MSmartTransportDataListener listener) {
        dataListener = listener;
    }

    /**
     * Returns the message id used for the send, or -1 after reporting a failure map to
     * dataListener. Each failure path calls the listener exactly once before returning.
     */
    @Override
    public int sendDataMessage(String deviceId, short transactionId, byte[] data, boolean isWanOnly) {
        // Rejects an empty id, null data, data shorter than 10 bytes, or a negative transaction
        // id. For example, a 9-byte array fails here with error 4051.
        if (TextUtils.isEmpty(deviceId) || data == null || data.length < 10 || transactionId < 0) {
            LogUtils.e("TransportManager", "send data failed : params is invalid");
            Util.callOnFailureTransportData(dataListener, Util.getErrorMap(deviceId, transactionId, new MSmartError(4051)));
            return -1;
        }

        // allDevices is keyed by SN, so matching on the decimal device id needs a linear scan. The
        // first match wins.
        DataDevice device = null;
        for (DataDevice allDevice : allDevices.values()) {
            if (allDevice.getDecDeviceId().equals(deviceId)) {
                device = allDevice;
                break;
            }
        }
        if (device == null) {
            LogUtils.e("TransportManager", "cannot find device in allDeviceMap by deviceId= " + deviceId);
            Util.callOnFailureTransportData(dataListener, Util.getErrorMap(deviceId, transactionId, new MSmartError(4063)));
            return -1;
        }

        // A device known to the user but outside the current family has no channel, so it fails at
        // this point with 4056.
        DeviceChannel deviceChannel = null;
        for (DeviceChannel dc : deviceChannels.values()) {
            if (dc.getDevice().getDecDeviceId().equals(deviceId)) {
                deviceChannel = dc;
                break;
            }
        }

        if (deviceChannel == null) {
            LogUtils.e("TransportManager", "cannot find device in deviceChannelMap by deviceId= " + deviceId);
            Util.callOnFailureTransportData(dataListener, Util.getErrorMap(deviceId, transactionId, new MSmartError(4056)));
            return -1;
        }

        // Checks the combined online flag first; the branches below then check LAN and WAN flags
        // separately.
        if (!deviceChannel.getDevice().isOnline()) {
            LogUtils.e("TransportManager", "send data failed by deviceId= " + deviceId + "   device is offline");
            Util.callOnFailureTransportData(dataListener, Util.getErrorMap(deviceId, transactionId, new MSmartError(4056)));
            return -1;
        }

        LogUtils.d("TransportManager", "send data before encrypt = " + Util.bytesToHexString(data));

        // Routing works like this: LAN is used when the build supports LAN, isWanOnly is false and
        // the device is LAN online. Otherwise WAN is used if the build supports it and the device
        // is WAN online. If not, the send fails with 4056, or with 4065 when WAN is not built in.
        // For example, with LAN support, isWanOnly false, LAN offline and WAN online, the message
        // goes through sendDataByWan.
        if (BuildConfig.isSupportLan) {
            if (!isWanOnly) {
                if (deviceChannel.getDevice().isLanOnline()) {
                    // The encryption receives the caller's transactionId as given, including zero,
                    // before any generated id replaces it below.
                    byte[] sendData = securityUtils.getLanEncrypt(deviceChannel.getDevice().getDecDeviceId(), (short) 32,
                            transactionId, data);

                    short messageId;
                    // A transaction id of 0 asks for a generated id; any positive id is kept. For
                    // example, 0 becomes SecurityUtils.getMessageId(), and 17 stays 17.
                    if (transactionId == 0) {
                        messageId = SecurityUtils.getMessageId();
                    } else {
                        messageId = transactionId;
                    }
                    // Each LAN send gets its own LanReceiveHandler bound to this manager.
                    LanReceiveHandler handler = new LanReceiveHandler(this);
                    internalClient.execute(context, deviceChannel.getLanRequest(handler, 10000, messageId, sendData,
                            deviceChannel.getDevice().getDecDeviceId()));

                    // The id is returned as soon as execute is called. Callers match it against
                    // the message id carried in the later success or failure maps.
                    return messageId;
                } else {
                    if (BuildConfig.isSupportWan) {
                        if (deviceChannel.getDevice().isWanOnline()) {
                            return sendDataByWan(deviceChannel, data, transactionId);
                        } else {
                            LogUtils.e("TransportManager", "send data failed by deviceId= " + deviceId + "   device is offline");
                            Util.callOnFailureTransportData(dataListener, Util.getErrorMap(deviceId, transactionId, new MSmartError(4056)));
                            return -1;
                        }
                    } else {
                        LogUtils.e("TransportManager", "sdk is not support wan ");
                        Util.callOnFailureTransportData(dataListener, Util.getErrorMap(deviceId, transactionId, new MSmartError(4065)));
                        return -1;
                    }
                }
            } else {
                // isWanOnly skips the LAN check entirely, even when the device is LAN online.
                if (BuildConfig.isSupportWan) {
                    if (deviceChannel.getDevice().isWanOnline()) {
                        return sendDataByWan(deviceChannel, data, transactionId);
                    } else {
                        LogUtils.e("TransportManager", "send data failed by deviceId= " + deviceId + "   device is offline");
                        Util.callOnFailureTransportData(dataListener, Util.getErrorMap(deviceId, transactionId, new MSmartError(4056)));
                        return -1;
                    }
                } else {
                    LogUtils.e("TransportManager", "sdk is not support wan ");
                    Util.callOnFailureTransportData(dataListener, Util.getErrorMap(deviceId, transactionId, new MSmartError(4065)));
                    return -1;
                }
            }
        }else{
            // In builds without LAN support, WAN is the only route; with neither route built in,
            // the error is 4066.
            if (BuildConfig.isSupportWan) {
                if (deviceChannel.getDevice().isWanOnline()) {
                    return sendDataByWan(deviceChannel, data, transactionId);
                } else {
                    LogUtils.e("TransportManager", "send data failed by deviceId= " + deviceId + "   device is offline");
                    Util.callOnFailureTransportData(dataListener, Util.getErrorMap(deviceId, transactionId, new MSmartError(4056)));
                    return -1;
                }
            } else {
                LogUtils.e("TransportManager", "sdk is not support lan and wan ");
                Util.callOnFailureTransportData(dataListener, Util.getErrorMap(deviceId, transactionId, new MSmartError(4066)));
                return -1;
            }
        }
    }

    /**
     * Encrypts the payload into a string, replaces a zero transactionId with a generated id after
     * encryption, sends the WAN request, and returns the id actually used.
     */
    private short sendDataByWan(DeviceChannel deviceChannel, byte[] data, short transactionId) {
        String encrypt = securityUtils.getWanEncrypt(deviceChannel.getDevice().getDecDeviceId(), transactionId, data);

        if (transactionId == 0) {
            transactionId = SecurityUtils.getMessageId();
        }

        LogUtils.d("TransportManager", "send data by wan, encrypt data = " + encrypt);
        WanReceiveHandler handler = new WanReceiveHandler(this);

        internalClient.execute(context, deviceChannel.getWanRequest(handler, encrypt, transactionId));
        return transactionId;
    }

    /**
     * Parses the raw frame, re-serialises the appliance message with BodyManager, and converts the
     * hex device id to the decimal form used by getDecDeviceId, so listeners see the same id that
     * callers send with. The message id is narrowed to short. It always returns 0.
     */
    @Override
    public int onReceive(byte[] data) {
        LogUtils.d("TransportManager", "CALL onReceive!!!");
        DataMessageAppliances appliances = Util.parse(data);
        byte[] msg = new BodyManager().parcel(appliances);
        String deviceId = Util.hexToDecString(appliances.mDeviceID);
        notifySendDataSuccess2(deviceId, msg, (short) appliances.mMessageId);
        return 0;
    }

    /**
     * The success map carries data, message id and device id, and has no error keys, unlike the
     * failure map.
     */
    private static void notifySendDataSuccess2(String deviceId, byte[] data, short msgId) {
        Map<String, Object> response = new HashMap<>();
        response.put(Code.BUNDLE_KEY_DATA, data);
        response.put(Code.BUNDLE_KEY_MESSAGE_ID, msgId);
        response.put(Code.BUNDLE_KEY_DEVICE_ID, deviceId);

        ((MSmartTransportManagerProxy) MSmartSDK.getInstance().getTransportManager())
                .notifySendDataSuccess(response);
    }


    /**
     * Changes the in-memory and stored activation flag only for a device that has a channel,
     * stopping at the first SN match. It sends no notification.
     */
    private void updateActivateStatus(String sn, boolean isActivated) {
        for (DeviceChannel dc : deviceChannels.values()) {
            if (dc.getDevice().getSN().equals(sn)) {
                dc.getDevice().setActivateStatus(isActivated);
                DBManager.getInstance().getDeviceDB().updateActivateStatus(sn, isActivated);
                LogUtils.i("TransportManager", "update activated status : sn = " + sn +
                        " | isActivated = " + isActivated);
                break;
            }
        }
    }

    /**
     * Does nothing for an SN without a channel. It compares isOnline before and after setting the
     * LAN flag and notifies only when the value flips: 6000 for online, 6001 for offline. A
     * repeated identical call therefore sends nothing.
     */
    private void updateLanOnlineStatus(String sn, boolean isLanOnline, boolean isAdded) {
        if (deviceChannels.containsKey(sn)) {
            DeviceChannel dc = deviceChannels.get(sn);
            boolean isBeforeOnline = dc.getDevice().isOnline();

            dc.getDevice().setLanOnlineStatus(isLanOnline);
            DBManager.getInstance().getDeviceDB().updateLanOnlineStatus(sn, isLanOnline);

            LogUtils.i("TransportManager", "update lan online status  sn = " + sn +
                    " | isLanOnline = " + isLanOnline);

            // The flag is read again after the set, so the comparison reflects the state after
            // this update.
            boolean isAfterOnline = dc.getDevice().isOnline();
            if (isBeforeOnline != isAfterOnline) {
                LogUtils.i("TransportManager", "update lan online status and notify " +
                        " isOnline = " + isAfterOnline);
                int code = isAfterOnline ? 6000 : 6001;
                notifyStatus(code, Util.convertDataDeviceToMap(dc.getDevice(), isAdded));
            }
        }
    }

    /**
     * Same flip rule as the LAN version, but the status map is built field by field here instead
     * of through Util.convertDataDeviceToMap.
     */
    private void updateWanOnlineStatus(String sn, boolean isWanOnline, boolean isAdded) {
        if (deviceChannels.containsKey(sn)) {
            DeviceChannel dc = deviceChannels.get(sn);
            boolean isBeforeOnline = dc.getDevice().isOnline();


            dc.getDevice().setWanOnlineStatus(isWanOnline);
            DBManager.getInstance().getDeviceDB().updateWanOnlineStatus(sn, isWanOnline);

            LogUtils.i("TransportManager", "update wan online status  sn = " + sn +
                    " | isWanOnline = " + isWanOnline);

            boolean isAfterOnline = dc.getDevice().isOnline();
            if (isBeforeOnline != isAfterOnline) {
                LogUtils.i("TransportManager", "update wan online status and notify " +
                        " isOnline = " + isAfterOnline);
                int code = isAfterOnline ? 6000 : 6001;


                DataDevice device = dc.getDevice();
                Map<String, Object> status;
                // A channel with a null device still produces a notification, with an empty map.
                if (device == null) {
                    status = new HashMap<>();
                } else {
                    ConvertDataDeviceToMap builder = new ConvertDataDeviceToMap()
                            .put(ConvertDataDeviceToMap.DataDeviceFiled.DEVICE_NAME, device.getName())
                            .put(ConvertDataDeviceToMap.DataDeviceFiled.DEVICE_ID, device.getDecDeviceId())
                            .put(ConvertDataDeviceToMap.DataDeviceFiled.DEVICE_TYPE, Util.convertDeviceTypeToString(device.getType()))
                            .put(ConvertDataDeviceToMap.DataDeviceFiled.DEVICE_SUB_TYPE, device.getSubType())
                            .put(ConvertDataDeviceToMap.DataDeviceFiled.SSID, device.getSSID())
                            .put(ConvertDataDeviceToMap.DataDeviceFiled.IS_ADDED, isAdded)
                            .put(ConvertDataDeviceToMap.DataDeviceFiled.IS_ACTIVATED, device.isActivated())
                            .put(ConvertDataDeviceToMap.DataDeviceFiled.IS_ONLINE, device.isOnline())
                            .put(ConvertDataDeviceToMap.DataDeviceFiled.SN, device.getSN());
                    // The push message field is added only when it is non-empty, so listeners must
                    // treat PUSH_MESSAGE as optional.
                    if(!TextUtils.isEmpty(device.getPushMessage())){
                        builder.put(ConvertDataDeviceToMap.DataDeviceFiled.PUSH_MESSAGE, device.getPushMessage());
                    }
                    status = builder.build();
                }

                notifyStatus(code, status);
            }
        }
    }

    /**
     * Moves a device to a new decimal id everywhere this class knows it: the channel's device, the
     * database, the allDevices entry when one exists, and TransportUtil's id mapping. It then
     * sends 6006 with the old and new ids, even when the two are equal.
     */
    private void updateDeviceId(String sn, String newDeviceId) {
        if (deviceChannels.containsKey(sn)) {
            DeviceChannel dc = deviceChannels.get(sn);
            // The old id has to be read before setDeviceId overwrites it, because both the
            // TransportUtil update and the 6006 map need it.
            String oldDeviceId = dc.getDevice().getDecDeviceId();

            dc.getDevice().setDeviceId(newDeviceId);
            DBManager.getInstance().getDeviceDB().updateDeviceId(sn, newDeviceId);
            if (allDevices.containsKey(sn)) {
                allDevices.get(sn).setDeviceId(newDeviceId);
            }

            TransportUtil.updateMapDeviceId(newDeviceId, oldDeviceId);

            Map<String, Object> map = new HashMap<>();
            map.put("preDeviceId", oldDeviceId);
            map.put("curDeviceId", newDeviceId);
            notifyStatus(6006, map);

            LogUtils.i("TransportManager", "update deviceId sn=" + sn +
                    " from deviceId = " + oldDeviceId + " | to deviceId =" + dc.getDevice().getDecDeviceId());
        }
    }

    private static void notifyStatus(int code, Map<String, Object> map) {
        ((MSmartTransportManagerProxy) MSmartSDK.getInstance().getTransportManager())
                .notifyStatus(code, map);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // EventBus callbacks
    ///////////////////////////////////////////////////////////////////////////////////////
    public void onEventMainThread(WifiConnectivityChangeEvent event) {
        LogUtils.d("TransportManager", "WifiConnectivityChangeEvent  isConnected: " + event.isConnected());
        // On connect, the listener is registered again and both maps are rebuilt from the
        // database. On disconnect, only LAN channels are released; WAN channels and both maps stay
        // as they are.
        if (event.isConnected()) {
            registerBroadcast();
            loadDevices();
        } else {
            unregisterBroadcast();
            releaseLanChannels();
        }
    }

    public void onEventMainThread(MakeLanDeviceOfflineEvent event) {
        LogUtils.d("TransportManager", "receive MakeLanDeviceOfflineEvent : " + event.toString());
        DataDevice device = event.getDevice();

        if (deviceChannels.containsKey(device.getSN())) {
            DeviceChannel dc = deviceChannels.get(device.getSN());
            // Means the event reports the device as absent from the database, so the channel is
            // released in full rather than only its LAN side.
            if (!event.isDeviceInSQL()) {
                LogUtils.v("TransportManager", "MakeLanDeviceOfflineEvent remove device : size = " +
                        deviceChannels.size());

                // The status must be updated before the channel is removed below, because
                // updateLanOnlineStatus does nothing once the SN is missing from deviceChannels,
                // and then no offline notification would go out.
                updateLanOnlineStatus(device.getSN(), false, false);
                dc.release();

                // A device that is still WAN online keeps its map entries even though its channel
                // was just released.
                if (!device.isWanOnline()) {
                    deviceChannels.remove(device.getSN());
                    allDevices.remove(device.getSN());
                }
            } else {
                dc.releaseLanChannel();
            }
        }
    }

    public void onEventMainThread(MakeLanDeviceOnlineEvent event) {
        LogUtils.d("TransportManager", "receive MakeLanDeviceOnlineEvent : " + event.toString());
        DataDevice device = event.getDevice();
        String ip = device.getIP();
        int port = device.getPort();

        // A device found on the LAN that is not yet known gets a channel and an allDevices entry,
        // even if it is outside the current family.
        if (!deviceChannels.containsKey(device.getSN())) {
            deviceChannels.put(device.getSN(), new DeviceChannel(context, device,
                    FamilyTransportManager.this, FamilyTransportManager.this));
        }

        if (!allDevices.containsKey(device.getSN())) {
            allDevices.put(device.getSN(), event.getDevice());
        }

        DeviceChannel dc = deviceChannels.get(device.getSN());
        if (dc != null) {
            dc.updateChannel(ip, port);

            // The id is only upgraded from non-formal to formal, never the other way. A formal id
            // already stored is left as it is.
            if (!dc.getDevice().isFormalDeviceId() && device.isFormalDeviceId()) {
                updateDeviceId(device.getSN(), device.getDecDeviceId());
            }
        }
    }

    public void onEventMainThread(MakeWanDeviceOfflineEvent event) {
        LogUtils.d("TransportManager", "receive MakeWanDeviceOfflineEvent : " + event.toString());
        DataDevice device = event.getDevice();

        if (deviceChannels.containsKey(device.getSN())) {
            DeviceChannel dc = deviceChannels.get(device.getSN());
            // As in the LAN handler, the offline update runs while the SN is still in the map, so
            // the notification can go out. Devices missing from the database are reported with
            // isAdded false and dropped from both maps.
            if (!event.isDeviceInSQL()) {
                LogUtils.v("TransportManager", "MakeWanDeviceOfflineEvent remove device : size = " +
                        deviceChannels.size());

                updateWanOnlineStatus(device.getSN(), false, false);
                dc.release();
                deviceChannels.remove(device.getSN());
                allDevices.remove(device.getSN());
            } else {
                // Devices still in the database keep their channel entry; only the WAN side is
                // released, and the device is reported offline with isAdded true.
                dc.releaseWanChannel();
                updateWanOnlineStatus(device.getSN(), false, true);
            }
        }
    }

    public void onEventMainThread(MakeWanDeviceOnlineEvent event) {
        LogUtils.d("TransportManager", "receive MakeWanDeviceOnlineEvent : " + event.toString());
        DataDevice device = event.getDevice();

        // Activation is updated first so that the status map built in updateWanOnlineStatus
        // carries the new IS_ACTIVATED value.
        updateActivateStatus(device.getSN(), device.isActivated());
        updateWanOnlineStatus(device.getSN(), true, true);
    }

    public void onEventMainThread(PushApplianceStatusReportEvent event) {
        LogUtils.d("TransportManager", "receive PushApplianceStatusReportEvent : " + event.toString());
        // The push payload is read from the applianceId and msg keys, both cast to String. The hex
        // message is decoded and fed to the first channel whose decimal id matches; if none
        // matches, it is dropped.
        Map<String, Object> map = event.getDataPush().getResponse();
        String deviceId = (String) map.get("applianceId");
        String dataHex = (String) map.get("msg");
        for (DeviceChannel dc : deviceChannels.values()) {
            if (dc.getDevice().getDecDeviceId().equals(deviceId)) {
                dc.onReceive(Util.hexPushStringToBytes(dataHex));
                break;
            }
        }
    }

    public void onEventMainThread(RemoveDeviceChannelEvent event) {
        LogUtils.d("TransportManager", "receive RemoveDeviceChannelEvent : " + event.toString());
        String sn = event.getDataDevice().getSN();
        DataDevice device = event.getDataDevice();
        // The success event is posted only when a channel existed for the SN. No offline
        // notification is sent on this path.
        if (deviceChannels.containsKey(sn)) {
            LogUtils.d("TransportManager", "receive RemoveDeviceChannelEvent success: " + event.getDataDevice().getName());
            deviceChannels.get(sn).release();
            deviceChannels.remove(sn);
            allDevices.remove(sn);
            EventBus.getDefault().post(new RemoveDeviceChannelSuccessEvent(device));
        }
    }

    public void onEventMainThread(MakeApplianceReactivateEvent event) {
        LogUtils.d("TransportManager", "receive MakeApplianceReactivateEvent : " + event.toString());
        DataDevice device = event.getDevice();
        if (deviceChannels.containsKey(device.getSN())) {
            DeviceChannel dc = deviceChannels.get(device.getSN());

            LogUtils.v("TransportManager", "receive MakeApplianceReactivateEvent remove device : size = " +
                    deviceChannels.size());
            // LAN and then WAN are cleared while the SN is still mapped, so whichever of the two
            // updates flips isOnline sends the 6001 notification, with isAdded false.
            updateLanOnlineStatus(device.getSN(), false, false);
            updateWanOnlineStatus(device.getSN(), false, false);
            dc.release();
            deviceChannels.remove(device.getSN());
            allDevices.remove(device.getSN());
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // lan socket: release lan channels
    ///////////////////////////////////////////////////////////////////////////////////////
    private void releaseLanChannels() {
        // release can run before loadDevices has ever created the map, so null is tolerated here.
        if (deviceChannels != null) {
            for (DeviceChannel dc : deviceChannels.values()) {
                dc.releaseLanChannel();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // Broadcast listener
    ///////////////////////////////////////////////////////////////////////////////////////

    private void registerBroadcast() {
        LogUtils.d("TransportManager", "start register Broadcast");
        // Unregistering first keeps repeated registrations from stacking listeners; every call
        // installs a fresh callback object.
        unregisterBroadcast();
        broadcastListener = new UdpBroadcastCallback(FamilyTransportManager.this);
        BroadcastManager.getInstance().registerListener(broadcastListener,
                6000, Integer.MAX_VALUE, null);
    }

    private void unregisterBroadcast() {
        LogUtils.d("TransportManager", "unregister Broadcast");
        // The field is not cleared, so a later call passes the same, already-unregistered object
        // again.
        BroadcastManager.getInstance().unregisterListener(broadcastListener);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // TCP socket callback , when connect and disconnect device, update device status
    ///////////////////////////////////////////////////////////////////////////////////////
    @Override
    public synchronized void onConnected(String sn, String ip, int port) {
        // Both TCP callbacks are synchronized on the manager, so connect and disconnect updates
        // run one at a time. The EventBus handlers are not synchronized with them.
        LogUtils.i("TransportManager", "tcp connect : sn = " + sn + " | ip = " + ip + " | port = " + port);
        updateLanOnlineStatus(sn, true, true);
    }

    @Override
    public synchronized void onDisconnected(String sn, String ip, int port) {
        LogUtils.i("TransportManager", "tcp disconnect : sn = " + sn + " | ip = " + ip + " | port = " + port);
        updateLanOnlineStatus(sn, false, true);
    }


    @Override
    public void release() {
        // Pending requests are cancelled first, so none can finish and act on maps that are being
        // cleared.
        if (internalClient != null) {
            internalClient.cancelAllRequests();
        }

        releaseLanChannels();
        if (deviceChannels != null) {
            for (DeviceChannel dc : deviceChannels.values()) {
                // Devices are marked offline while they are still in the map, so each device that
                // was online gets a 6001 notification; after clear these updates would do nothing.
                updateLanOnlineStatus(dc.getDevice().getSN(), false, true);
                updateWanOnlineStatus(dc.getDevice().getSN(), false, true);
            }
            deviceChannels.clear();
        }

        if (allDevices != null) {
            allDevices.clear();
        }

        unregisterBroadcast();

        // The check lets release run even when initialize never registered this instance, or when
        // release is called a second time.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        context = null;
        LogUtils.i("TransportManager", "release success");
    }
}
