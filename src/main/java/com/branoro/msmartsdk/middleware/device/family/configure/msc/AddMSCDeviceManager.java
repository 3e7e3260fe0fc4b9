/*
 * Configures a device without joining its hotspot. After Wi-Fi is enabled and the phone is on the
 * router, multicast sending starts with the router SSID and password while a broadcast listener
 * waits for the device's reply. Over TCP it may then write a device id and requests information
 * with type 32. Next it asks over EventBus for a transport channel, guarded by a 12-second alarm,
 * and finally stores the device for the current family and reports it. Step callbacks drive
 * progress through the static accessors, and channel outcomes arrive as EventBus events on the
 * main thread. reset undoes every registration and clears the run's data.
 */
package com.branoro.msmartsdk.middleware.device.family.configure.msc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetAssignDevIDRequest;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.event.CreateDeviceChannelEvent;
import com.branoro.msmartsdk.common.event.MakeLanDeviceOnlineEvent;
import com.branoro.msmartsdk.common.event.RemoveDeviceChannelEvent;
import com.branoro.msmartsdk.common.event.RemoveDeviceChannelSuccessEvent;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import de.greenrobot.event.EventBus;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.util.Calendar;

import unnamed.UdpResponseCallback;
import unnamed.AddMSCEnableWifiCallback;
import unnamed.AddMSCConnectRouterCallback;
import unnamed.MultiBroadcastCallback;
import unnamed.AddMSCWriteDeviceIdCallback;
import unnamed.AddMSCGetAoInformationCallback;
import unnamed.AddMSCFailureCallback;
import unnamed.CreateChannelTimeoutReceiver;

public class AddMSCDeviceManager implements IAddMSCDeviceManager {
    private final String TAG = "AddMSCDeviceManager";
    private AddMSCDeviceStep step;
    /**
     * Sends the multicast; reset stops it.
     */
    private MSCManager mscManager = new MSCManager();
    private String routerSecurity;
    private String routerSsid;
    private String routerPassword;
    private String mideaSsid;
    private RequestCallback<Bundle> callback;
    /**
     * Only INSERT_SQLITE and reset set this back to 0, not the step changes, so the limit of three
     * retries is shared by the whole run.
     */
    private int retryCount;
    private DataDevice device;
    /**
     * True only while reset runs, so a retryOrFail reached during teardown neither reruns a step
     * nor fails again.
     */
    private boolean cancelled;
    /**
     * Created once, so reset unregisters the same listener that GET_UDP_RESPONSE registered.
     */
    private RequestCallback<Bundle> broadcastCallback = new UdpResponseCallback(this);
    /**
     * Set by createChannel and cleared once a matching CreateDeviceChannelEvent is handled; while
     * it is false, those events are ignored.
     */
    private boolean channelCreated;
    /**
     * Receives the alarmAction broadcast from the alarm set in createChannel. It is registered in
     * startConfigure and unregistered in reset or after a successful channel.
     */
    BroadcastReceiver channelReceiver = new CreateChannelTimeoutReceiver(this);
    /**
     * The receiver filter, the alarm intent and the intents used to cancel the alarm are all built
     * from this string, so they must stay equal.
     */
    private final String alarmAction = "time_action_create_channel_msc";

    /**
     * 开始配网.
     *
     * @param apSsid       设备的SSID，不可为空
     * @param ssid         手机连接的路由器的SSID
     * @param password     手机连接路由器的密码
     * @param securityMode 路由器的加密方式
     * @param callback     接口回调类
     */
    @Override
    public void startConfigure(String apSsid, String ssid, String password, String securityMode,
                               RequestCallback<Bundle> callback) {
        Util.notNull(callback, "startConfigure callBack");

        // Unlike AddJDDeviceManager, an empty apSsid is rejected too, while password and ssid only
        // need to be non-null. On failure the callback gets code 4038 before anything is
        // registered.
        if (TextUtils.isEmpty(apSsid) || password == null || ssid == null) {
            LogUtils.e(TAG, "start configure failed : " + Code.getCodeMessage(4038));
            Util.callOnFailure(callback, 4038);
        } else {
            // EventBus throws if a subscriber is registered twice, so a repeated startConfigure
            // checks first; reset unregisters it.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(alarmAction);
            // Registered before any alarm can be set.
            MSmartSDK.getInstance().getAppContext().registerReceiver(channelReceiver, filter);
            mideaSsid = apSsid;
            routerSsid = ssid;//用户正在使用的路由器的SSID
            routerPassword = password;//用户正在使用的路由器的密码
            routerSecurity = securityMode; //用户正在使用的路由器的加密方式
            this.callback = callback;
            step = AddMSCDeviceStep.ENABLE_WIFI;
            runStateMachine();
        }

    }

