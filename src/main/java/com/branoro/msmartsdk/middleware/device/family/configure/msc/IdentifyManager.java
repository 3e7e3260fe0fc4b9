/*
 * Identifies one LAN device through a chain of steps: find it by SN, assign a device ID if needed,
 * send an identification request, read its information, bring up a channel to it, and store it in
 * the device database. runStep acts on the current step. Answers to LAN requests come back through
 * onReceive or handler objects built with this manager, channel results arrive as EventBus events,
 * and alarms broadcast to alarmReceiver. Each finished step calls notifyProgress before the next
 * step is set, so the caller gets one bundle per step. reset undoes the registrations and clears
 * the run's state.
 */
package com.branoro.msmartsdk.middleware.device.family.configure.msc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.InternalClient;
import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.msmartsdk.common.datas.DataBodyDevGetIdentificationRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationResponse;
import com.branoro.msmartsdk.common.datas.DataBodyDevSendIdentification;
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
import com.branoro.msmartsdk.common.net.socket.DeviceChannel;
import com.branoro.ai.binddevice.sdk.net.IReceiver;
import com.branoro.msmartsdk.common.net.socket.OnChannelTcpListener;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.SecurityUtils;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.util.Calendar;

import unnamed.IdentifyFindDeviceCallback;
import unnamed.MscIdentifyHandler;
import unnamed.StartTimerHandler;
import unnamed.WriteDeviceIdHandler;
import unnamed.AoInformationHandler;
import unnamed.FailureCallback;
import unnamed.IdentifyTimeoutReceiver;

public class IdentifyManager implements IReceiver, OnChannelTcpListener, IIdentifyManager{

    private static String TAG = "IdentifyManager";
    private String sn;//设备sn
    private DataDevice device;//设备
    private RequestCallback<Bundle> callback;//回调
    private IdentifyStep step;//当前步骤
    private RequestCallback<Bundle> listener;
    private int retryCount;
    /**
     * True only between createChannel and the handling of a matching CreateDeviceChannelEvent;
     * outside that window such events are ignored.
     */
    private boolean channelCreating;
    private Context appContext;
    private SecurityUtils securityUtils;
    /**
     * Set from outside through setChannel. It must be set before WRITE_DEVICE_ID,
     * MSC_IDENTIFICATION or GET_AO_INFORMATION runs, since each builds its request from it.
     */
    private DeviceChannel channel;
    private InternalClient client;
    /**
     * Set only by INSERT_SQLITE. While true, notifyProgress adds the device to the bundle and then
     * ends the run with reset.
     */
    private boolean finished;
    /**
     * The total reported to the caller is the number of IdentifyStep constants, so currentStep
     * (ordinal + 1) runs from 1 up to this value.
     */
    private int stepCount = IdentifyStep.values().length;
    private boolean identifyResponded = false;
    /**
     * Zero picks the MSC identification message. Any other value sends the timed identification
     * request and later sets an alarm of that many minutes.
     */
    private int timeoutMinutes;

    /**
     * These static methods take a manager and read or change its private state or run its private
     * steps, so code outside the class can drive the chain.
     */
    public static DataDevice setDevice(IdentifyManager manager, DataDevice device) {
        manager.device = device;
        return device;
    }

    public static RequestCallback getListener(IdentifyManager manager) {
        return manager.listener;
    }

    public static DeviceChannel setChannel(IdentifyManager manager, DeviceChannel channel) {
        manager.channel = channel;
        return channel;
    }

    public static IdentifyStep setStep(IdentifyManager manager, IdentifyStep step) {
        manager.step = step;
        return step;
    }

    public static String getTag() {
        return TAG;
    }

    public static void requestRetry(IdentifyManager manager, MSmartError error) {
        manager.retryOrFail(error);
    }

    public static DataDevice getDevice(IdentifyManager manager) {
        return manager.device;
    }

    public static void notifyFailure(IdentifyManager manager, MSmartError error) {
        manager.onFailure(error);
    }

    public static DeviceChannel getChannel(IdentifyManager manager) {
        return manager.channel;
    }

