/*
 * Provisions a device onto a home Wi-Fi network by running a chain of asynchronous steps. It
 * enables Wi-Fi, joins the device's own access point and finds the device by a broadcast scan
 * filtered on that SSID. Over TCP it assigns a device ID if needed, reads the subtype and protocol
 * version, sends the router SSID and password, and switches the device's Wi-Fi mode. It then joins
 * the router and finds the device again by serial number. mStep holds the current step, and each
 * callback sets the next step before calling takeStep; the shared mRetryCount allows up to three
 * retries per step, and any final failure or the last success calls reset.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.BroadcastDevice;
import com.branoro.ai.binddevice.sdk.datas.Device;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetAssignDevIDRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetConfigWifiRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetConfigWifiResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetSwitchWifiModeRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetSwitchWifiModeResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.util.List;

public class ConfigureManager implements IConfigureManager {

    private static final String TAG = "ConfigureManager";

    /**
     * Set by stopStep and reset and cleared only by startConfigure; while true, takeStep runs no
     * further step.
     */
    private boolean isStop = false;

    /**
     * The device's own access point; its SSID is also the broadcast filter in both scan steps.
     */
    private ScanResult mDeviceScanResult;
    private ScanResult mRouterScanResult;
    private String mRouterPassword;

    /**
     * Receives one onSuccess per finished step; reset sets it to null, so reports from callbacks
     * that arrive later are dropped.
     */
    private BindCallBack<Bundle> mCallBack;

    /**
     * Retries of the current step; callOnSuccess sets it back to zero, so each step gets its own
     * budget of three.
     */
    private int mRetryCount;

    /**
     * Step that takeStep runs next; every caller of takeStep or retry sets this first.
     */
    ConfigureStep mStep;
    Device mDevice;
    /**
     * Device found on the device access point; later steps fill in its ID, subtype, protocol
     * version, IP and port.
     */
    BroadcastDevice mBroadcastDevice;

    @Override
    public void startConfigure(ScanResult deviceScanResult, ScanResult routerScanResult, String routerPassword, BindCallBack<Bundle> callBack) {
        // A null callback goes to Utils.notNull, since failures for the other arguments can only
        // be reported through it.
        Utils.notNull(callBack, "startConfigure callBack");
        // If any input is null, the error goes through the callback and no state is changed or
        // step started.
        if (deviceScanResult != null && routerScanResult != null && routerPassword != null) {
            isStop = false;
            mDeviceScanResult = deviceScanResult;
            mRouterScanResult = routerScanResult;
            mRouterPassword = routerPassword;
            mCallBack = callBack;
            mStep = ConfigureStep.ENABLE_WIFI;
            takeStep();
        } else {
            LogUtil.e(TAG, "start configure failed : " + BindErrorCode.START_CONFIGURE_PARAMS_INVALID);
            Utils.callOnFailure(callBack, BindErrorCode.START_CONFIGURE_PARAMS_INVALID);
        }
    }

    /**
     * Runs whichever step mStep names, and each step's callback moves mStep on and calls back
     * here, so the steps form one chain. Once isStop is true, a late callback that reaches this
     * method does nothing.
     */
    final void takeStep() {
        if (!isStop) {
            switch (mStep) {
                case ENABLE_WIFI:
                    enableWifi();
                    break;
                case CONNECT_MIDEA_AP:
                    connectMideaAP();
                    break;
                case GET_BASE_INFORMATION:
                    getBaseInformation();
                    break;
                case WRITE_DEVICE_ID:
                    writeDeviceID();
                    break;
                case GET_AO_INFORMATION:
                    getA0Information();
                    break;
                case WRITE_WIFI_CONFIGURE:
                    writeWifiConfigure();
                    break;
                case SWIFT_AP_TO_STA:
                    swiftAPToSTA();
                    break;
                case CONNECT_ROUTER_AP:
                    connectRouterAP();
                    break;
                case FIND_DEVICE_IN_ROUTER:
                    findDeviceInRouter();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets only the flag: stored state and the TCP and broadcast managers are left as they are,
     * unlike reset.
     */
    public void stopStep() {
        isStop = true;
    }

    private void enableWifi() {
        LogUtil.i(TAG, "start connect enable wifi");
        BindWifiManager.getInstance().setWifiEnabled(true, new BindCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                LogUtil.d(TAG, "enable wifi success");
                // callOnSuccess runs before mStep changes, so the bundle names the step that just
                // finished.
                callOnSuccess();
                mStep = ConfigureStep.CONNECT_MIDEA_AP;
                takeStep();
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                LogUtil.e(TAG, "enable wifi failed :" + bundle.toString());
                callOnFailure(errorCode);
            }
        });
    }

    private void connectMideaAP() {
        LogUtil.i(TAG, "start connect midea ap");
        // Joins the device access point with a fixed password; a later step joins the router with
        // the user's password.
        BindWifiManager.getInstance().connect(mDeviceScanResult, "12345678", false, new BindCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                LogUtil.d(TAG, "connect midea ap success");
                callOnSuccess();
                mStep = ConfigureStep.GET_BASE_INFORMATION;
                takeStep();
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                LogUtil.e(TAG, "connect midea ap failed :" + bundle.toString());
                // When Wi-Fi is off, the sequence goes back to ENABLE_WIFI through retry, so the
                // attempt counts against the budget; other errors end the run at once.
                if (errorCode == BindErrorCode.WIFI_DISABLED.getErrorCode()) {
                    mStep = ConfigureStep.ENABLE_WIFI;
                    retry(errorCode);
                } else {
                    callOnFailure(errorCode);
                }
            }
        });
    }

    private void getBaseInformation() {
        LogUtil.i(TAG, "start get base information");
        BroadcastFilter filter = new BroadcastFilter();
        // Only broadcasts whose SSID matches the device access point are accepted.
        filter.addRules("SSID", mDeviceScanResult.SSID);
        BroadcastManager.getInstance().startScan(new BindCallBack<Bundle>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Bundle bundle) {
                List<BroadcastDevice> list = (List<BroadcastDevice>) bundle.getSerializable("resultList");
                int remainTimes = bundle.getInt("remainTimes");
                // remainTimes at zero or below counts as a scan timeout and goes to retry, which
                // restarts the scan.
                if (remainTimes <= 0) {
                    mStep = ConfigureStep.GET_BASE_INFORMATION;
                    retry(BindErrorCode.BROADCAST_GET_BASE_INFORMATION_TIMEOUT.getErrorCode());
                } else {
                    // An empty list with scans still remaining is ignored; only a later callback
                    // with a result moves the step on, and then the first device in the list is
                    // taken.
                    if (list.size() > 0) {
                        mBroadcastDevice = list.get(0);
                        BroadcastManager.getInstance().stopScan();
                        LogUtil.d(TAG, "getBaseInformation success");
                        callOnSuccess();
                        mStep = ConfigureStep.WRITE_DEVICE_ID;
                        takeStep();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                LogUtil.e(TAG, "get base information failed : " + bundle.toString());
                mStep = ConfigureStep.GET_BASE_INFORMATION;
                retry(errorCode);
            }
        }, 5, 2000, filter);
    }

    private void writeDeviceID() {
        LogUtil.i(TAG, "start write deviceID");
        // A new ID is written only when the device reports the value Utils.getDeviceId gives for
        // null input; any other ID is kept and this step passes at once.
        if (mBroadcastDevice.mDeviceId.equals(Utils.getDeviceId(null, null))) {
            TcpManager.getInstance().send(mBroadcastDevice.mIP, mBroadcastDevice.mPort, 5000,
                    getWriteDeviceIDData(mBroadcastDevice.mDeviceType, mBroadcastDevice.mSSID, mBroadcastDevice.mSN), new BindCallBack<Bundle>() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            DataMessageAppliances appliances = (DataMessageAppliances) bundle.getSerializable("data");
                            LogUtil.d(TAG, "write deviceID success : deviceID=" + appliances.mDeviceID + "\nresponse = " + appliances.toString());
                            // The ID in the device's reply replaces the broadcast one, and every
                            // later request is addressed with it.
                            mBroadcastDevice.mDeviceId = appliances.mDeviceID;
                            callOnSuccess();
                            mStep = ConfigureStep.GET_AO_INFORMATION;
                            takeStep();
                        }

                        @Override
                        public void onFailure(int errorCode, Bundle bundle) {
                            LogUtil.e(TAG, "write deviceId failed : " + bundle.toString());
                            // A send timeout is retried, and after three retries it is reported as
                            // WRITE_DEVICE_ID_TIMEOUT; any other error ends the run without a
                            // retry.
                            if (errorCode == BindErrorCode.TCP_SEND_TIMEOUT.getErrorCode()) {
                                mStep = ConfigureStep.WRITE_DEVICE_ID;
                                retry(BindErrorCode.WRITE_DEVICE_ID_TIMEOUT.getErrorCode());
                            } else {
                                callOnFailure(errorCode);
                            }
                        }
                    });
        } else {
            LogUtil.d(TAG, "no need to write deviceId : " + mBroadcastDevice.mDeviceId);
            callOnSuccess();
            mStep = ConfigureStep.GET_AO_INFORMATION;
            takeStep();
        }
    }

    private void getA0Information() {
        LogUtil.i(TAG, "start get a0 information");
        TcpManager.getInstance().send(mBroadcastDevice.mIP, mBroadcastDevice.mPort, 5000, getA0Data(), new BindCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                DataMessageAppliances appliances = (DataMessageAppliances) bundle.getSerializable("data");
                LogUtil.d(TAG, "get a0 information success : response = " + appliances.toString());
                try {
                    // The cast fails with ClassCastException when the reply body is not an
                    // information response; that case is retried.
                    DataBodyDevGetInformationResponse dataBody = (DataBodyDevGetInformationResponse) appliances.mDataBody;
                    mBroadcastDevice.mDeviceSubType = dataBody.mDeviceSubType;
                    mBroadcastDevice.mProtocolVersion = appliances.mDeviceProtocol;
                    callOnSuccess();
                    mStep = ConfigureStep.WRITE_WIFI_CONFIGURE;
                    takeStep();
                } catch (ClassCastException e) {
                    LogUtil.e(TAG, "getA0Information failed : " + e.toString());
                    mStep = ConfigureStep.GET_AO_INFORMATION;
                    retry(BindErrorCode.TCP_SEND_TIMEOUT.ordinal());
                }
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                LogUtil.e(TAG, "get a0 information failed : " + bundle.toString());
                // No reply is accepted here: subtype and protocol version are set to zero and the
                // sequence goes on to the Wi-Fi write, while other errors are retried.
                if (errorCode == BindErrorCode.TCP_SEND_TIMEOUT.getErrorCode()) {
                    LogUtil.w(TAG, "a0 has no response,set value by default(0)");
                    mBroadcastDevice.mDeviceSubType = 0x0000;
                    mBroadcastDevice.mProtocolVersion = 0x0;
                    callOnSuccess();
                    mStep = ConfigureStep.WRITE_WIFI_CONFIGURE;
                    takeStep();
                } else {
                    mStep = ConfigureStep.GET_AO_INFORMATION;
                    retry(errorCode);
                }
            }
        });
    }

    /**
     * Sends the same information query outside the step chain for any given device, and ignores
     * isStop. The result comes back in a new BroadcastDevice holding only subtype and protocol
     * version. It shares mRetryCount with the step chain, so a run in progress and this call
     * affect each other's retry count.
     */
    public void getA0Information(final BroadcastDevice device, final BindCallBack<Bundle> callBack) {
        LogUtil.i(TAG, "only start get a0 information");
        TcpManager.getInstance().send(device.mIP, device.mPort, 5000, getA0Data(device), new BindCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                DataMessageAppliances appliances = (DataMessageAppliances) bundle.getSerializable("data");
                LogUtil.d(TAG, "get a0 information success : response = " + appliances.toString());
                try {
                    DataBodyDevGetInformationResponse dataBody = (DataBodyDevGetInformationResponse) appliances.mDataBody;
                    BroadcastDevice broadcastDevice = new BroadcastDevice();
                    broadcastDevice.mDeviceSubType = dataBody.mDeviceSubType;
                    broadcastDevice.mProtocolVersion = appliances.mDeviceProtocol;
                    callOnSuccess(broadcastDevice, callBack);
                } catch (ClassCastException e) {
                    LogUtil.e(TAG, "getA0Information failed : " + e.toString());
                    retry(device, BindErrorCode.TCP_SEND_TIMEOUT.ordinal(), callBack);
                }
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                LogUtil.e(TAG, "get a0 information failed : " + bundle.toString());
                if (errorCode == BindErrorCode.TCP_SEND_TIMEOUT.getErrorCode()) {
                    LogUtil.w(TAG, "a0 has no response,set value by default(0)");
                    BroadcastDevice broadcastDevice = new BroadcastDevice();
                    broadcastDevice.mDeviceSubType = 0x0000;
                    broadcastDevice.mProtocolVersion = 0x0;
                    callOnSuccess(broadcastDevice, callBack);
                } else {
                    retry(device, errorCode, callBack);
                }
            }
        });
    }

    private void writeWifiConfigure() {
        LogUtil.i(TAG, "start write wifi configure");
        TcpManager.getInstance().send(mBroadcastDevice.mIP, mBroadcastDevice.mPort, 5000, getWifiConfigureData(), new BindCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                DataMessageAppliances appliances = (DataMessageAppliances) bundle.getSerializable("data");
                LogUtil.d(TAG, "write wifi configure success : response = " + appliances.toString());
                try {
                    DataBodyNetConfigWifiResponse dataBody = (DataBodyNetConfigWifiResponse) appliances.mDataBody;
                    // Result 0 means the device accepted the router settings; any other result
                    // ends the run without a retry.
                    if (dataBody.result == 0) {
                        callOnSuccess();
                        mStep = ConfigureStep.SWIFT_AP_TO_STA;
                        takeStep();
                    } else {
                        LogUtil.e(TAG, "write wifi configure failed : result = " + (int) dataBody.result);
                        callOnFailure(BindErrorCode.WRITE_WIFI_CONFIGURE_FAILED.getErrorCode());
                    }
                } catch (ClassCastException e) {
                    LogUtil.e(TAG, "write wifi configure failed : " + e.toString());
                    mStep = ConfigureStep.WRITE_WIFI_CONFIGURE;
                    retry(BindErrorCode.TCP_SEND_TIMEOUT.ordinal());
                }
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                LogUtil.e(TAG, "write wifi configure failed ：" + bundle.toString());
                // Timeouts and other send errors are both retried, and only the code reported
                // after the last retry differs.
                if (errorCode == BindErrorCode.TCP_SEND_TIMEOUT.getErrorCode()) {
                    mStep = ConfigureStep.WRITE_WIFI_CONFIGURE;
                    retry(BindErrorCode.WRITE_WIFI_CONFIGURE_TIMEOUT.getErrorCode());
                } else {
                    mStep = ConfigureStep.WRITE_WIFI_CONFIGURE;
                    retry(errorCode);
                }
            }
        });
    }

    private void swiftAPToSTA() {
        LogUtil.i(TAG, "start swift ap to sta");
        TcpManager.getInstance().send(mBroadcastDevice.mIP, mBroadcastDevice.mPort, 5000,
                getSwitchWifiModeData(), new BindCallBack<Bundle>() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        DataMessageAppliances appliances = (DataMessageAppliances) bundle.getSerializable("data");
                        LogUtil.d(TAG, "swift ap to sta success : response = " + appliances.toString());
                        try {
                            DataBodyNetSwitchWifiModeResponse dataBody = (DataBodyNetSwitchWifiModeResponse) appliances.mDataBody;
                            // Mode 2 in the reply confirms the switch that getSwitchWifiModeData
                            // asked for; any other mode ends the run.
                            if (dataBody.mode == 2) {
                                callOnSuccess();
                                // The TCP and broadcast managers are reset before the phone leaves
                                // the device access point; the device is found again on the
                                // router, where its IP and port are replaced.
                                TcpManager.getInstance().reset(null);
                                BroadcastManager.getInstance().reset(null);
                                mStep = ConfigureStep.CONNECT_ROUTER_AP;
                                takeStep();
                            } else {
                                LogUtil.e(TAG, "swift ap to sta failed : mode = " + (int) dataBody.mode);
                                callOnFailure(BindErrorCode.SWIFT_AP_TO_STA_FAILED.getErrorCode());
                            }
                        } catch (ClassCastException e) {
                            LogUtil.e(TAG, "swift ap to sta failed : " + e.toString());
                            mStep = ConfigureStep.SWIFT_AP_TO_STA;
                            retry(BindErrorCode.TCP_SEND_TIMEOUT.ordinal());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, Bundle bundle) {
                        LogUtil.e(TAG, "write deviceId failed");
                        if (errorCode == BindErrorCode.TCP_SEND_TIMEOUT.getErrorCode()) {
                            mStep = ConfigureStep.SWIFT_AP_TO_STA;
                            retry(BindErrorCode.SWIFT_AP_TO_STA_FAILED.getErrorCode());
                        } else {
                            mStep = ConfigureStep.SWIFT_AP_TO_STA;
                            retry(errorCode);
                        }
                    }
                });
    }

    private void connectRouterAP() {
        LogUtil.i(TAG, "start connect router ap");
        // Uses the router scan result and the user's password given to startConfigure.
        BindWifiManager.getInstance().connect(mRouterScanResult, mRouterPassword, true, new BindCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                LogUtil.d(TAG, "connect router ap success");
                callOnSuccess();
                mStep = ConfigureStep.FIND_DEVICE_IN_ROUTER;
                takeStep();
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                LogUtil.e(TAG, "connect router ap failed :" + bundle.toString());
                // Wi-Fi being off sends mStep to ENABLE_WIFI, and its success path goes on to the
                // device access point step, so the sequence runs again from there.
                if (errorCode == BindErrorCode.WIFI_DISABLED.getErrorCode()) {
                    mStep = ConfigureStep.ENABLE_WIFI;
                    retry(errorCode);
                } else {
                    callOnFailure(errorCode);
                }
            }
        });
    }

    private void findDeviceInRouter() {
        LogUtil.i(TAG, "start find device in router");
        BroadcastFilter filter = new BroadcastFilter();
        // The filter is again the device access point SSID, and the match below is by serial
        // number against the device found earlier.
        filter.addRules("SSID", mDeviceScanResult.SSID);
        BroadcastManager.getInstance().startScan(new BindCallBack<Bundle>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Bundle bundle) {
                List<BroadcastDevice> list = (List<BroadcastDevice>) bundle.getSerializable("resultList");
                int remainTimes = bundle.getInt("remainTimes");
                if (remainTimes <= 0) {
                    mStep = ConfigureStep.FIND_DEVICE_IN_ROUTER;
                    retry(BindErrorCode.BROADCAST_FIND_DEVICE_IN_ROUTER_TIMEOUT.getErrorCode());
                } else {
                    for (BroadcastDevice broadcastDevice : list) {
                        // The serial number is the key that ties the device on the router back to
                        // the one configured over its own access point, because its IP, port and
                        // ID may differ.
                        if (broadcastDevice.mSN.equals(mBroadcastDevice.mSN)) {
                            BroadcastManager.getInstance().stopScan();
                            mBroadcastDevice.mDeviceId = broadcastDevice.mDeviceId;
                            mBroadcastDevice.mIP = broadcastDevice.mIP;
                            mBroadcastDevice.mPort = broadcastDevice.mPort;
                            LogUtil.d(TAG, "find device in router success");
                            // mDevice is set before callOnSuccess, so only this final report
                            // carries a device; earlier reports hold null.
                            mDevice = new Device(mBroadcastDevice);
                            callOnSuccess();
                            // Finishing clears all state and sets isStop, which ends the chain
                            // after the last report.
                            reset(null);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, Bundle bundle) {
                LogUtil.e(TAG, "find device in router failed : " + bundle.toString());
                mStep = ConfigureStep.FIND_DEVICE_IN_ROUTER;
                retry(errorCode);
            }
        }, 15, 2000, filter);
    }

    /**
     * The new ID comes from the device SSID and serial number. The header is addressed to the
     * default ID, with zero protocol version and subtype, because the information step that fills
     * those in runs after this one.
     */
    private DataMessageAppliances getWriteDeviceIDData(byte deviceType, String SSID, String deviceSN) {
        DataBodyNetAssignDevIDRequest dataBodyNetAssignDevIDRequest = new DataBodyNetAssignDevIDRequest();
        dataBodyNetAssignDevIDRequest.mDeviceID = Utils.getDeviceId(SSID, deviceSN);
        dataBodyNetAssignDevIDRequest.mDeviceSN = deviceSN;
        DataMessageAppliances dataMessageAppliances = new DataMessageAppliances(deviceType, Utils.getDeviceId(null, null), (byte) 0, (short) 0x0000, (short) 0x0043);
        dataMessageAppliances.mDataBody = dataBodyNetAssignDevIDRequest;
        return dataMessageAppliances;
    }

    /**
     * Built from the current mBroadcastDevice, so it uses the ID the write step may have just
     * replaced.
     */
    private DataMessageAppliances getA0Data() {
        DataMessageAppliances dataMessageAppliances = new DataMessageAppliances(mBroadcastDevice.mDeviceType, mBroadcastDevice.mDeviceId, mBroadcastDevice.mProtocolVersion, mBroadcastDevice.mDeviceSubType, (short) 0x0020);
        dataMessageAppliances.mDataBody = new DataBodyDevGetInformationRequest();
        return dataMessageAppliances;
    }

    private DataMessageAppliances getA0Data(BroadcastDevice device) {
        DataMessageAppliances dataMessageAppliances = new DataMessageAppliances(device.mDeviceType, device.mDeviceId, device.mProtocolVersion, device.mDeviceSubType, (short) 0x0020);
        dataMessageAppliances.mDataBody = new DataBodyDevGetInformationRequest();
        return dataMessageAppliances;
    }

    private DataMessageAppliances getWifiConfigureData() {
        DataMessageAppliances dataMessageAppliances = new DataMessageAppliances(mBroadcastDevice.mDeviceType,
                mBroadcastDevice.mDeviceId, mBroadcastDevice.mProtocolVersion, mBroadcastDevice.mDeviceSubType, (short) 0x0068);

        DataBodyNetConfigWifiRequest dataBody = new DataBodyNetConfigWifiRequest();
        // The encryption mode is sent as the ordinal of the security value that Utils returns for
        // the router scan result.
        dataBody.encryptMode = (byte) Utils.getScanResultSecurity(mRouterScanResult).ordinal();
        // Lengths are byte counts in the default charset, not character counts; for example, a
        // four-character SSID made of three-byte characters gives 12.
        dataBody.ssidLenght = (byte) mRouterScanResult.SSID.getBytes().length;
        dataBody.ssidContent = mRouterScanResult.SSID;
        dataBody.passwordLenght = (byte) mRouterPassword.getBytes().length;
        dataBody.passwordContent = mRouterPassword;
        dataMessageAppliances.mDataBody = dataBody;
        LogUtil.e(TAG, "getWifiConfigureData ssid = " + dataBody.ssidContent + ", encryptMode = " + (int) dataBody.encryptMode);
        return dataMessageAppliances;
    }

    private DataMessageAppliances getSwitchWifiModeData() {
        DataMessageAppliances dataMessageAppliances = new DataMessageAppliances(mBroadcastDevice.mDeviceType,
                mBroadcastDevice.mDeviceId, mBroadcastDevice.mProtocolVersion, mBroadcastDevice.mDeviceSubType, (short) 0x0081);
        DataBodyNetSwitchWifiModeRequest dataBody = new DataBodyNetSwitchWifiModeRequest();
        // Must match the mode that swiftAPToSTA expects in the reply.
        dataBody.mode = 2;
        dataMessageAppliances.mDataBody = dataBody;
        return dataMessageAppliances;
    }

    final void callOnSuccess() {
        // Clearing the counter here is what gives each step a fresh three retries.
        mRetryCount = 0;
        if (mCallBack != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("step", mStep);
            bundle.putSerializable("device", mDevice);
            mCallBack.onSuccess(bundle);
        }
    }

    /**
     * Used only by the standalone information query; its bundle holds the device and no step.
     */
    final void callOnSuccess(BroadcastDevice broadcastDevice, BindCallBack<Bundle> callBack) {
        mRetryCount = 0;
        if (callBack != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", broadcastDevice);
            callBack.onSuccess(bundle);
        }
    }

    final void callOnFailure(int errorCode) {
        // The failure is reported before reset, since reset sets mCallBack to null and stops the
        // chain.
        Utils.callOnFailure(mCallBack, errorCode);
        reset(null);
    }

    /**
     * Reruns mStep, so the caller must set mStep first. The counter goes 1, 2, 3 over three
     * retries; on the fourth failure it is already 3, so that failure's code is reported, which
     * makes four attempts in all.
     */
    final void retry(int errorCode) {
        if (mRetryCount >= 3) {
            callOnFailure(errorCode);
        } else {
            mRetryCount++;
            LogUtil.i(TAG, "retry :" + mStep.getContent() + "  times:" + mRetryCount);
            takeStep();
        }
    }

    /**
     * On giving up, this clears the shared counter itself, because no step success will clear it
     * for this standalone query.
     */
    final void retry(BroadcastDevice device, int errorCode, BindCallBack<Bundle> callBack) {
        if (mRetryCount >= 3) {
            mRetryCount = 0;
            Utils.callOnFailure(callBack, errorCode);
        } else {
            mRetryCount++;
            getA0Information(device, callBack);
        }
    }

    /**
     * mStep and isStop are left as they are; reset sets isStop and startConfigure sets mStep
     * again.
     */
    private void cleanInfo() {
        mDeviceScanResult = null;
        mRouterScanResult = null;
        mRouterPassword = null;
        mCallBack = null;
        mRetryCount = 0;
        mDevice = null;
        mBroadcastDevice = null;
        LogUtil.d(TAG, "clean info");
    }

    @Override
    public void release() {
        // reset runs first so the chain is stopped and its state cleared before both managers are
        // released.
        reset(null);
        TcpManager.getInstance().release();
        BroadcastManager.getInstance().release();
        LogUtil.d(TAG, "release success");
    }

    @Override
    public void reset(BindCallBack<Void> callBack) {
        // The flag is set first so that callbacks arriving during or after cleanup cannot start
        // another step.
        isStop = true;
        cleanInfo();
        TcpManager.getInstance().reset(null);
        BroadcastManager.getInstance().reset(null);
        // The optional callback is told only after all state and both managers have been reset.
        if (callBack != null) {
            callBack.onSuccess(null);
        }
        LogUtil.d(TAG, "reset success");
    }

}
