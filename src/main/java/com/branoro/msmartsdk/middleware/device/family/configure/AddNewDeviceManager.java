/*
 * Adds a new device as a step-by-step state machine. startConfigure checks its input, registers
 * for EventBus events and the channel-timeout broadcast, and then calls runStep. runStep starts
 * the asynchronous operation for the current AddNewDeviceStep: enabling Wi-Fi, joining the SSID in
 * mideaSsid, sending TCP requests to the device, rejoining the router, finding the device again,
 * creating a channel and inserting the device into the database. The static accessors at the end
 * let code outside the class set the step, rerun it, report progress, retry or fail. reset tears
 * everything down.
 */
package com.branoro.msmartsdk.middleware.device.family.configure;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetAssignDevIDRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetConfigWifiRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetSwitchWifiModeRequest;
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
import com.branoro.msmartsdk.common.utils.WifiSecurityType;
import com.branoro.msmartsdk.middleware.device.AddNewDeviceStep;
import com.branoro.msmartsdk.middleware.device.IAddNewDevice;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.util.Calendar;

import unnamed.BaseInformationCallback;
import unnamed.ConnectRouterApCallback;
import unnamed.NewDeviceFailureCallback;
import unnamed.ReconnectCallback;
import unnamed.NewChannelTimeoutReceiver;
import unnamed.AddNewDeviceFindDeviceInRouterCallback;
import unnamed.EnableWifiCallback;
import unnamed.FindRouterApCallback;
import unnamed.ConnectDeviceApCallback;
import unnamed.AddNewDeviceWriteDeviceIdCallback;
import unnamed.GetAoInformationCallback;
import unnamed.WriteWifiConfigureCallback;
import unnamed.SwiftApToStaCallback;

/**
 * 说明：配置新设备<br/>
 */
public class AddNewDeviceManager implements IAddNewDevice {

    /**
     * Used for three things: the SSID joined with a fixed password in CONNECT_MIDEA_AP, and the
     * "SSID" filter rule in both broadcast-discovery steps.
     */
    private String mideaSsid;

    private String routerSsid;
    private String routerPassword;
    private String routerSecurity;
    /**
     * Receives a progress Bundle from notifyStepComplete after each completed step, including the
     * final one.
     */
    private RequestCallback<Bundle> callback;
    /**
     * One action string is shared by the alarm set in createChannel, the receiver's IntentFilter
     * and the alarm cancels. Those cancels only match if all of them use the same action.
     */
    private final String channelAction = "time_action_create_channel_new";
    //标识是否正在创建设备通道
    private boolean channelCreating;

    /**
     * Counts retries of the current step. notifyStepComplete sets it back to 0, so each step gets
     * its own budget of three retries.
     */
    private int retryCount;

    //记录当前设备信息
    private DataDevice device;
    // 设备是否添加
    private boolean deviceAdded;
    //标识任务是否取消
    private boolean cancelled;
    private AddNewDeviceStep step;
    /**
     * 默认为空
     */
    private String deviceKey = "";
    /**
     * Sent as "totalStep" in every progress Bundle. It equals the number of AddNewDeviceStep
     * constants, so adding a constant changes the reported total.
     */
    private int stepCount = AddNewDeviceStep.values().length;

    /**
     * Listens for the channelAction broadcast that the createChannel alarm sends. It is registered
     * in startConfigure, removed when a channel result arrives and registered again before a
     * channel retry.
     */
    BroadcastReceiver channelReceiver = new NewChannelTimeoutReceiver(this);

    /**
     * Kept as fields so that reset can unregister the same instances that runStep registered with
     * BroadcastManager.
     */
    private RequestCallback<Bundle> baseInfoListener = new BaseInformationCallback(this);

    private RequestCallback<Bundle> routerDeviceListener = new AddNewDeviceFindDeviceInRouterCallback(this);

