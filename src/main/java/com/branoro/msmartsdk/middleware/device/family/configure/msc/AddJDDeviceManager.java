/*
 * Drives the phone and one device through a fixed sequence of configuration steps. Each
 * runStateMachine call starts the asynchronous action for the current step and hands it a callback
 * object that holds this manager. Those callbacks can change the flow only through the public
 * static methods at the bottom: setting the step or device, reporting progress, rerunning a step,
 * retrying or failing. The shared state is the router credentials, the current step, the stored
 * DataDevice, retryCount and the finished and cancelled flags. reset tears down TCP, both
 * broadcast listeners and Wi-Fi work, then either reconnects to the stored router or clears
 * everything.
 */
package com.branoro.msmartsdk.middleware.device.family.configure.msc;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetAssignDevIDRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetConfigWifiRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetSwitchWifiModeRequest;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.common.utils.WifiSecurityType;
import com.branoro.msmartsdk.middleware.device.IAddNewDevice;

import unnamed.GetBaseInformationCallback;
import unnamed.FailureNotifyCallback;
import unnamed.AddJDReconnectCallback;
import unnamed.AddJDFindDeviceInRouterCallback;
import unnamed.AddJDEnableWifiCallback;
import unnamed.AddJDFindRouterApCallback;
import unnamed.AddJDConnectMideaApCallback;
import unnamed.AddJDWriteDeviceIdCallback;
import unnamed.JDWriteWifiConfigureCallback;
import unnamed.JDSwiftApToStaCallback;
import unnamed.AddJDConnectRouterCallback;

/**
 * 联网的状态机
 * <p/>
 * 1.开启WiFi
 * 2.连接路由器
 * 3.连接设备热点
 * 4.广播获取设备的基本信息
 * 5.Tcp      ->  Cmd : 67  发送deviceId(原生产品需要重新写入)
 * 6.Tcp      ->  Cmd : 104  发送wifi配置信息
 * 7.Tcp      ->  Cmd : 129  发送切换mode操作
 * 8.AP       ->  Router
 * 9.广播在路由器中寻找设备
 */
public class AddJDDeviceManager implements IAddNewDevice {
    private final String TAG = "AddJDDeviceManager";

    /**
     * Router SSID from startConfigure, used to join the router and written to the device in
     * WRITE_WIFI_CONFIGURE; while it is non-null, reset reconnects instead of clearing.
     */
    private String routerSsid;

    private String routerPassword;

    /**
     * startConfigure stores this without a null check, and setRouterSecurity lets a callback
     * replace it; WRITE_WIFI_CONFIGURE turns it into a WifiSecurityType ordinal.
     */
    private String routerSecurity;

    /**
     * Hotspot SSID, joined in CONNECT_MIDEA_AP and used as the SSID rule that filters broadcast
     * replies in both discovery steps.
     */
    private String mideaSsid;

    /**
     * runStateMachine dispatches on this, notifyProgress reports its ordinal, and retryOrFail
     * reruns it unchanged.
     */
    private AddJDDeviceStep step;

    /**
     * Receives one progress Bundle per notifyProgress; clearInfo does not clear it.
     */
    private RequestCallback<Bundle> callback;

    /**
     * Both broadcast callbacks are created once per manager, so reset unregisters exactly the
     * instances runStateMachine registered.
     */
    private RequestCallback<Bundle> baseInfoCallback = new GetBaseInformationCallback(this);

    private RequestCallback<Bundle> findDeviceCallback = new AddJDFindDeviceInRouterCallback(this);

    /**
     * notifyProgress sets this back to 0, so the retry limit in retryOrFail applies to each step
     * separately.
     */
    private int retryCount;

    /**
     * Stored through setDevice; the TCP steps read its IP, port, type, id, version and subtype, so
     * it must be set before WRITE_DEVICE_ID runs.
     */
    private DataDevice device;

    /**
     * Set by markFinished; the next notifyProgress then adds the device to the Bundle and calls
     * reset(null).
     */
    private boolean finished;

    /**
     * Set at the start of reset and cleared only in clearInfo; while it is true, retryOrFail drops
     * failures instead of rerunning the step or failing.
     */
    private boolean cancelled;

    /**
     * Reported as totalStep; it equals the number of AddJDDeviceStep constants.
     */
    private int totalSteps = AddJDDeviceStep.values().length;

