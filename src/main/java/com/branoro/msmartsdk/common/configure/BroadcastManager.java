/*
 * Runs LAN device discovery as a process-wide singleton: create stores the context and loads the
 * known device types once, and getInstance then hands out that instance. startScan queues a scan
 * request on a single-thread client, and the request drives the send and receive channels through
 * the static accessors below. Each UDP reply comes in through onReceive, which parses it and
 * merges it into the devices map keyed by device ID. Listeners registered through registerListener
 * are held as observers of udpSubject. reset drops all observers and stops every channel, and
 * release also shuts the client down and clears the singleton.
 */
package com.branoro.msmartsdk.common.configure;

import android.content.Context;
import android.os.Bundle;

import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetLanBroadcastRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetLanBroadcastResponse;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.datas.DataType;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.ai.binddevice.sdk.net.Channel;
import com.branoro.ai.binddevice.sdk.net.IReceiver;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BroadcastCallback;
import unnamed.BroadcastScanRequest;
import unnamed.UdpSizeChangeListener;

/**
 * Local (LAN) broadcast scan module; when the APP starts it needs to call the
 * scan method
 *
 */
public class BroadcastManager implements IBroadcastManager, IReceiver {

    /**
     * Stays null until create succeeds, and is set back to null by release.
     */
    private static BroadcastManager instance;
    // The broadcast interval: when a callback is registered, the interval at
    // which data is sent
    public static final int DEFAULT_INTERVAL = 2000;
    /**
     * Settings of LAN discovery: the probe goes to broadcastHost:broadcastPort, replies come back
     * to the local port receivePort (or to the probe's own port). Tests point them at 127.0.0.1.
     */
    public static String broadcastHost = System.getProperty("msmart.lan.broadcast.host", "255.255.255.255");
    /**
     * The system properties are read once, when the class loads; after that only a direct write to
     * these public fields changes them.
     */
    public static int broadcastPort = Integer.getInteger("msmart.lan.broadcast.port", 6445);
    public static int receivePort = Integer.getInteger("msmart.lan.receive.port", 7083);
    /**
     * Within this class only resetScanState writes it, putting it back to DEFAULT_INTERVAL.
     */
    private int interval = DEFAULT_INTERVAL;

    private Context context;
    private InternalClient requestClient;

    /**
     * Cleared by resetScanState; getStopped shares it with the scan request and its callback.
     */
    private AtomicBoolean stopped = new AtomicBoolean();

    /**
     * While true, onReceive drops every packet before parsing it.
     */
    private AtomicBoolean ignoreReceive = new AtomicBoolean();
    private Channel receiveChannel;
    private Channel sendChannel;
    private List<DataType> deviceTypes;
    /**
     * Devices found in the current scan; every stop or reset of the scan empties it.
     */
    private ConcurrentHashMap<String, DataDevice> devices;
    // UDP data broadcaster
    private UdpSubject udpSubject;

    /**
     * The device-type list is read from the database only here, so types added later are not used
     * for naming. The client is single-threaded, so queued scan requests run one after another.
     */
    private BroadcastManager(Context context) {
        this.context = context;
        devices = new ConcurrentHashMap<>();
        requestClient = new InternalClient(true);
        deviceTypes = DBManager.getInstance().getDeviceDB().queryAllTypes();
        udpSubject = new UdpSubject();
        udpSubject.setListener(new UdpSizeChangeListener(this));
    }

    // to ensure only one instance
    public static BroadcastManager getInstance() {
        // Returns null until create has been called with a non-null context, and again after
        // release.
        return instance;
    }

    /**
     * Returns false only for a null context; later calls keep the first instance and its context.
     */
    public static boolean create(Context context) {
        if (context == null) {
            return false;
        }
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return true;
    }

    @Override
    public void registerListener(
            RequestCallback<Bundle> callback, int type, int interval, BroadcastFilter broadcastFilter) {
        Util.notNull(callback, "start scan callBack");
        // With no Wi-Fi the callback gets error 4048 and no observer is added.
        if (!WifiConnectivityManager.getInstance().isWifiConnected()){
            callback.onError(new MSmartError(4048));
            return;
        }
        LogUtils.d("BroadcastManager", "register listener : " + callback.toString());
        UdpObserver udpObserver = new UdpObserver(callback, interval, type, broadcastFilter);
        udpSubject.addObserver(udpObserver);
    }

    @Override
    public void unregisterListener(RequestCallback<Bundle> callback) {
        if (callback != null) {
            LogUtils.d("BroadcastManager", "unregister listener ： " + callback.toString());
            // Observers are removed by the callback they wrap, so the same callback object used at
            // registration must be passed here.
            udpSubject.deleteObserver(callback);
        }
    }

    private void stopAllChannels() {
        // Requests are cancelled first, so no request still running touches the channels that are
        // released below.
        requestClient.cancelAllRequests();

        resetScanState();
        if (receiveChannel != null) {
            receiveChannel.uninit();
            receiveChannel = null;
        }
        if (sendChannel != null) {
            sendChannel.uninit();
            sendChannel = null;
        }
        LogUtils.d("stop scan");
    }

    private void resetScanState() {
        devices.clear();
        interval = DEFAULT_INTERVAL;
        ignoreReceive.set(false);
        stopped.set(false);
    }