    @Override
    public void startConfigure(String mideaSSID, String routerSSID, String routerPassword, String routerSecurity,
                               String deviceKey, RequestCallback<Bundle> callback) {
        //notNull: callback
        Util.notNull(callback, "startConfigure callBack");
        // Only these three strings are checked. routerSecurity and deviceKey may be null, and a
        // null callback has already been rejected by Util.notNull above.
        if (routerPassword == null ||
                mideaSSID == null ||
                routerSSID == null) {
            LogUtils.e("ConfigureManager", "start configure failed" + " : " + Code.getCodeMessage(4038));
            Util.callOnFailure(callback, 4038);
            return;
        }
        // The check avoids registering twice with EventBus when startConfigure is called again on
        // the same manager.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        IntentFilter channelFilter = new IntentFilter();
        channelFilter.addAction(channelAction);
        MSmartSDK.getInstance().getAppContext().registerReceiver(channelReceiver, channelFilter);
        //init
        this.mideaSsid = mideaSSID;
        this.routerSsid = routerSSID;
        this.routerPassword = routerPassword;
        this.routerSecurity = routerSecurity;
        this.deviceKey = deviceKey;
        this.callback = callback;
        // Every configuration starts from ENABLE_WIFI. retryCount and cancelled are not touched
        // here; clearInfo is what sets them back.
        step = AddNewDeviceStep.ENABLE_WIFI;
        deviceAdded = false;
        channelCreating = false;
        runStep();
    }

