/*
 * Drives a small state machine that takes an appliance already joined to the router and turns it
 * into a stored device. startConfigure sets the target SSID and the first step, then calls
 * runStep, which starts the work of the current step and returns. The step callbacks answer later
 * through the static accessors: they move the flow with setStep and proceedToNextStep, or send
 * failures to retry and fail. The last step posts a MakeLanDeviceOnlineEvent and waits up to 12
 * seconds for a matching CreateDeviceChannelEvent, and both success and final failure go through
 * reset.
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
import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyDevGetInformationRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetAssignDevIDRequest;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.event.CreateDeviceChannelEvent;
import com.branoro.msmartsdk.common.event.MakeLanDeviceOnlineEvent;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.BroadcastFilter;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.util.Calendar;

import de.greenrobot.event.EventBus;
import unnamed.AddConfiguredChannelTimeoutReceiver;
import unnamed.AddConfiguredFailureCallback;
import unnamed.FindDeviceInRouterCallback;
import unnamed.GetInformationCallback;
import unnamed.WriteDeviceIdCallback;

/**
 * Adds an appliance that is already on the user's router, found there by its SSID: the LAN scan
 * finds it, a device id is written when it has none, its A0 information is read, its channel is
 * opened, and it is stored in the current family. The callback gets a Bundle with "device".
 */
public class AddConfiguredDeviceManager {
    private static final String TAG = "AddConfiguredManager";
    /**
     * Shared by the timeout alarm and channelReceiver's filter; both must use this same string for
     * the alarm to reach the receiver.
     */
    private final String channelAction = "time_action_create_channel_configured";

    private String targetSsid;
    private RequestCallback<Bundle> callback;
    /**
     * The step that runStep starts; callbacks change it through setStep before they call
     * proceedToNextStep.
     */
    private AddConfiguredDeviceStep step;
    /**
     * The appliance found by the LAN scan, set through setFoundDevice; every step from
     * WRITE_DEVICE_ID on reads it, so it must be set before them, and reset clears it.
     */
    private DataDevice device;
    /**
     * Reruns of the current step; proceedToNextStep sets it back to 0, so each step gets its own
     * three.
     */
    private int retryCount;
    /**
     * True only while CHANNEL_IS_CREATE waits, so channel events that arrive at any other time are
     * dropped.
     */
    private boolean channelCreating;
    /**
     * Set by reset and cleared by startConfigure; while it is set, retry and fail do nothing, so
     * late callbacks of a torn-down flow cannot restart it or report twice.
     */
    private boolean cancelled;

    /**
     * reset passes this same instance to unregisterListener, so the field must keep the listener
     * that was registered.
     */
    private RequestCallback<Bundle> broadcastListener = new FindDeviceInRouterCallback(this);
    BroadcastReceiver channelReceiver = new AddConfiguredChannelTimeoutReceiver(this);

    public void startConfigure(String ssid, RequestCallback<Bundle> callback) {
        Util.notNull(callback, "startConfigure callBack");
        // Checking isRegistered first lets startConfigure run again on the same manager without a
        // second EventBus registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MSmartSDK.getInstance().getAppContext().registerReceiver(channelReceiver, new IntentFilter(channelAction));
        this.targetSsid = ssid;
        this.callback = callback;
        // All per-run state is cleared here, so a manager reused after a reset or a failure starts
        // again from zero retries.
        this.retryCount = 0;
        this.cancelled = false;
        this.channelCreating = false;
        step = AddConfiguredDeviceStep.FIND_DEVICE_IN_ROUTER;
        runStep();
    }