    /**
     * Synchronized so replies are merged one at a time. It returns 0 in every case, including when
     * the reply is dropped.
     */
    @Override
    public synchronized int onReceive(byte[] data) {
        if (null == data || ignoreReceive.get()) {
            return 0;
        }
        DataMessageAppliances messageAppliances = Util.parse(data);
        if (messageAppliances == null
                || messageAppliances.mDeviceID == null
                || !(messageAppliances.mDataBody instanceof DataBodyNetLanBroadcastResponse)) {
            LogUtils.e("BroadcastManager", "ignore unparsable broadcast reply");
            return 0;
        }
        DataBodyNetLanBroadcastResponse response =
                (DataBodyNetLanBroadcastResponse) messageAppliances.mDataBody;
        if (response.mSSID == null) {
            LogUtils.e("BroadcastManager", "ignore broadcast reply without SSID");
            return 0;
        }
        // A reply from a device ID already stored changes nothing.
        boolean containsDeviceID = devices.containsKey(messageAppliances.mDeviceID);
        if (containsDeviceID) {
            return 0;
        }
        // find devices' SSID
        boolean containsSsid = false;
        // A known SSID with a new device ID only updates that device's ID; none of its other
        // fields change.
        for (DataDevice dataDevice : devices.values()) {
            if (response.mSSID.equals(dataDevice.getSSID())) {
                containsSsid = true;
                dataDevice.setDeviceId(messageAppliances.mDeviceID);
                break;
            }
        }

        if (!containsSsid) {
            DataDevice device = new DataDevice();
            device.setSSID(response.mSSID);
            device.setDeviceId(messageAppliances.mDeviceID);

            byte deviceType = Util.getDeviceTypeFromSSID(response.mSSID);

            device.setType(deviceType);
            device.setSubType(messageAppliances.mDeviceSubType);
            device.setProtocolVersion(messageAppliances.mDeviceProtocol);
            device.setIP(response.mDeviceIP);
            device.setSN(response.mDeviceSN);
            device.setPort(response.mDevicePort);
            String deviceName = response.mSSID;
            // For a known type, the name is the type's localized name followed by the SSID from
            // its tenth character on; a 13-character SSID keeps its last 4 characters, and an SSID
            // of 9 or fewer characters adds nothing. With no matching type, the name stays the raw
            // SSID.
            for (DataType dataType : deviceTypes) {
                if (dataType.getDeviceType() == deviceType) {
                    String suffix = deviceName.length() > 9 ? deviceName.substring(9) : "";
                    deviceName = dataType.getDeviceName(context) + suffix;
                    break;
                }
            }
            device.setName(deviceName);

            device.setIdentificationTimeOut(response.identificationTimeOut);
            device.setIdentificationType(response.identificationType);
            // The map key comes from getDecDeviceId, not straight from the reply's ID field.
            devices.put(device.getDecDeviceId(), device);
        }
        return 0;
    }

    // release
    @Override
    public void release() {
        // reset runs first, while requestClient still exists. After this the object must not be
        // used again; create builds a fresh one.
        reset(null);
        requestClient.release();
        requestClient = null;
        context = null;
        instance = null;
        LogUtils.d("release");
    }

    // reset
    @Override
    public void reset(RequestCallback<Void> callback) {
        // Observers are dropped before the channels stop, so none is notified during teardown. The
        // callback, which may be null, gets success.
        udpSubject.deleteObservers();
        stopAllChannels();
        Util.callOnSuccess(callback, null);
        LogUtils.d("reset success");
    }

    /**
     * Builds the probe message with a broadcast-request body, a fixed device-type byte and message
     * type, and an ID taken from Util.getDeviceId with no arguments.
     */
    public static DataMessageAppliances createBroadcastMessage() {
        DataBodyNetLanBroadcastRequest request = new DataBodyNetLanBroadcastRequest();
        request.mDeviceType = (byte) 0xFF;

        DataMessageAppliances messageAppliances = new DataMessageAppliances();
        messageAppliances.mMessageType = 0x92;
        messageAppliances.mDeviceID =
                Util.getDeviceId(null, null);
        messageAppliances.mDataBody = request;
        return messageAppliances;
    }

    // Accessors used by the scan request and its callbacks

    public static Channel setSendChannel(BroadcastManager manager, Channel channel) {
        // Returns the channel it stores, so the caller can assign and use it in a single
        // expression.
        manager.sendChannel = channel;
        return channel;
    }

    public static void stopScan(BroadcastManager manager) {
        manager.stopAllChannels();
    }

    public static Channel setReceiveChannel(BroadcastManager manager, Channel channel) {
        manager.receiveChannel = channel;
        return channel;
    }

    public static AtomicBoolean getStopped(BroadcastManager manager) {
        return manager.stopped;
    }

    /**
     * Scan for devices
     */
    public static void startScan(BroadcastManager manager) {
        // The request is tracked under the manager's context, so stopAllChannels cancels it
        // through cancelAllRequests.
        manager.requestClient.execute(
                manager.context, new BroadcastScanRequest(manager, new BroadcastCallback(manager)));
    }

    public static UdpSubject getUdpSubject(BroadcastManager manager) {
        return manager.udpSubject;
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers are seen by onReceive.
     */
    public static ConcurrentHashMap getDevices(BroadcastManager manager) {
        return manager.devices;
    }

    public static AtomicBoolean getIgnoreReceive(BroadcastManager manager) {
        return manager.ignoreReceive;
    }

    public static Channel getSendChannel(BroadcastManager manager) {
        return manager.sendChannel;
    }

    public static void resetState(BroadcastManager manager) {
        manager.resetScanState();
    }

    public static Channel getReceiveChannel(BroadcastManager manager) {
        return manager.receiveChannel;
    }

    public static int getInterval(BroadcastManager manager) {
        return manager.interval;
    }
}