    /**
     * Starts the operation for the current step and returns without waiting for it. The outcome
     * arrives later in the callback object passed for that step, or through the EventBus handlers
     * below. Calling it again with the same step, as retry does, repeats that step.
     */
    private void runStep() {
        switch (step) {
            case ENABLE_WIFI: {
                LogUtils.i("ConfigureManager", "start connect enable wifi");
                WifiConnectivityManager.getInstance().setWifiEnabled(true, new EnableWifiCallback(this));
                break;
            }
            case FIND_ROUTER_AP: {
                //扫描路由器设备
                LogUtils.i("ConfigureManager", "start find router ap");
                WifiConnectivityManager.getInstance().connect(routerSsid, routerPassword, routerSecurity, false, new FindRouterApCallback(this));
                break;
            }
            case CONNECT_MIDEA_AP:
                //连接midea设备
                if (mideaSsid != null) {
                    LogUtils.i("ConfigureManager", "start connect midea ap:" + mideaSsid);
                }
                WifiConnectivityManager.getInstance().connect(mideaSsid, "12345678", "",
                        true, new ConnectDeviceApCallback(this));
                break;
            case GET_BASE_INFORMATION:
                //获取设备基础信息
                LogUtils.i("ConfigureManager", "start get base information");
                BroadcastFilter baseInformationFilter = new BroadcastFilter();
                baseInformationFilter.addRules("SSID", mideaSsid);
                // Discovery for the base information uses the arguments 2000 and 5.
                // FIND_DEVICE_IN_ROUTER uses the same filter with 10 instead of 5.
                BroadcastManager.getInstance().registerListener(baseInfoListener, 2 * 1000, 5, baseInformationFilter);
                break;
            case WRITE_DEVICE_ID:
                LogUtils.i("ConfigureManager", "start write deviceID:" + device.toString());
                String hexDeviceId = device.getHexDeviceId();
                // The assign request is sent only when the device's hex ID equals the value
                // Util.getDeviceId returns for null arguments. Any other ID skips the write.
                if (hexDeviceId.equals(Util.getDeviceId(null, null))) {
                    TcpManager tcpManager = TcpManager.getInstance();
                    String IP = device.getIP();
                    int port = device.getPort();
                    byte deviceType = device.getType();
                    String SSID = device.getSSID();
                    String sn = device.getSN();
                    DataBodyNetAssignDevIDRequest requestBody = new DataBodyNetAssignDevIDRequest();
                    // The new ID is built from the device's SSID and serial number, and the
                    // message header still carries the ID returned for null arguments.
                    requestBody.mDeviceID = Util.getDeviceId(SSID, sn);
                    requestBody.mDeviceSN = sn;
                    DataMessageAppliances dataMessageAppliances = new DataMessageAppliances(deviceType, Util.getDeviceId(null, null),
                            (byte) 0, (short) 0, (short) 0x43);
                    dataMessageAppliances.mDataBody = requestBody;
                    tcpManager.send(IP, port, 5000, dataMessageAppliances, new AddNewDeviceWriteDeviceIdCallback(this));
                    break;
                } else {
                    LogUtils.d("ConfigureManager", "no need to write deviceId : " + device.getHexDeviceId());
                    //跳过该步骤
                    notifyStepComplete();
                    step = AddNewDeviceStep.GET_AO_INFORMATION;
                    //非break,继续跳到下一步
                }
            case GET_AO_INFORMATION: {
                LogUtils.i("ConfigureManager", "start get a0 information");
                //获取设备A0信息
                TcpManager tcpManager = TcpManager.getInstance();
                String IP = device.getIP();
                int port = device.getPort();
                DataMessageAppliances dataMessageAppliances = new DataMessageAppliances(device.getType(),
                        device.getHexDeviceId(), device.getProtocolVersion(),
                        device.getSubType(), (short) 0x20);
                DataBodyDevGetInformationRequest devGetInformationRequest = new DataBodyDevGetInformationRequest();
                dataMessageAppliances.mDataBody = devGetInformationRequest;
                tcpManager.send(IP, port, 5000, dataMessageAppliances, new GetAoInformationCallback(this));
                break;
            }
            case WRITE_WIFI_CONFIGURE: {
                //写入当前路由器配置
                LogUtils.i("ConfigureManager", "start write wifi configure");
                TcpManager tcpManager = TcpManager.getInstance();
                String IP = device.getIP();
                int port = device.getPort();
                DataMessageAppliances dataMessageAppliances = new DataMessageAppliances(device.getType(), device.getHexDeviceId(),
                        device.getProtocolVersion(), device.getSubType(), (short) 0x68);
                DataBodyNetConfigWifiRequest configWifiRequest = new DataBodyNetConfigWifiRequest();
                // encryptMode is the ordinal of the WifiSecurityType constant, so reordering that
                // enum changes the byte sent to the device.
                WifiSecurityType wifiSecurityType = WifiSecurityType.getScanResultSecurity(routerSecurity);
                //加密方式
                byte encryptModule = (byte) wifiSecurityType.ordinal();
                configWifiRequest.encryptMode = encryptModule;
                //SSID长度
                byte ssidLength = (byte) routerSsid.getBytes().length;
                configWifiRequest.ssidLenght = ssidLength;
                //SSID内容
                configWifiRequest.ssidContent = routerSsid;
                //密码长度
                byte passwordLength = (byte) routerPassword.getBytes().length;
                configWifiRequest.passwordLenght = passwordLength;
                //密码内容
                configWifiRequest.passwordContent = routerPassword;
                dataMessageAppliances.mDataBody = configWifiRequest;
                tcpManager.send(IP, port, 5000, dataMessageAppliances, new WriteWifiConfigureCallback(this));
                break;
            }
            case SWIFT_AP_TO_STA: {
                LogUtils.i("ConfigureManager", "start swift ap to sta");
                //切换AP to STA
                TcpManager tcpManager = TcpManager.getInstance();
                String IP = device.getIP();
                int port = device.getPort();
                DataMessageAppliances dataMessageAppliances = new DataMessageAppliances(device.getType(), device.getHexDeviceId(),
                        device.getProtocolVersion(), device.getSubType(), (short) 0x81);
                DataBodyNetSwitchWifiModeRequest switchWifiModeRequest = new DataBodyNetSwitchWifiModeRequest();
                // The mode byte and the 0x81 message type go together in this request.
                switchWifiModeRequest.mode = (byte) 2;
                dataMessageAppliances.mDataBody = switchWifiModeRequest;
                tcpManager.send(IP, port, 5000, dataMessageAppliances, new SwiftApToStaCallback(this));
                break;
            }
            case CONNECT_ROUTER_AP: {
                //连接路由器
                LogUtils.i("ConfigureManager", "start connect router ap");
                // Uses the same credentials as FIND_ROUTER_AP, but passes true instead of false as
                // the fourth argument.
                WifiConnectivityManager.getInstance().connect(routerSsid, routerPassword, routerSecurity, true, new ConnectRouterApCallback(this));
                break;
            }
            case FIND_DEVICE_IN_ROUTER: {
                //扫描该Midea设备
                LogUtils.i("ConfigureManager", "start find device in router");
                BroadcastFilter findDeviceFilter = new BroadcastFilter();
                findDeviceFilter.addRules("SSID", mideaSsid);
                BroadcastManager.getInstance().registerListener(routerDeviceListener, 2 * 1000, 10, findDeviceFilter);
                break;
            }
            case CHANNEL_IS_CREATE: {
                createChannel();
                break;
            }
            case INSERT_SQLITE:
                //保存至数据库
                LogUtils.i("ConfigureManager", "insert device to sql");
                // Reads the current family ID from shared preferences. If none is stored,
                // DataFamily.INVALID_FAMILY_ID is used.
                Long familyId = (Long) SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(), Const.SP_KEY_CURRENT_FAMILY_ID, DataFamily.INVALID_FAMILY_ID);
                DataDevice newAddedDevice = device;
                LogUtils.i("ConfigureManager", "insert device : " + newAddedDevice.toString() + "  familyId" + familyId);
                // This step runs without waiting for a callback. Setting deviceAdded before
                // notifyStepComplete makes the Bundle report isFinished true with the device, and
                // then resets the manager.
                DBManager.getInstance().getDeviceDB().insertDevice(familyId, newAddedDevice.getDeviceEntity(), newAddedDevice.isActivated());
                deviceAdded = true;
                notifyStepComplete();
                break;
            case REMOVE_DEVICE_CHANNEL: {
                // Nothing else happens here. The RemoveDeviceChannelSuccessEvent handler picks
                // this up and calls createChannel again.
                EventBus.getDefault().post(new RemoveDeviceChannelEvent(device));
                break;
            }
        }
    }

    /**
     * Asks for the device to be brought online and arms a 12-second RTC_WAKEUP alarm that
     * broadcasts channelAction to channelReceiver. The CreateDeviceChannelEvent handler only acts
     * while channelCreating is true.
     */
    private void createChannel() {
        LogUtils.i("ConfigureManager", "create transport channel");
        channelCreating = true;
        //上线设备
        EventBus.getDefault().post(new MakeLanDeviceOnlineEvent(device));
        LogUtils.d("ConfigureManager", "start alarm time : " + channelAction);
        AlarmManager manager = (AlarmManager) MSmartSDK.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(channelAction);
        // Request code 0 and FLAG_CANCEL_CURRENT replace any pending alarm intent for this action,
        // so only one timeout is pending at a time.
        PendingIntent pi = PendingIntent.getBroadcast(MSmartSDK.getInstance().getAppContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long timeInMillis = 12 * 1000;
        // The trigger time is wall-clock now plus 12000 ms. For example, a current time of
        // 1,000,000 ms fires at 1,012,000 ms.
        long triggerTime = Calendar.getInstance().getTimeInMillis() + timeInMillis;
        manager.set(AlarmManager.RTC_WAKEUP, triggerTime, pi);
    }

    /**
     * 接收设备通道创建结果
     *
     * @param channelEvent createDeviceChannelEvent
     */
    public void onEventMainThread(CreateDeviceChannelEvent channelEvent) {
        // Results that arrive while no channel is being created are ignored, as are results for
        // another serial number (compared ignoring case).
        if (!channelCreating) {
            return;
        }
        LogUtils.d("ConfigureManager", "receive CreateDeviceChannelEvent : " + channelEvent.toString());
        boolean success = channelEvent.isSuccess();
        DataDevice eventDevice = channelEvent.getDataDevice();
        if (!device.getSN().equalsIgnoreCase(eventDevice.getSN())) {
            return;
        }
        LogUtils.d("ConfigureManager", "cancel alarm time : " + channelAction);
        //cancel alarm
        AlarmManager manager = (AlarmManager) MSmartSDK.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(channelAction);
        // Builds a PendingIntent with the same action and request code as the one created in
        // createChannel, so that cancel removes the pending timeout.
        PendingIntent pi = PendingIntent.getBroadcast(MSmartSDK.getInstance().getAppContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        manager.cancel(pi);
        try {
            if (channelReceiver != null) {
                MSmartSDK.getInstance().getAppContext().unregisterReceiver(channelReceiver);
            }
        } catch (IllegalArgumentException ex) {
            LogUtils.d("ConfigureManager", "unregisterReceiver success!");
        }
        if (success) {
            // Progress is reported while step is still CHANNEL_IS_CREATE. After that, the device
            // from the event replaces the stored one, and it is the object that gets inserted.
            notifyStepComplete();
            device = eventDevice;
            step = AddNewDeviceStep.INSERT_SQLITE;
            runStep();
        } else {
            step = AddNewDeviceStep.REMOVE_DEVICE_CHANNEL;
            // The receiver was unregistered above, so it is registered again so that the alarm
            // from the next createChannel can still reach it.
            MSmartSDK.getInstance().getAppContext().registerReceiver(channelReceiver, new IntentFilter(channelAction));
            // The retry reruns REMOVE_DEVICE_CHANNEL, which posts the remove event. The success
            // handler below then creates the channel again, using up one of the three retries.
            retry(new MSmartError(4078));
        }
        channelCreating = false;
    }

    /**
     * 通道移除成功后重新创建通道
     *
     * @param removeDeviceChannelSuccessEvent removeDeviceChannelSuccessEvent
     */
    public void onEventMainThread(RemoveDeviceChannelSuccessEvent removeDeviceChannelSuccessEvent) {
        LogUtils.d("ConfigureManager", "receive RemoveDeviceChannelSuccessEvent : " + removeDeviceChannelSuccessEvent.toString());
        // Removal successes that come outside a channel retry are ignored.
        if (step != AddNewDeviceStep.REMOVE_DEVICE_CHANNEL) {
            return;
        }
        createChannel();
    }

    private void notifyStepComplete() {
        retryCount = 0;
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("totalStep", stepCount);
            // Steps are numbered from 1, so the first AddNewDeviceStep constant is reported as
            // currentStep 1.
            bundle.putInt("currentStep", step.ordinal() + 1);
            bundle.putString("currentStepDescription", step.toString());
            bundle.putBoolean("isFinished", deviceAdded);
            if (deviceAdded) {
                bundle.putSerializable("device", device);
            }
            callback.onComplete(bundle);
        }
        //添加完成后自动重置
        if (deviceAdded) {
            reset(null);
        }
    }

    private void handleFailure(MSmartError error) {
        if (routerSsid != null) {
            LogUtils.e("ConfigureManager", "call on failure : " + error.toString() + "   start reconnect router ap : " + routerSsid);
        }
        // The error is wrapped in NewDeviceFailureCallback, which is given to reset as its
        // completion callback, so the teardown and reconnect start first.
        reset(new NewDeviceFailureCallback(this, error));
    }

    private void retry(MSmartError error) {
        // After reset sets cancelled, no step is rerun. This covers callbacks that arrive late
        // from operations already in flight.
        if (cancelled) {
            LogUtils.w("ConfigureManager", "task is cancelled,no need to retry");
            return;
        }
        // With retryCount at 0, 1 and 2 the step is rerun. At 3 the failure path runs instead, so
        // a step is attempted at most four times.
        if (retryCount >= 3) {
            handleFailure(error);
            return;
        }
        retryCount++;
        LogUtils.i("ConfigureManager", "retry :" + step + "  times:" + retryCount);
        runStep();
    }

    /**
     * Sets the session state back so the manager can be used again; cancelled goes back to false.
     * callback, step and deviceKey are left as they are.
     */
    private void clearInfo() {
        mideaSsid = null;

        routerSsid = null;
        routerPassword = null;
        routerSecurity = null;
        retryCount = 0;

        device = null;
        deviceAdded = false;
        cancelled = false;
        channelCreating = false;
        LogUtils.d("ConfigureManager", "clean info");
    }

    @Override
    public void reset(RequestCallback<Void> callback) {
        LogUtils.d("ConfigureManager", "start reset");
        // Unregisters everything before touching the managers, so that EventBus results and the
        // alarm broadcast can no longer reach this instance.
        EventBus.getDefault().unregister(this);
        try {
            if (channelReceiver != null) {
                MSmartSDK.getInstance().getAppContext().unregisterReceiver(channelReceiver);
            }
        } catch (IllegalArgumentException ex) {
            LogUtils.d("ConfigureManager", "unregisterReceiver success!");
        }
        AlarmManager alarmManager = (AlarmManager) MSmartSDK.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getBroadcast(MSmartSDK.getInstance().getAppContext(), 0, new Intent(channelAction), PendingIntent.FLAG_CANCEL_CURRENT));
        // Set before TcpManager and WifiConnectivityManager are reset, so that any retry triggered
        // afterwards returns at once.
        cancelled = true;
        TcpManager.getInstance().reset(null);
        BroadcastManager.getInstance().unregisterListener(baseInfoListener);
        BroadcastManager.getInstance().unregisterListener(routerDeviceListener);
        WifiConnectivityManager.getInstance().reset(null);
        // When the router SSID is known, completion is left to ReconnectCallback, which holds the
        // caller's callback. Otherwise the state is cleared and success is reported at once.
        if (routerSsid != null) {
            LogUtils.d("ConfigureManager", "start reconnect : " + routerSsid);
            WifiConnectivityManager.getInstance().connect(routerSsid, routerPassword, routerSecurity, false, new ReconnectCallback(this,callback));
        } else {
            LogUtils.d("ConfigureManager", "reset success");
            clearInfo();
            Util.callOnSuccess(callback,null);
        }
    }

    // Accessors used by the step callbacks

    public static void runSteps(AddNewDeviceManager manager) {
        manager.runStep();
    }

    /**
     * Only stores the step. A separate runSteps call is needed to start it. Returns the value it
     * was given.
     */
    public static AddNewDeviceStep setStep(AddNewDeviceManager manager, AddNewDeviceStep step) {
        manager.step = step;
        return step;
    }

    public static void notifyComplete(AddNewDeviceManager manager) {
        manager.notifyStepComplete();
    }

    public static void handleRetry(AddNewDeviceManager manager, MSmartError error) {
        manager.retry(error);
    }

    public static void handleFailure(AddNewDeviceManager manager, MSmartError error) {
        manager.handleFailure(error);
    }

    public static DataDevice getDevice(AddNewDeviceManager manager) {
        return manager.device;
    }

    /**
     * Replaces the device that later steps read for IP, port, type and IDs. Returns the value it
     * was given.
     */
    public static DataDevice setDevice(AddNewDeviceManager manager, DataDevice device) {
        manager.device = device;
        return device;
    }

    public static RequestCallback getBaseInfoListener(AddNewDeviceManager manager) {
        return manager.baseInfoListener;
    }

    public static RequestCallback getRouterDeviceListener(AddNewDeviceManager manager) {
        return manager.routerDeviceListener;
    }

    /**
     * Changes the security string used by later router connections and by WRITE_WIFI_CONFIGURE.
     */
    public static String setRouterSecurity(AddNewDeviceManager manager, String routerSecurity) {
        manager.routerSecurity = routerSecurity;
        return routerSecurity;
    }

    public static RequestCallback getCallback(AddNewDeviceManager manager) {
        return manager.callback;
    }

    /**
     * Clears the session state without any teardown. Listeners, the alarm and the receiver are
     * only removed by reset.
     */
    public static void clearInfo(AddNewDeviceManager manager) {
        manager.clearInfo();
    }
}
