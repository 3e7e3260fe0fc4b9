/*
 * Finds a device on the LAN by its SSID, gives it a device ID if it still holds the default one,
 * then asks it for its information and hands the device to the caller. getDeviceSubType sets the
 * first step, and runStep starts the work for whatever step is current. Each answer arrives in a
 * callback object built with this manager. The static methods let that outside code set the device
 * and step, continue the steps, retry or end the run. The device, step and retry count are shared
 * by every step of one run.
 */
package com.branoro.msmartsdk.middleware.device.family.configure.msc;

import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetAssignDevIDRequest;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import unnamed.FindDeviceCallback;
import unnamed.GetDeviceSubTypeWriteIdCallback;
import unnamed.GetDeviceSubTypeInfoCallback;
import unnamed.GetDeviceSubTypeFailureCallback;

public class GetDeviceSubTypeManager {

    private static final String TAG = "GetDeviceSubTypeManager";

    /**
     * Set from outside through setDevice. WRITE_DEVICE_ID and GET_AO_INFORMATION read it without a
     * null check, so it must be set before either step runs.
     */
    private DataDevice device;
    private String ssid;
    private RequestCallback<Bundle> callback;
    private GetDeviceSubTypeStep step;
    /**
     * Counts retries for the whole run, not per step: only notifySuccess and reset set it back to
     * zero.
     */
    private int retryCount;
    /**
     * One instance per manager, passed to BroadcastManager on every find attempt; reset
     * unregisters this same instance.
     */
    private RequestCallback<Bundle> listener = new FindDeviceCallback(this);

    public static DataDevice setDevice(GetDeviceSubTypeManager manager, DataDevice device) {
        manager.device = device;
        return device;
    }

    public static RequestCallback getListener(GetDeviceSubTypeManager manager) {
        return manager.listener;
    }

    public static GetDeviceSubTypeStep setStep(GetDeviceSubTypeManager manager, GetDeviceSubTypeStep step) {
        manager.step = step;
        return step;
    }

    public static void notifyFailure(GetDeviceSubTypeManager manager, MSmartError error) {
        manager.onFailure(error);
    }

    public static void continueSteps(GetDeviceSubTypeManager manager) {
        manager.runStep();
    }

    // Retries the current step up to three times before reporting the failure
    public static void retryOrFail(GetDeviceSubTypeManager manager, MSmartError error) {
        // The count is checked before it is raised, so counts 0, 1 and 2 each rerun the step, and
        // the fourth failure of the run (count 3) ends it.
        if (manager.retryCount >= 3) {
            manager.onFailure(error);
        } else {
            manager.retryCount++;
            LogUtils.i(TAG, "retry :" + manager.step + "  times:" + manager.retryCount);
            manager.runStep();
        }
    }

    public static DataDevice getDevice(GetDeviceSubTypeManager manager) {
        return manager.device;
    }

    public static void notifySuccess(GetDeviceSubTypeManager manager) {
        manager.retryCount = 0;
        if (manager.callback != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", manager.device);
            manager.callback.onComplete(bundle);
        }
        // The bundle keeps its own reference to the device, so the reset that nulls the field does
        // not empty the result already delivered.
        manager.reset(null);
    }

    public static RequestCallback getCallback(GetDeviceSubTypeManager manager) {
        return manager.callback;
    }

    /**
     * 获取设备子类型
     */
    public void getDeviceSubType(String ssid, RequestCallback<Bundle> callBack) {
        Util.notNull(callBack, "getDeviceSubType callBack");
        // A null or empty SSID fails with code 4073 before any field is touched.
        if(TextUtils.isEmpty(ssid)){
            LogUtils.e(TAG, "get device SubType failed : " + Code.getCodeMessage(4073));
            Util.callOnFailure(callBack, 4073);
            return;
        }
        this.ssid = ssid;
        this.callback = callBack;
        // Every run starts from the find step, because the later steps need the device found
        // there.
        this.step = GetDeviceSubTypeStep.FIND_DEVICE_IN_ROUTER;
        runStep();
    }