    private void runStep() {
        switch (step) {
            case FIND_DEVICE_IN_ROUTER:
                LogUtils.i(TAG, "start find device in router : " + targetSsid);
                BroadcastFilter filter = new BroadcastFilter();
                // Only scan replies whose SSID equals targetSsid reach broadcastListener.
                filter.addRules("SSID", targetSsid);
                BroadcastManager.getInstance().registerListener(broadcastListener, 2000, 5, filter);
                break;
            case WRITE_DEVICE_ID:
                // A new id is written only when the appliance's id equals what Util.getDeviceId
                // gives for a null SSID and SN; the new id is built from its SSID and SN, and the
                // request is addressed to the null-input id that the appliance holds.
                if (device.getHexDeviceId().equals(Util.getDeviceId(null, null))) {
                    LogUtils.i(TAG, "start write deviceID:" + device.toString());
                    DataBodyNetAssignDevIDRequest body = new DataBodyNetAssignDevIDRequest();
                    body.mDeviceID = Util.getDeviceId(device.getSSID(), device.getSN());
                    body.mDeviceSN = device.getSN();
                    DataMessageAppliances message = new DataMessageAppliances(device.getType(),
                            Util.getDeviceId(null, null), (byte) 0, (short) 0, (short) 0x43);
                    message.mDataBody = body;
                    TcpManager.getInstance().send(device.getIP(), device.getPort(), 5000, message,
                            new WriteDeviceIdCallback(this));
                    // This branch waits for WriteDeviceIdCallback, while the other branch falls
                    // through, so an appliance that already has an id goes straight to reading A0
                    // information in this same call.
                    break;
                }
                LogUtils.d(TAG, "no need to write deviceId : " + device.getHexDeviceId());
                // The step is moved on before falling through, so a retry repeats
                // GET_AO_INFORMATION and not the id check.
                step = AddConfiguredDeviceStep.GET_AO_INFORMATION;
                // falls through to the next step
            case GET_AO_INFORMATION:
                LogUtils.i(TAG, "start get a0 information");
                DataMessageAppliances message = new DataMessageAppliances(device.getType(), device.getHexDeviceId(),
                        device.getProtocolVersion(), device.getSubType(), (short) 0x20);
                message.mDataBody = new DataBodyDevGetInformationRequest();
                TcpManager.getInstance().send(device.getIP(), device.getPort(), 5000, message,
                        new GetInformationCallback(this));
                break;
            case CHANNEL_IS_CREATE:
                LogUtils.i(TAG, "create transport channel");
                channelCreating = true;
                EventBus.getDefault().post(new MakeLanDeviceOnlineEvent(device));
                AlarmManager alarmManager = (AlarmManager) MSmartSDK.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE);
                // If no channel event arrives within 12000 ms from now, the alarm broadcasts
                // channelAction to channelReceiver; RTC_WAKEUP fires it even while the device
                // sleeps.
                alarmManager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + 12000L, channelAlarm());
                break;
        }
    }

    /**
     * Every call builds a PendingIntent for the same action with request code 0, so the one given
     * to set and those given to cancel describe the same broadcast.
     */
    private PendingIntent channelAlarm() {
        Context context = MSmartSDK.getInstance().getAppContext();
        return PendingIntent.getBroadcast(context, 0, new Intent(channelAction),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The channel of the found appliance is open (or failed): store it in the current family and
     * report it, or try the channel again.
     */
    public void onEventMainThread(CreateDeviceChannelEvent event) {
        // Only the awaited event counts: one that arrives while no channel is pending, after reset
        // has cleared the device, or for another SN (compared ignoring case) is dropped.
        if (!channelCreating || device == null || !device.getSN().equalsIgnoreCase(event.getDataDevice().getSN())) {
            return;
        }
        // The flag is cleared and the alarm cancelled before anything else, so the timeout cannot
        // fire for a channel that has already answered.
        channelCreating = false;
        ((AlarmManager) MSmartSDK.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE)).cancel(channelAlarm());
        if (!event.isSuccess()) {
            retry(new MSmartError(4079));
            return;
        }
        // The event's device replaces the found one, so the appliance is stored and reported as
        // the channel returned it.
        device = event.getDataDevice();
        // When no current family is stored, the appliance is inserted under
        // DataFamily.INVALID_FAMILY_ID.
        Long familyId = (Long) SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(),
                Const.SP_KEY_CURRENT_FAMILY_ID, DataFamily.INVALID_FAMILY_ID);
        LogUtils.i(TAG, "insert device : " + device.toString() + "  familyId" + familyId);
        DBManager.getInstance().getDeviceDB().insertDevice(familyId, device.getDeviceEntity(), device.isActivated());
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        // The callback is read first and called last, so the flow is fully torn down before the
        // caller hears of success and perhaps starts another run.
        RequestCallback<Bundle> done = callback;
        reset(null);
        done.onComplete(bundle);
    }

    private void retry(MSmartError error) {
        // Example: the first failure of a step moves retryCount from 0 to 1 and reruns the step;
        // when the third rerun fails, retryCount is 3 and the error goes to fail, so a step runs
        // at most four times.
        if (cancelled) {
            LogUtils.w(TAG, "task is cancelled,no need to retry");
        } else if (retryCount >= 3) {
            fail(error);
        } else {
            retryCount++;
            LogUtils.i(TAG, "retry :" + step + "  times:" + retryCount);
            runStep();
        }
    }

    private void fail(MSmartError error) {
        if (!cancelled) {
            // The failure callback that holds the error is given to reset as its completion
            // callback, so it runs only after teardown.
            reset(new AddConfiguredFailureCallback(this, error));
        }
    }

    public void reset(RequestCallback<Void> resetCallback) {
        LogUtils.d(TAG, "start reset");
        // cancelled is set before anything else, so callbacks still in flight find the flow
        // stopped.
        cancelled = true;
        EventBus.getDefault().unregister(this);
        try {
            // Android throws IllegalArgumentException when the receiver is not registered, for
            // example when reset runs twice or before any start.
            MSmartSDK.getInstance().getAppContext().unregisterReceiver(channelReceiver);
        } catch (IllegalArgumentException e) {
            LogUtils.d(TAG, "receiver not registered");
        }
        ((AlarmManager) MSmartSDK.getInstance().getAppContext().getSystemService(Context.ALARM_SERVICE)).cancel(channelAlarm());
        TcpManager.getInstance().reset(null);
        BroadcastManager.getInstance().unregisterListener(broadcastListener);
        targetSsid = null;
        device = null;
        retryCount = 0;
        channelCreating = false;
        Util.callOnSuccess(resetCallback, null);
    }

    // Accessors used by the step callbacks

    public static DataDevice getDevice(AddConfiguredDeviceManager manager) {
        return manager.device;
    }

    public static DataDevice setFoundDevice(AddConfiguredDeviceManager manager, DataDevice device) {
        manager.device = device;
        return device;
    }

    public static AddConfiguredDeviceStep setStep(AddConfiguredDeviceManager manager, AddConfiguredDeviceStep step) {
        manager.step = step;
        return step;
    }

    /**
     * runStep runs whatever step is currently set, so a callback must call setStep before this;
     * resetting retryCount gives the new step its own retries.
     */
    public static void proceedToNextStep(AddConfiguredDeviceManager manager) {
        manager.retryCount = 0;
        manager.runStep();
    }

    /** A step failed: run it again, up to three times, then fail with the error. */
    public static void notifyError(AddConfiguredDeviceManager manager, MSmartError error) {
        manager.retry(error);
    }

    /**
     * Takes the same path as notifyError: the current step runs again, or the flow fails once
     * three retries are used up.
     */
    public static void handleRetry(AddConfiguredDeviceManager manager, MSmartError error) {
        manager.retry(error);
    }

    /** The appliance cannot be added: end the flow with the error. */
    public static void setError(AddConfiguredDeviceManager manager, MSmartError error) {
        manager.fail(error);
    }

    public static String getTargetSsid(AddConfiguredDeviceManager manager) {
        return manager.targetSsid;
    }

    public static RequestCallback getBroadcastListener(AddConfiguredDeviceManager manager) {
        return manager.broadcastListener;
    }

    public static RequestCallback getCallback(AddConfiguredDeviceManager manager) {
        return manager.callback;
    }
}