    private String deviceNameHint = "";

    /**
     * 开始配网
     *
     * @param apSsid         设备热点的SSID。
     * @param ssid           手机连接的路由器的SSID。
     * @param password       手机连接路由器的密码。
     * @param securityMode   路由器的加密方式。
     * @param deviceNameHint 要配置的网络设备名称提示。
     * @param callback       接口回调类。
     */
    @Override
    public void startConfigure(String apSsid, String ssid, String password, String securityMode,
                               String deviceNameHint, RequestCallback<Bundle> callback) {
        Util.notNull(callback, "startConfigure callBack");

        // apSsid, ssid and password must be non-null, but empty strings pass and securityMode and
        // deviceNameHint are not checked; otherwise the callback fails with code 4038 and no state
        // changes.
        if (!(password == null || apSsid == null || ssid == null)) {
            mideaSsid = apSsid; //设备热点的SSID
            routerSsid = ssid;//用户正在使用的路由器的SSID
            routerSecurity = securityMode; //用户正在使用的路由器的加密方式
            routerPassword = password;//用户正在使用的路由器的密码
            this.deviceNameHint = deviceNameHint;
            this.callback = callback;
            // Each run starts at ENABLE_WIFI with finished cleared; runStateMachine only starts
            // the first asynchronous action, and the callbacks drive the later steps.
            step = AddJDDeviceStep.ENABLE_WIFI;
            finished = false;
            runStateMachine();
        } else {
            LogUtils.e(TAG, "start configure failed : " + Code.getCodeMessage(4038));
            Util.callOnFailure(callback, 4038);
        }

    }