    private void runStep() {
        switch (step) {
            case FIND_DEVICE_IN_ROUTER:
                LogUtils.i(TAG, "start find device");
                BroadcastFilter lanFilter = new BroadcastFilter();
                // Only broadcasts whose SSID rule matches the requested SSID reach the listener.
                lanFilter.addRules("SSID", ssid);
                BroadcastManager.getInstance().registerListener(listener, 2000, 5, lanFilter);
                break;
            case WRITE_DEVICE_ID:
                LogUtils.i(TAG, "start write deviceID:" + device.toString());
                String deviceId = device.getHexDeviceId();
                String defaultDeviceId = Util.getDeviceId(null, null);
                // Only a device still holding the ID that Util.getDeviceId returns for null inputs
                // gets a new one. Any other ID skips straight to GET_AO_INFORMATION within this
                // same call.
                if(deviceId.equals(defaultDeviceId)){
                    TcpManager tcpManager = TcpManager.getInstance();
                    String ip = device.getIP();
                    int port = device.getPort();
                    byte deviceType = device.getType();
                    String deviceSsid = device.getSSID();
                    String deviceSn = device.getSN();
                    // 构造配置deviceID数据
                    DataBodyNetAssignDevIDRequest dataBody = new DataBodyNetAssignDevIDRequest();
                    // The new ID is derived from the device's own SSID and SN, and the SN is sent
                    // with it.
                    dataBody.mDeviceID = Util.getDeviceId(deviceSsid, deviceSn);
                    dataBody.mDeviceSN = deviceSn;
                    // 构造data package
                    DataMessageAppliances dataPackage = new DataMessageAppliances(deviceType,
                            defaultDeviceId, (byte) 0, (short) 0, (short) 67);
                    // The message itself is addressed with the default ID; the assigned ID is
                    // carried only in the body.
                    dataPackage.mDataBody = dataBody;
                    tcpManager.send(ip, port, 5000, dataPackage, new GetDeviceSubTypeWriteIdCallback(this));
                }else{
                    LogUtils.d(TAG, "no need to write deviceId : " + device.getHexDeviceId());
                    // This calls runStep directly because this branch sends no request, so no
                    // callback would move the run on.
                    step = GetDeviceSubTypeStep.GET_AO_INFORMATION;
                    runStep();
                }
                break;
            case GET_AO_INFORMATION:
                LogUtils.i(TAG, "start get a0 information");
                TcpManager tcpManager = TcpManager.getInstance();
                // Unlike the write step, this message carries the device's current ID, protocol
                // version and subtype. It therefore addresses the device by whatever ID the device
                // object holds when this step runs.
                String ip = device.getIP();
                int port = device.getPort();
                //构成 DataMessageAppliances mDataPackage
                DataMessageAppliances dataPackage = new DataMessageAppliances(device.getType(), device.getHexDeviceId(),
                        device.getProtocolVersion(), device.getSubType(), (short) 32);
                //构造dataPackage里面的DataBody mDataBody
                DataBodyDevGetInformationRequest dataBody = new DataBodyDevGetInformationRequest();
                dataPackage.mDataBody = dataBody;
                tcpManager.send(ip, port, 5000, dataPackage, new GetDeviceSubTypeInfoCallback(this));
                break;
            default:
                break;
        }
    }


    private void onFailure(MSmartError error) {
        LogUtils.e(TAG, "call on failure : " + error.toString());
        // The failure callback is passed as reset's callback. It runs after the TcpManager and the
        // find listener are torn down, but before ssid and device are cleared.
        reset(new GetDeviceSubTypeFailureCallback(this, error));
    }

    /**
     * reset
     */
    public void reset(RequestCallback<Void> resetCallback) {
        // Tears down the TcpManager and the find listener first, then calls resetCallback, and
        // only then clears the fields. Step and callback keep their values.
        LogUtils.d(TAG, "start reset");
        TcpManager.getInstance().reset(null);
        BroadcastManager.getInstance().unregisterListener(listener);
        Util.callOnSuccess(resetCallback, null);
        this.ssid = null;
        this.device = null;
        this.retryCount = 0;
        LogUtils.d(TAG, "clean info");
    }
}