    public static void reportProgress(IdentifyManager manager) {
        manager.notifyProgress();
    }

    public static void continueSteps(IdentifyManager manager) {
        manager.runStep();
    }

    public static RequestCallback getCallback(IdentifyManager manager) {
        return manager.callback;
    }

    public static boolean isIdentifyResponded(IdentifyManager manager) {
        return manager.identifyResponded;
    }

    public IdentifyManager() {
        appContext = MSmartSDK.getInstance().getAppContext();
        // Fails at once when the SDK has no context yet, since every client.execute call is given
        // this context.
        if(appContext == null){
            throw new NullPointerException("MSmartSDK is not initialized !");
        }
        securityUtils = new SecurityUtils();
        listener = new IdentifyFindDeviceCallback(this);
    }

    @Override
    public void startIdentify(String sn, int timeoutMinute, RequestCallback<Bundle> callBack) {
        Util.notNull(callBack, "startIdentifyBySDK callBack");
        // A null or empty SN fails with code 4038 before anything is registered.
        if(TextUtils.isEmpty(sn)){
            LogUtils.e(TAG, "start identify by sdk failed : " + Code.getCodeMessage(4038));
            Util.callOnFailure(callBack, 4038);
            return;
        }
        // The check avoids a second registration. The event handlers below only fire while the
        // manager is registered, and reset unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 注册闹钟广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("time_action_create_channel_identify");
        intentFilter.addAction("time_action_device_identification");
        // Both alarm actions are delivered to alarmReceiver, so it is registered before any step
        // can schedule an alarm.
        MSmartSDK.getInstance().getAppContext().registerReceiver(alarmReceiver, intentFilter);
        // Each run gets a new client, and every LAN request step of this run goes through it.
        client = new InternalClient(false);

        this.sn = sn;
        this.callback = callBack;
        this.timeoutMinutes = timeoutMinute;
        this.channelCreating = false;
        this.step = IdentifyStep.FIND_DEVICE_IN_ROUTER;
        channelCreating = false;
        runStep();
    }