    /**
     * Starts the action for the current step and returns; none of the asynchronous cases advance
     * step themselves. Only WRITE_DEVICE_ID, when no id needs writing, moves on synchronously by
     * recursing into WRITE_WIFI_CONFIGURE.
     */
    private void runStateMachine() {
        switch (step) {
            case ENABLE_WIFI:
                LogUtils.i(TAG, "start connect enable wifi");
                WifiConnectivityManager.getInstance().setWifiEnabled(true, new AddJDEnableWifiCallback(this));
                break;
            // 2、连接路由器.
            case FIND_ROUTER_AP:
                LogUtils.i(TAG, "start find router ap");
                WifiConnectivityManager.getInstance().connect(routerSsid, routerPassword, routerSecurity, false,
                        new AddJDFindRouterApCallback(this));
                break;
            // 3、连接设备热点.
            case CONNECT_MIDEA_AP:
                LogUtils.i(TAG, "start connect midea ap:" + mideaSsid);
                // Joins the device hotspot with a fixed passphrase and an empty security string.
                WifiConnectivityManager.getInstance().connect(mideaSsid, "12345678", "", true,
                        new AddJDConnectMideaApCallback(this));
                break;
            case GET_BASE_INFORMATION:
                LogUtils.i(TAG, "start get base information");
                // Replies are filtered by the hotspot SSID, and the shared baseInfoCallback
                // instance is registered so reset can remove it.
                BroadcastFilter filter = new BroadcastFilter();
                filter.addRules("SSID", mideaSsid);
                BroadcastManager.getInstance().registerListener(baseInfoCallback, 2000, 5, filter);
                break;
            case WRITE_DEVICE_ID:
                LogUtils.i(TAG, "start write deviceID:" + device.toString());
                // A new id is written only when the device reports the same id that
                // Util.getDeviceId returns for null inputs. The new id is built from the device's
                // SSID and SN and sent as type 67, addressed with that null-input id and with
                // version and subtype 0.
                if (device.getHexDeviceId().equals(Util.getDeviceId(null, null))) {
                    DataBodyNetAssignDevIDRequest assignRequest = new DataBodyNetAssignDevIDRequest();
                    assignRequest.mDeviceID = Util.getDeviceId(device.getSSID(), device.getSN());
                    assignRequest.mDeviceSN = device.getSN();
                    DataMessageAppliances assignMessage = new DataMessageAppliances(device.getType(),
                            Util.getDeviceId(null, null), (byte) 0, (short) 0, (short) 67);
                    assignMessage.mDataBody = assignRequest;
                    TcpManager.getInstance().send(device.getIP(), device.getPort(), 5000, assignMessage,
                            new AddJDWriteDeviceIdCallback(this));
                } else {
                    LogUtils.d(TAG, "no need to write deviceId : " + device.getHexDeviceId());
                    // Reports WRITE_DEVICE_ID as done, which also clears retryCount, before
                    // switching step, so the skipped step still counts in progress.
                    notifyProgress();
                    step = AddJDDeviceStep.WRITE_WIFI_CONFIGURE;
                    runStateMachine();
                }
                break;
            case WRITE_WIFI_CONFIGURE:
                LogUtils.i(TAG, "start write wifi configure");

                // Unlike the id write, this message is addressed with the device's own hex id,
                // protocol version and subtype, and is sent as type 104.
                DataMessageAppliances wifiMessage = new DataMessageAppliances(device.getType(),
                        device.getHexDeviceId(), device.getProtocolVersion(), device.getSubType(), (short) 104);
                DataBodyNetConfigWifiRequest wifiRequest = new DataBodyNetConfigWifiRequest();
                // The byte sent is the enum ordinal, so reordering WifiSecurityType changes what
                // the device receives.
                wifiRequest.encryptMode = (byte) WifiSecurityType.getScanResultSecurity(routerSecurity).ordinal();
                // Both lengths are sent as single bytes. The SSID length counts bytes in the
                // default charset, and so does the password length.
                wifiRequest.ssidLenght = (byte) routerSsid.getBytes().length;
                wifiRequest.ssidContent = routerSsid;
                wifiRequest.passwordLenght = (byte) routerPassword.getBytes().length;
                wifiRequest.passwordContent = routerPassword;
                wifiMessage.mDataBody = wifiRequest;
                TcpManager.getInstance().send(device.getIP(), device.getPort(), 5000, wifiMessage,
                        new JDWriteWifiConfigureCallback(this));
                break;
            case SWIFT_AP_TO_STA:
                LogUtils.i(TAG, "start swift ap to sta");
                DataMessageAppliances switchMessage = new DataMessageAppliances(device.getType(),
                        device.getHexDeviceId(), device.getProtocolVersion(), device.getSubType(), (short) 129);
                DataBodyNetSwitchWifiModeRequest switchRequest = new DataBodyNetSwitchWifiModeRequest();
                switchRequest.mode = 2;
                switchMessage.mDataBody = switchRequest;
                TcpManager.getInstance().send(device.getIP(), device.getPort(), 5000, switchMessage,
                        new JDSwiftApToStaCallback(this));
                break;
            case CONNECT_ROUTER_AP:
                LogUtils.i(TAG, "start connect router ap");
                WifiConnectivityManager.getInstance().connect(routerSsid, routerPassword, routerSecurity, true,
                        new AddJDConnectRouterCallback(this));
                break;
            case FIND_DEVICE_IN_ROUTER:
                LogUtils.i(TAG, "start find device in router");
                BroadcastFilter filterFindDevice = new BroadcastFilter();
                filterFindDevice.addRules("SSID", mideaSsid);
                // Uses findDeviceCallback, which is separate from baseInfoCallback, so reset can
                // unregister both whichever step was running.
                BroadcastManager.getInstance().registerListener(findDeviceCallback, 2000, 10, filterFindDevice);
                break;
        }
    }