    /**
     * Starts the work for the current step. Most cases return at once and let their callback or an
     * event re-enter through runStep, retry or the event handlers.
     */
    private void runStateMachine() {
        switch (step) {
            case ENABLE_WIFI:
                LogUtils.i(TAG, "start connect enable wifi");
                WifiConnectivityManager.getInstance().setWifiEnabled(true, new AddMSCEnableWifiCallback(this));
                break;
            // 2、连接路由SSID.
            case CONNECT_ROUTER_AP:
                LogUtils.i(TAG, "start connect router ap");
                WifiConnectivityManager.getInstance().connect(routerSsid, routerPassword, routerSecurity, true,
                        new AddMSCConnectRouterCallback(this));
                break;
            case MSC_MULTI_BROADCAST:
                LogUtils.i(TAG, "start send MSC multi-broadcast packets");
                mscManager.startSendMulticast(routerSsid, routerPassword, "", new MultiBroadcastCallback(this));
                // The step is advanced and the case falls through with no break, so starting
                // multicast also registers the reply listener in the same call. A retry after this
                // reruns only GET_UDP_RESPONSE and does not restart multicast.
                step = AddMSCDeviceStep.GET_UDP_RESPONSE;
            case GET_UDP_RESPONSE:
                LogUtils.i(TAG, "start get udp response");
                BroadcastFilter filterBroadcast = new BroadcastFilter();
                filterBroadcast.addRules("SSID", mideaSsid);
                BroadcastManager.getInstance().registerListener(broadcastCallback, 2000,
                        Integer.MAX_VALUE, filterBroadcast);
                break;
            case WRITE_DEVICE_ID:
                LogUtils.i(TAG, "start write deviceID:" + device.toString());
                // Uses the same id check as AddJDDeviceManager. Only a device reporting the id
                // that Util.getDeviceId returns for null inputs gets a new id, built from its SSID
                // and SN and sent as type 67. Otherwise the flow goes straight to
                // GET_AO_INFORMATION.
                if (device.getHexDeviceId().equals(Util.getDeviceId(null, null))) {
                    DataBodyNetAssignDevIDRequest assignRequest = new DataBodyNetAssignDevIDRequest();
                    assignRequest.mDeviceID = Util.getDeviceId(device.getSSID(), device.getSN());
                    assignRequest.mDeviceSN = device.getSN();
                    DataMessageAppliances assignMessage = new DataMessageAppliances(device.getType(),
                            Util.getDeviceId(null, null), (byte) 0, (short) 0, (short) 67);
                    assignMessage.mDataBody = assignRequest;
                    TcpManager.getInstance().send(device.getIP(), device.getPort(), 5000, assignMessage,
                            new AddMSCWriteDeviceIdCallback(this));
                } else {
                    LogUtils.d(TAG, "no need to write deviceId : " + device.getHexDeviceId());
                    step = AddMSCDeviceStep.GET_AO_INFORMATION;
                    runStateMachine();
                }
                break;
            case GET_AO_INFORMATION:
                LogUtils.i(TAG, "start get a0 information");
                DataMessageAppliances infoMessage = new DataMessageAppliances(device.getType(),
                        device.getHexDeviceId(), device.getProtocolVersion(), device.getSubType(), (short) 32);
                infoMessage.mDataBody = new DataBodyDevGetInformationRequest();
                TcpManager.getInstance().send(device.getIP(), device.getPort(), 5000, infoMessage,
                        new AddMSCGetAoInformationCallback(this));
                break;
            case CHANNEL_IS_CREATE:
                createChannel();
                break;
            case INSERT_SQLITE:
                LogUtils.i(TAG, "insert device to sql");
                // The family id comes from shared preferences and falls back to
                // DataFamily.INVALID_FAMILY_ID when none is stored; the cast needs the stored
                // value to be a Long.
                Long familyId = (Long) SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(),
                        Const.SP_KEY_CURRENT_FAMILY_ID, DataFamily.INVALID_FAMILY_ID);
                DataDevice dataDevice = device;
                LogUtils.i(TAG, "insert device : " + dataDevice.toString() + "  familyId" + familyId);
                (DBManager.getInstance().getDeviceDB()).insertDevice(familyId, dataDevice.getDeviceEntity(), dataDevice.isActivated());


                // The callback gets the device before reset runs, because reset nulls the device
                // field and undoes every registration.
                retryCount = 0;

                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", device);
                    callback.onComplete(bundle);
                }
                reset(null);
                break;
            case REMOVE_DEVICE_CHANNEL:
                // Only posts the removal request; the RemoveDeviceChannelSuccessEvent handler
                // starts the next channel attempt.
                EventBus.getDefault().post(new RemoveDeviceChannelEvent(device));
                break;
        }
    }

    /**
     * Marks that a channel event is now expected and asks over EventBus for the device to go
     * online. It then schedules the timeout broadcast 12000 ms later: a call at time T fires
     * alarmAction at T + 12 s unless a matching CreateDeviceChannelEvent cancels it first.
     */
    private void createChannel() {
        LogUtils.i(TAG, "create transport channel");
        channelCreated = true;
        EventBus.getDefault().post(new MakeLanDeviceOnlineEvent(device));

        LogUtils.d(TAG, "start alarm time : " + alarmAction);
        AlarmManager alarmManager = (AlarmManager) MSmartSDK.getInstance().getAppContext().getSystemService(MSmartSDK.getInstance().getAppContext().ALARM_SERVICE);
        Intent intent = new Intent(alarmAction);
        PendingIntent sender = PendingIntent.getBroadcast(MSmartSDK.getInstance().getAppContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + 12000L, sender);
    }

    /**
     * Acts only after createChannel and only for the device whose SN matches, ignoring case; any
     * other event is ignored and leaves the alarm running.
     */
    public void onEventMainThread(CreateDeviceChannelEvent event) {
        if (channelCreated) {
            LogUtils.d(TAG, "receive CreateDeviceChannelEvent : " + event.toString());
            boolean success = event.isSuccess();
            DataDevice eventDevice = event.getDataDevice();
            if (device.getSN().equalsIgnoreCase(eventDevice.getSN())) {
                LogUtils.d(TAG, "cancel alarm time : " + alarmAction);
                AlarmManager alarmManager = (AlarmManager) MSmartSDK.getInstance().getAppContext().getSystemService(MSmartSDK.getInstance().getAppContext().ALARM_SERVICE);
                Intent intent = new Intent(alarmAction);
                PendingIntent sender = PendingIntent.getBroadcast(MSmartSDK.getInstance().getAppContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                // An equal PendingIntent, with the same context, request code 0 and action,
                // matches the scheduled alarm, so cancel removes it.
                alarmManager.cancel(sender);

                try {
                    // After a failure the receiver stays registered, since the next channel
                    // attempt sets another alarm.
                    if (success && null != channelReceiver)
                        MSmartSDK.getInstance().getAppContext().unregisterReceiver(channelReceiver);
                } catch (IllegalArgumentException e) {
                    LogUtils.d(TAG, "unregisterReceiver success!");
                }

                if (success) {
                    // The device from the event replaces the stored one before it is inserted.
                    device = eventDevice;
                    step = AddMSCDeviceStep.INSERT_SQLITE;
                    runStateMachine();
                } else {
                    // retryOrFail reruns REMOVE_DEVICE_CHANNEL, which posts a removal; once that
                    // succeeds, createChannel runs again. With the retries used up, failConfigure
                    // ends the run with error 4081.
                    step = AddMSCDeviceStep.REMOVE_DEVICE_CHANNEL;
                    retryOrFail(new MSmartError(4081));
                }
                channelCreated = false;
            }
        }
    }

    public void onEventMainThread(RemoveDeviceChannelSuccessEvent event) {
        LogUtils.d(TAG, "receive RemoveDeviceChannelSuccessEvent : " + event.toString());
        // A removal success starts a new channel attempt and a new alarm only after this manager
        // asked for the removal.
        if (step != AddMSCDeviceStep.REMOVE_DEVICE_CHANNEL) {
            return;
        }
        createChannel();
    }

    /**
     * Example: with retryCount at 0, three failures rerun the current step with counts 1, 2 and 3,
     * and the fourth calls failConfigure. Because the count is shared, two retries spent on
     * earlier steps leave only one here.
     */
    private void retryOrFail(MSmartError error) {
        if (cancelled) {
            LogUtils.w(TAG, "task is cancelled,no need to retry");
        } else {
            if (retryCount >= 3) {
                failConfigure(error);
            } else {
                retryCount++;
                LogUtils.i(TAG, "retry :" + step + "  times:" + retryCount);
                runStateMachine();
            }
        }
    }

    /**
     * Tears down through reset and passes the error inside AddMSCFailureCallback, which reset
     * completes with Util.callOnSuccess after cleanup. Unlike AddJDDeviceManager, this reset does
     * not reconnect to the router.
     */
    private void failConfigure(MSmartError error) {
        LogUtils.e(TAG, "call on failure : " + error.toString() + "   start reconnect router ap : " +
                routerSsid);

        reset(new AddMSCFailureCallback(this, error));
    }

    @Override
    public void reset(RequestCallback<Void> callback) {
        LogUtils.d(TAG, "start reset");

        // Unregistering the receiver and cancelling the alarm together mean no timeout broadcast
        // is handled after reset.
        EventBus.getDefault().unregister(this);
        try {
            if (null != channelReceiver)
                MSmartSDK.getInstance().getAppContext().unregisterReceiver(channelReceiver);
        } catch (IllegalArgumentException e) {
            LogUtils.d(TAG, "unregisterReceiver success!");
        }
        AlarmManager resetAlarmManager = (AlarmManager) MSmartSDK.getInstance().getAppContext().getSystemService(MSmartSDK.getInstance().getAppContext().ALARM_SERVICE);
        resetAlarmManager.cancel(PendingIntent.getBroadcast(MSmartSDK.getInstance().getAppContext(), 0, new Intent(alarmAction), PendingIntent.FLAG_CANCEL_CURRENT));
        cancelled = true;

        TcpManager.getInstance().reset(null);
        WifiConnectivityManager.getInstance().reset(null);
        BroadcastManager.getInstance().unregisterListener(broadcastCallback);
        mscManager.stopSendMulticast();

        LogUtils.d(TAG, "reset success");

        routerSsid = null;
        routerSecurity = null;
        routerPassword = null;
        retryCount = 0;
        device = null;
        channelCreated = false;
        cancelled = false;

        LogUtils.d(TAG, "clean info");
        // The caller's callback runs last, after all state is cleared.
        Util.callOnSuccess(callback, null);
    }

    // 供各步骤的回调类访问的方法
    public static DataDevice setDevice(AddMSCDeviceManager manager, DataDevice device) {
        // Returns the stored value so a caller can assign and use it in one expression.
        manager.device = device;
        return device;
    }

    public static RequestCallback getBroadcastCallback(AddMSCDeviceManager manager) {
        // Returns the instance that GET_UDP_RESPONSE registers and reset unregisters.
        return manager.broadcastCallback;
    }

    public static AddMSCDeviceStep setStep(AddMSCDeviceManager manager, AddMSCDeviceStep step) {
        manager.step = step;
        return step;
    }

    public static String setRouterSecurity(AddMSCDeviceManager manager, String routerSecurity) {
        manager.routerSecurity = routerSecurity;
        return routerSecurity;
    }

    public static void notifyFailure(AddMSCDeviceManager manager, MSmartError error) {
        manager.failConfigure(error);
    }

    public static DataDevice getDevice(AddMSCDeviceManager manager) {
        return manager.device;
    }

    public static void retry(AddMSCDeviceManager manager, MSmartError error) {
        // Draws on the run-wide retry budget held in retryCount.
        manager.retryOrFail(error);
    }

    public static void runStep(AddMSCDeviceManager manager) {
        manager.runStateMachine();
    }

    public static RequestCallback getConfigureCallback(AddMSCDeviceManager manager) {
        return manager.callback;
    }
}