    private void runStep() {
        switch (step) {
            case FIND_DEVICE_IN_ROUTER:
                LogUtils.i(TAG, "start find device");
                BroadcastFilter lanFilter = new BroadcastFilter();
                // Broadcasts are filtered by the requested SN, and the find step's results go to
                // listener rather than to onReceive.
                lanFilter.addRules("SN", sn);
                BroadcastManager.getInstance().registerListener(listener, 2000, 5, lanFilter);
                break;
            case WRITE_DEVICE_ID:
                LogUtils.i(TAG, "start write deviceID:" + device.toString());
                String deviceId = device.getHexDeviceId();
                String defaultDeviceId = Util.getDeviceId(null, null);
                // Only a device still holding the ID that Util.getDeviceId gives for null inputs
                // gets a new one, derived from its SSID and SN.
                if(deviceId.equals(defaultDeviceId)){
                    // 构造配置deviceID数据
                    DataBodyNetAssignDevIDRequest body = new DataBodyNetAssignDevIDRequest();
                    body.mDeviceID = Util.getDeviceId(device.getSSID(), device.getSN());
                    body.mDeviceSN = device.getSN();
                    // The number passed to getLanEncrypt here (3) is also passed to getLanRequest.
                    // The later request steps pair 1, 2 and 4 the same way.
                    byte[] encrypt = securityUtils.getLanEncrypt(device.getDecDeviceId(), (short) 67, (short) 3, body.toBytes());
                    client.execute(appContext, channel.getLanRequest(new WriteDeviceIdHandler(this), 5000, 3, encrypt));
                }else{
                    LogUtils.d(TAG, "no need to write deviceId : " + device.getHexDeviceId());
                    // Reports WRITE_DEVICE_ID as done even though nothing was sent, and zeroes the
                    // retry count before the next step.
                    notifyProgress();
                    step = IdentifyStep.MSC_IDENTIFICATION;
                    runStep();
                }
                break;
            case MSC_IDENTIFICATION:
                if(timeoutMinutes == 0){
                    LogUtils.i(TAG, "start send MSCIdentification ");
                    DataBodyDevSendIdentification mscBody = new DataBodyDevSendIdentification();
                    byte[] encrypt = securityUtils.getLanEncrypt(device.getDecDeviceId(), (short) 139, (short) 1, mscBody.toBytes());
                    client.execute(appContext, channel.getLanRequest(new MscIdentifyHandler(this), 5000, 1, encrypt));
                }else{
                    LogUtils.i(TAG, "start send DeviceIdentification ");
                    DataBodyDevGetIdentificationRequest identifyBody = new DataBodyDevGetIdentificationRequest();
                    // The cast keeps only the low 8 bits: 30 stays 30, while 300 becomes 44.
                    identifyBody.timeout = (byte)timeoutMinutes;
                    byte[] encrypt = securityUtils.getLanEncrypt(device.getDecDeviceId(), (short) 140, (short) 2, identifyBody.toBytes());
                    client.execute(appContext, channel.getLanRequest(new StartTimerHandler(this), 5000, 2, encrypt));
                }
                break;
            case GET_AO_INFORMATION:
                LogUtils.i(TAG, "start get a0 information");
                DataBodyDevGetInformationRequest infoBody = new DataBodyDevGetInformationRequest();
                byte[] encrypt = securityUtils.getLanEncrypt(device.getDecDeviceId(), (short) 32, (short) 4, infoBody.toBytes());
                client.execute(appContext, channel.getLanRequest(new AoInformationHandler(this), 5000, 4, encrypt));
                break;
            case CHANNEL_IS_CREATE:
                // createChannel only starts the work; the step moves on when a matching
                // CreateDeviceChannelEvent is handled.
                createChannel();
                break;
            case INSERT_SQLITE:
                LogUtils.i(TAG, "insert device to sql");
                // Falls back to DataFamily.INVALID_FAMILY_ID when no current family is stored.
                Long familyId = (Long) SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(), Const.SP_KEY_CURRENT_FAMILY_ID, DataFamily.INVALID_FAMILY_ID);
                DataDevice dataDevice = device;
                LogUtils.i(TAG, "insert device : " + dataDevice.toString() + "  familyId" + familyId);
                DBManager.getInstance().getDeviceDB().insertDevice(familyId, dataDevice.getDeviceEntity(), dataDevice.isActivated());
                // finished must be set before notifyProgress, so that this last bundle carries the
                // device and the run is reset.
                finished = true;
                notifyProgress();
                break;
            case REMOVE_DEVICE_CHANNEL:
                // This step is reached only after a failed channel creation. A later
                // RemoveDeviceChannelSuccessEvent then calls createChannel again.
                EventBus.getDefault().post(new RemoveDeviceChannelEvent(device));
                break;
            default:
                break;
        }

    }

    /**
     * Arms channelCreating, asks for the device to be brought online, and sets a 12000 ms alarm
     * under the create-channel action with request code 0. A matching CreateDeviceChannelEvent
     * cancels that alarm.
     */
    private void createChannel() {
        LogUtils.i(TAG, "create transport channel");
        channelCreating = true;
        EventBus.getDefault().post(new MakeLanDeviceOnlineEvent(device));
        scheduleAlarm("time_action_create_channel_identify", 0, 12000);
    }
    // 广播响应事件
    public void onEventMainThread(CreateDeviceChannelEvent event){
        // Nothing happens unless a creation is pending; this.device must still be set here for the
        // SN check.
        if (channelCreating){
            LogUtils.d(TAG, "receive CreateDeviceChannelEvent : " + event.toString());
            boolean success = event.isSuccess();
            DataDevice eventDevice = event.getDataDevice();
            // 比较是否是自己发送的connect
            if (this.device.getSN().equalsIgnoreCase(eventDevice.getSN())) {
                LogUtils.d(TAG, "cancel alarm time : " + "time_action_create_channel_identify");
                // 取消第一次的创建任务
                AlarmManager alarmManager = (AlarmManager) MSmartSDK.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE);
                // Rebuilding the PendingIntent with the same action and request code 0 that
                // scheduleAlarm used gives one that AlarmManager.cancel matches.
                Intent intentAlarm = new Intent("time_action_create_channel_identify");
                PendingIntent sender = PendingIntent.getBroadcast(MSmartSDK.getInstance().getAppContext(), 0, intentAlarm, PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.cancel(sender);
                try {
                    // The receiver stays registered on failure, because the retry path schedules
                    // the create-channel alarm again. Unregistering a receiver that is not
                    // registered throws IllegalArgumentException, which is caught.
                    if (success && this.alarmReceiver != null) {
                        MSmartSDK.getInstance().getAppContext().unregisterReceiver(this.alarmReceiver);
                    }
                } catch (IllegalArgumentException e) {
                    LogUtils.d(TAG, "unregisterReceiver success!");
                }
                if (success) {
                    notifyProgress();
                    step = IdentifyStep.INSERT_SQLITE;
                    // The event's device replaces the stored one, so INSERT_SQLITE writes the
                    // object returned by the channel event.
                    this.device = eventDevice;
                    runStep();
                } else {
                    // The step is set first, so retryOrFail reruns REMOVE_DEVICE_CHANNEL. Once the
                    // count reaches 3, the run fails with 4080.
                    step = IdentifyStep.REMOVE_DEVICE_CHANNEL;
                    MSmartError error = new MSmartError(4080);
                    retryOrFail(error);
                }
                // Cleared after the step work, so a later duplicate event is ignored until
                // createChannel arms the flag again.
                channelCreating= false;
            }
        }
    }
    public void onEventMainThread(RemoveDeviceChannelSuccessEvent event) {
        LogUtils.d(TAG, "receive RemoveDeviceChannelSuccessEvent : " + event.toString());
        // Acts only on the retry path; a removal event at any other step is ignored.
        if (step != IdentifyStep.REMOVE_DEVICE_CHANNEL) {
            return;
        }
        createChannel();
    }

    /**
     * Reports the current step, so callers call it before moving the step on. It also zeroes
     * retryCount, giving the next step its own three retries. For example, after the write answer,
     * currentStep is WRITE_DEVICE_ID's ordinal + 1 and isFinished is false.
     */
    private void notifyProgress() {
        retryCount = 0;
        if(callback != null){
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("totalStep", stepCount);
            dataBundle.putInt("currentStep", step.ordinal() + 1);
            dataBundle.putString("currentStepDescription", step.toString());
            dataBundle.putBoolean("isFinished", finished);
            if(finished)dataBundle.putSerializable("device", device);
            callback.onComplete(dataBundle);
        }
        if(finished){
            reset(null);
        }
    }

    private void onFailure(MSmartError error) {
        LogUtils.e(TAG, "call on failure : " + error.toString());
        // FailureCallback is passed as reset's callback. It runs after the registrations are
        // undone, but while sn and device are still set.
        reset(new FailureCallback(this, error));
    }

    @Override
    public void reset(RequestCallback<Void> resetCallback) {
        LogUtils.d(TAG, "start reset");
        EventBus.getDefault().unregister(this);
        try {
            if (alarmReceiver != null) {
                MSmartSDK.getInstance().getAppContext().unregisterReceiver(this.alarmReceiver);
            }
        } catch (IllegalArgumentException e) {
            LogUtils.d(TAG, "unregisterReceiver success!");
        }
        AlarmManager alarmManager = (AlarmManager) MSmartSDK.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE);
        // Cancels the create-channel alarm by rebuilding its PendingIntent with request code 0.
        alarmManager.cancel(PendingIntent.getBroadcast(MSmartSDK.getInstance().getAppContext(), 0, new Intent("time_action_create_channel_identify"), PendingIntent.FLAG_CANCEL_CURRENT));
        if (channel != null) {
            channel.release();
        }
        BroadcastManager.getInstance().unregisterListener(listener);
        Util.callOnSuccess(resetCallback, null);
        // Only these fields are cleared; step, callback, channel and identifyResponded keep their
        // values.
        this.sn = null;
        this.device = null;
        this.channelCreating = false;
        this.finished = false;
        this.retryCount = 0;
        LogUtils.d(TAG, "clean info");
    }

    // =================alarmTime   + tcp==================================================
    // 闹钟广播接收者
    BroadcastReceiver alarmReceiver = new IdentifyTimeoutReceiver(this);

    private void retryOrFail(MSmartError error) {
        // reset cleared sn: a request answered after the end has nothing to retry.
        if(sn == null){
            LogUtils.w(TAG, "task is cancelled,no need to retry");
            return;
        }
        // Counts 0, 1 and 2 rerun the current step after raising the count; at 3 the run fails. A
        // step therefore gets at most three retries after its first failure, unless notifyProgress
        // zeroes the count in between.
        if(retryCount >= 3){
            onFailure(error);
        }else{
            retryCount ++;
            LogUtils.i(TAG, "retry :" + step + "  times:" + retryCount);
            runStep();
        }
    }

    // 设置闹钟广播
    private static void scheduleAlarm(String time_action, int requestCode, int interval) {
        LogUtils.d("IdentifyManager", "start alarm time : " + time_action);
        Intent alarmIntent = new Intent(time_action);
        AlarmManager alarmManager = (AlarmManager) MSmartSDK.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MSmartSDK.getInstance().getAppContext(), requestCode, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        //millis
        long nextTime = Calendar.getInstance().getTimeInMillis() + interval;
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
    }

    @Override
    public int onReceive(byte[] data) {
        // Every answer to this manager's LAN requests can arrive here. The message type picks the
        // branch, unmatched types do nothing, and the return value is always 0.
        DataMessageAppliances response = Util.parse(data);
        // Each advancing branch reports progress before setting the next step, so the report names
        // the step just answered.
        if(response.mMessageType == -32630){
            LogUtils.d(TAG, "response 0x808A success");
            identifyResponded = true;
            notifyProgress();
            step = IdentifyStep.GET_AO_INFORMATION;
            runStep();

        }else if(response.mMessageType == -32701){
            LogUtils.d(TAG, "response write deviceID success : deviceID=" + response.mDeviceID + "\nresponse = " + response.toString());
            // Stores the ID the device answered with before the identification step runs.
            device.setDeviceId(response.mDeviceID);//分配了新的deviceID，更新
            notifyProgress();
            step = IdentifyStep.MSC_IDENTIFICATION;
            runStep();

        }else if(response.mMessageType == -32736){
            LogUtils.d(TAG, "response get a0 information success : response = " + response.toString());
            try {
                DataBodyDevGetInformationResponse body = (DataBodyDevGetInformationResponse)response.mDataBody;
                // The channel is released here, after the last step that sends requests over it.
                channel.release();
                device.setSubType(body.mDeviceSubType);
                device.setProtocolVersion(response.mDeviceProtocol);
                notifyProgress();
                step = IdentifyStep.CHANNEL_IS_CREATE;
                runStep();
            } catch (ClassCastException e) {
                LogUtils.e(TAG, "response getA0Information failed : " + e.toString());
                step = IdentifyStep.GET_AO_INFORMATION;
                MSmartError error = new MSmartError(4032);
                retryOrFail(error);
            }
        }else if(response.mMessageType == -32629){
            LogUtils.d(TAG, "response 0x808B success");
            notifyProgress();
            step = IdentifyStep.GET_AO_INFORMATION;
            runStep();
        }else if(response.mMessageType == -32628){
            // Converts minutes to milliseconds in int arithmetic: a timeout of 2 gives 2 * 60 *
            // 1000 = 120000 ms. The alarm uses request code 1, apart from the create-channel
            // alarm's 0, and the step does not change here.
            long mSeconds = timeoutMinutes * 60 * 1000;
            LogUtils.d(TAG, "response 0x808C,start timer");
            scheduleAlarm("time_action_device_identification", 1, (int)mSeconds);
        }
        return 0;
    }


    @Override
    public void onConnected(String sn, String ip, int port) {
        LogUtils.i(TAG, "tcp connect : sn = " + sn + " | ip = " + ip + " | port = " + port);
    }

    @Override
    public void onDisconnected(String sn, String ip, int port) {
        LogUtils.i(TAG, "tcp disconnect : sn = " + sn + " | ip = " + ip + " | port = " + port);
    }

}