    /**
     * Reports the current step as completed: currentStep is ordinal + 1, so a step with ordinal 0
     * reports 1 of totalSteps. Clearing retryCount gives the next step a fresh retry budget. A
     * finished run also carries the device and is torn down with reset(null), but only after the
     * callback has seen the Bundle.
     */
    private void notifyProgress() {
        retryCount = 0;

        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("totalStep", totalSteps);
            bundle.putInt("currentStep", step.ordinal() + 1);
            bundle.putString("currentStepDescription", step.toString());
            bundle.putBoolean("isFinished", finished);

            if (finished) {
                bundle.putSerializable("device", device);
            }

            callback.onComplete(bundle);
        }
        if (finished) {
            reset(null);
        }
    }

    /**
     * Tears down through reset, with the error carried inside FailureNotifyCallback. When a router
     * SSID is stored, reset hands that callback to the reconnect callback; otherwise it completes
     * it directly.
     */
    private void failConfigure(MSmartError error) {
        LogUtils.e(TAG, "call on failure : " + error.toString() + "   start reconnect router ap : " +
                routerSsid);

        reset(new FailureNotifyCallback(this, error));
    }

    /**
     * Drops the credentials, device and flags; clearing cancelled lets retryOrFail act again.
     * callback and step are kept.
     */
    private void clearInfo() {
        mideaSsid = null;
        routerPassword = null;
        routerSsid = null;
        routerSecurity = null;
        retryCount = 0;
        device = null;
        finished = false;
        cancelled = false;

        LogUtils.d(TAG, "clean info");
    }

    /**
     * 1.tcp断开
     * 2.广播取消注册
     * 3.连接路由
     * 4.清空信息
     */
    @Override
    public void reset(RequestCallback<Void> callback) {
        LogUtils.d(TAG, "start reset");
        // Set first, so a retryOrFail reached during teardown does nothing.
        cancelled = true;

        TcpManager.getInstance().reset(null);
        BroadcastManager.getInstance().unregisterListener(baseInfoCallback);
        BroadcastManager.getInstance().unregisterListener(findDeviceCallback);
        WifiConnectivityManager.getInstance().reset(null);

        // When a router SSID is stored, the phone reconnects to it and the callback goes to
        // AddJDReconnectCallback. clearInfo is not called on this path here.
        if (routerSsid != null) {
            LogUtils.d(TAG, "start reconnect : " + routerSsid);
            WifiConnectivityManager.getInstance().connect(routerSsid, routerPassword, routerSecurity, false,
                    new AddJDReconnectCallback(this, callback));
        } else {
            LogUtils.d(TAG, "reset success");
            clearInfo();
            Util.callOnSuccess(callback, null);
        }
    }

    // 供各步骤的回调类访问的方法
    public static DataDevice setDevice(AddJDDeviceManager manager, DataDevice device) {
        // Each setter returns the value it stores, so a caller can assign and use it in one
        // expression.
        manager.device = device;
        return device;
    }

    public static RequestCallback getBaseInfoCallback(AddJDDeviceManager manager) {
        // Returns the instance that runStateMachine registers and reset unregisters.
        return manager.baseInfoCallback;
    }

    public static AddJDDeviceStep setStep(AddJDDeviceManager manager, AddJDDeviceStep step) {
        manager.step = step;
        return step;
    }

    public static String setRouterSecurity(AddJDDeviceManager manager, String routerSecurity) {
        manager.routerSecurity = routerSecurity;
        return routerSecurity;
    }

    /**
     * A failure after cancellation is dropped. Otherwise the step reruns while retryCount is below
     * 3: the first three failures rerun it with counts 1, 2 and 3, and the fourth calls
     * failConfigure. So a step runs at most four times between progress reports.
     */
    public static void retryOrFail(AddJDDeviceManager manager, MSmartError error) {
        if (manager.cancelled) {
            LogUtils.w(manager.TAG, "task is cancelled,no need to retry");
        } else {
            if (manager.retryCount >= 3) {
                manager.failConfigure(error);
            } else {
                manager.retryCount++;
                LogUtils.i(manager.TAG, "retry :" + manager.step + "  times:" + manager.retryCount);
                manager.runStateMachine();
            }
        }
    }

    public static void reportProgress(AddJDDeviceManager manager) {
        manager.notifyProgress();
    }

    public static void notifyFailure(AddJDDeviceManager manager, MSmartError error) {
        manager.failConfigure(error);
    }

    public static void runStep(AddJDDeviceManager manager) {
        manager.runStateMachine();
    }

    public static DataDevice getDevice(AddJDDeviceManager manager) {
        return manager.device;
    }

    public static RequestCallback getFindDeviceCallback(AddJDDeviceManager manager) {
        return manager.findDeviceCallback;
    }

    public static boolean markFinished(AddJDDeviceManager manager) {
        // Only sets the flag; attaching the device and calling reset happen on the next
        // notifyProgress.
        manager.finished = true;
        return true;
    }

    public static RequestCallback getConfigureCallback(AddJDDeviceManager manager) {
        return manager.callback;
    }

    public static void clearConfigureInfo(AddJDDeviceManager manager) {
        // Runs the clearInfo step that reset skips when it reconnects to the router.
        manager.clearInfo();
    }
}
