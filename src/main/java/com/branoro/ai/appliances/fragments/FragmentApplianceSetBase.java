/*
 * Base for the appliance Wi‑Fi setup screens: it loads the appliance type table through a chain of
 * notices, lists nearby access points filtered against that table, joins the chosen network and
 * reports the outcome to subclasses through onConnectResult. onCreate posts a refresh notice. Its
 * reply triggers a table read, and only that read's reply builds the adapter and registers
 * WifiReceiver. The receiver then refreshes the list on scan results, finishes a connect that was
 * deferred until Wi‑Fi was on, and fails an attempt when the timeout alarm fires. Success is
 * detected in doDisposeNotice from connectivity replies checked against mConnectingSsid. Helpers
 * post notices that start or release a LAN broadcast configure and a socket for the current
 * device.
 */
package com.branoro.ai.appliances.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastRequest;
import com.branoro.ai.appliances.datas.DataChannelAppliances;
import com.branoro.ai.appliances.datas.DataConnectivity;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.DataType;
import com.branoro.ai.appliances.datas.HomeDevice;
import com.branoro.ai.appliances.fragment.FragmentBase;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.AccessPointAdapter;
import com.branoro.ai.appliances.utilitys.AutoHeightListView;
import com.branoro.ai.appliances.utilitys.DataAccessPoint;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.WifiConnectionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class FragmentApplianceSetBase extends FragmentBase {
    private final String TAG = "FragmentApplianceSetBase";

    public static final String WIFI_TIMEOUT_ACTION = "wifi_connect_timeout.action";
    /**
     * Shared by scheduleConnectTimeout and cancelConnectTimeout, so both build a PendingIntent for
     * the same broadcast and the cancel finds the alarm.
     */
    public static final int TIMEOUT_REQUEST_CODE = 123;
    public static final int CONNECT_TIMEOUT_MS = 60 * 1000;
    /**
     * Delay in milliseconds (5 s) before the socket create and release notices are posted.
     */
    public static final int SOCKET_DELAY_MS = 5000;
    public static final String DEFAULT_PASSWORD = "12345678";

    protected WifiReceiver mWifiReceiver;
    protected AutoHeightListView mListView;
    protected AccessPointAdapter mAdapter;
    protected View mEmptyView;

    protected TextView mHintText;
    protected EditText mPasswordInput;
    protected TextView mStatusText;
    protected ProgressBar mProgress;
    protected Button mRetryButton;

    /** Set by the connect step (FragmentApplianceConnect): its list holds the appliances' access points. */
    protected boolean mIsApMode;

    /**
     * Credentials for the target network, used by startWifiConnect and by the receiver's deferred
     * connect once Wi‑Fi turns on.
     */
    protected String mSsid;
    protected String mPassword;
    protected int mSecurityType;

    /**
     * True while a connect waits for Wi‑Fi to be enabled; the WIFI_STATE_CHANGED branch of
     * WifiReceiver consumes it and connects.
     */
    public boolean mWifiPending;
    /**
     * Gates both the success check on connectivity replies and the timeout alarm, which act only
     * while this is true; showRetry, hideInputs and a confirmed connection clear it.
     */
    protected boolean mConnecting;

    protected byte mFlags;
    /**
     * SSID that must be the current connection before success is reported; any other Wi‑Fi
     * connection leads to a reconnect instead.
     */
    protected String mConnectingSsid;
    protected boolean mAutoConnect;

    /**
     * Type table from the 73951 reply; while it is null, filterAccessPoints drops every appliance
     * hotspot.
     */
    public ArrayList<DataType> mTypes = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConnecting = false;
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // The type table is refreshed from the cloud (73952); its reply asks for the table (73951),
        // handled in doDisposeNotice; the adapter and receiver exist only after that reply arrives,
        // so both stay null until then.
        Notice notice = new Notice(2, 3, 73952, (short) 41, "0xFF");
        postNotice(notice, 20000L);

        // Replies to this notice, which carry connectivity data, are handled in the 73011 case;
        // onDestroy posts 73012 with the same hashCode().
        notice = new Notice(2, 3, 73011, 1000000002, hashCode());
        postNotice(notice, Long.MAX_VALUE);
    }

    @Override
    public void onResume() {
        // Null until the type table reply arrives; once it exists, the list is reloaded and
        // filtered so it is current when the fragment comes back.
        if (mAdapter != null) {
            List<DataAccessPoint> points = WifiConnectionManager.getInstance().getAccessPoints(mIsApMode);
            mAdapter.setAccessPoints(filterAccessPoints(points));
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Paired with the 73011 notice posted in onCreate; both are keyed by hashCode().
        Notice notice = new Notice(2, 3, 73012, 2, hashCode());
        postNotice(notice);
        // The receiver is registered only after the type table reply, so it may still be null
        // here.
        if (mWifiReceiver != null) {
            getActivity().unregisterReceiver(mWifiReceiver);
        }
        // Leaves no timeout alarm scheduled after the fragment is gone.
        cancelConnectTimeout();
        super.onDestroy();
    }

    /**
     * Callback of notice.
     *
     * @param notice to be processed.
     */
    @Override
    protected int doDisposeNotice(Notice notice) {
        switch (notice.mId) {
            case 73951:
                if (notice.mStatus == 3) {
                    HelperLog.debug(TAG, "doDisposeNotice ID_GET_APPLIANCE_NAME notice:" + notice);
                    // Only a successful reply of type 102 with data sets up the list; any other
                    // reply breaks out and returns 2 without creating an adapter or a receiver.
                    if (notice.mResult == 0
                            && notice.mType == 102
                            && notice.mData != null) {
                        mTypes = (ArrayList<DataType>) notice.mData;
                        ArrayList<DataAccessPoint> arrayList = new ArrayList<DataAccessPoint>();
                        // Starts empty and is filled by WifiReceiver on scan results; because the
                        // receiver is registered after this, its scan branch can use mAdapter
                        // without a null check.
                        mAdapter = new AccessPointAdapter(getActivity(), arrayList);
                        mListView.setAdapter(mAdapter);
                        mWifiReceiver = new WifiReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        filter.addAction(WIFI_TIMEOUT_ACTION);
                        getActivity().registerReceiver(mWifiReceiver, filter);
                        HelperLog.debug(TAG, "start wifi scan");
                        Notice noticetmp = new Notice(2, 3, 73023);
                        HelperLog.info(TAG, "post notice : " + noticetmp);
                        postNotice(noticetmp);
                        return 2;
                    }
                }
                break;
            case 73952:
                // Refreshed or not (offline, timeout), the table is read as it now stands.
                if (notice.mStatus == 3) {
                    postNotice(new Notice(2, 3, 73951, (short) 102, "0xFF"));
                }
                return 0;
            case 73023:
                return 0;
            case 73011:
                // Only connectivity updates (status 1000000003) are consumed here, and they return
                // 0 whatever their content.
                if (notice.mStatus == 1000000003) {
                    HelperLog.info(TAG, "doDisposeNotice", "CONNECTIVITY_LISTEN notice :" + notice);
                    if (notice.mType == 23 && notice.mData != null) {
                        DataConnectivity data = (DataConnectivity) notice.mData;
                        // Acts only while an attempt runs and the device is connected over Wi‑Fi;
                        // for example, a mobile-data connection is ignored.
                        if (mConnecting && data.mIsConnected && data.isWifi()) {
                            HelperLog.info(TAG, "connected : "
                                    + WifiConnectionManager.getInstance().getConnectionInfo().getSSID()
                                    + ", connecting : " + mConnectingSsid);
                            // If the device is connected to some other network, it reconnects and
                            // the attempt stays open until the target is reached or the alarm
                            // fires.
                            if (WifiConnectionManager.getInstance().isConnectedTo(mConnectingSsid)) {
                                HelperLog.info(TAG, "connect wifi ok!");
                                // Cleared before the alarm is cancelled and the result reported,
                                // so a late timeout broadcast no longer fails this attempt.
                                mConnecting = false;
                                cancelConnectTimeout();
                                onConnectResult(true);
                            } else {
                                HelperLog.info(TAG, "connected : "
                                        + WifiConnectionManager.getInstance().getConnectionInfo().getSSID()
                                        + ", connecting : " + mConnectingSsid);
                                HelperLog.info(TAG, "repeatConnect wifi!");
                                WifiConnectionManager.getInstance().reconnect();
                            }
                        }
                    }
                    return 0;
                }
                break;
            default:
                super.doDisposeNotice(notice);
        }

        return 2;
    }

    /**
     * In AP mode, keeps only appliance hotspots of a known type and gives them a readable name.
     */
    protected List<DataAccessPoint> filterAccessPoints(List<DataAccessPoint> aps) {

        // Outside AP mode the list comes back untouched, and a null list comes back as null; in AP
        // mode the list is edited in place and the same object is returned.
        if (mIsApMode) {
            for (int i = 0; aps != null && i < aps.size(); i++) {
                DataAccessPoint ap = aps.get(i);
                // Only appliance hotspots are checked; every other access point stays in the list.
                if (WifiConnectionManager.getInstance().isApplianceAp(ap.ssid)) {
                    boolean match = false;
                    if (mTypes != null) {
                        for (DataType type : mTypes) {
                            // Only 4-character type codes are compared with the device type read
                            // from the SSID, both narrowed to a byte.
                            if (type.mType != null && type.mType.length() == 4) {
                                if (Util.getDeviceType(ap.ssid) == (byte) Util.appTypeToInt(type.mType)) {
                                    if (Util.checkChineseLanguage()) {
                                        // The name becomes the type name in the UI language
                                        // followed by the SSID from index 9 (its tenth character)
                                        // on.
                                        ap.name = String.format("%s%s", type.mName, ap.ssid.substring(9));
                                    } else {
                                        ap.name = String.format("%s%s", type.mEnglishName, ap.ssid.substring(9));
                                    }
                                    match = true;
                                    break;
                                }
                            }
                        }
                    }

                    // Unmatched appliance hotspots are removed, and i-- stops the loop from
                    // skipping the element that shifts into slot i; e.g. with [A, B] and A removed
                    // at i = 0, i goes to -1 and then 0, so B is checked next.
                    if (!match) {
                        aps.remove(ap);
                        i--;
                    }
                }
            }
        }

        return aps;
    }

    protected abstract void onConnectResult(boolean success);

    /**
     * Ends the attempt and leaves only the retry button visible, relabelled; the password field is
     * left as it is.
     */
    protected void showRetry() {
        mConnecting = false;
        mStatusText.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mHintText.setVisibility(View.GONE);
        mRetryButton.setVisibility(View.VISIBLE);
        mRetryButton.setText(R.string.retry);
    }

    /**
     * Like showRetry, but it also hides the password field and keeps the retry button's current
     * label.
     */
    protected void hideInputs() {
        mConnecting = false;
        mPasswordInput.setVisibility(View.GONE);
        mHintText.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mStatusText.setVisibility(View.GONE);
        mRetryButton.setVisibility(View.VISIBLE);
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the password field holds focus.
        if (mPasswordInput.isFocused()) {
            imm.hideSoftInputFromWindow(mPasswordInput.getWindowToken(), 0);
        }
    }

    /**
     * The argument is an offset added to the current wall-clock time; e.g. CONNECT_TIMEOUT_MS
     * (60000) fires WIFI_TIMEOUT_ACTION one minute from now, waking the device if needed
     * (RTC_WAKEUP). FLAG_CANCEL_CURRENT replaces the PendingIntent of any earlier timeout.
     */
    protected void scheduleConnectTimeout(long triggerAtMillis) {
        AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(WIFI_TIMEOUT_ACTION);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),
                TIMEOUT_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP,
                Calendar.getInstance().getTimeInMillis() + triggerAtMillis, pendingIntent);
    }

    /**
     * Rebuilds a PendingIntent with the same action and request code, so AlarmManager.cancel
     * matches the alarm set by scheduleConnectTimeout.
     */
    protected void cancelConnectTimeout() {
        AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(WIFI_TIMEOUT_ACTION);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),
                TIMEOUT_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pendingIntent);
    }

    /**
     * Returns whether the enable or connect request was accepted, not whether the network was
     * joined; the outcome arrives later through onConnectResult.
     */
    protected boolean startWifiConnect() {
        if (!WifiConnectionManager.getInstance().isWifiEnabled()) {
            // Connect once the receiver reports wifi as enabled
            mWifiPending = true;
            boolean enabled = WifiConnectionManager.getInstance().enableWifi();
            if (!enabled) {
                // Wi‑Fi will not come on, so the receiver must not connect later.
                mWifiPending = false;
            }
            return enabled;
        } else {
            mWifiPending = false;
            return WifiConnectionManager.getInstance().connect(mSsid, mPassword, mSecurityType);
        }
    }

    /**
     * Sends a message of type 146 for the current device, carrying its type, its SSID and count as
     * mFrequency, as notice 74300 posted after delay; releaseBroadcastConfigure posts 74302 with
     * the same hashCode().
     */
    protected void postBroadcastConfigure(long delay, long count) {
        HelperLog.info(TAG, "create broadcast configure fragment" + this);
        DataBodyNetLanBroadcastRequest data = new DataBodyNetLanBroadcastRequest();
        data.mDeviceType = MainApplication.getCurrentDevice().deviceType;
        data.mSSID = MainApplication.getCurrentDevice().ssid;
        data.mFrequency = count;
        DataMessageAppliances msg = new DataMessageAppliances();
        msg.mMessageType = 146;
        msg.mDeviceID = MainApplication.getCurrentDevice().deviceId;
        msg.mDataBody = data;
        Notice notice = new Notice(2, 4, 74300, 1000000002,
                hashCode(), (short) 31, msg);
        HelperLog.info(TAG, "post notice : " + notice);
        postNotice(notice, delay);
    }

    /**
     * The notice is posted at once; delay travels inside the notice instead of delaying the post.
     */
    protected void releaseBroadcastConfigure(int delay) {
        HelperLog.info(TAG, "release broadcast configure fragment" + this);
        Notice notice = new Notice(2, 4, 74302,
                hashCode(), (short) 1, delay);
        HelperLog.info(TAG, "post notice : " + notice);
        postNotice(notice);
    }

    /**
     * Builds a channel description from the current device's type, id, IP and HomeDevice.PORT and
     * posts it as notice 74110 after SOCKET_DELAY_MS.
     */
    protected void createSocket() {
        HelperLog.info(TAG, "create socket deviceID = " + MainApplication.getCurrentDevice().deviceId + this);
        DataChannelAppliances channelAppliances = new DataChannelAppliances(
                MainApplication.getCurrentDevice().deviceType, MainApplication.getCurrentDevice().deviceId,
                MainApplication.getCurrentDevice().ip, HomeDevice.PORT);
        Notice notice = new Notice(2, 4, 74110, (short) 32,
                channelAppliances);
        HelperLog.info(TAG, "post notice : " + notice);
        postNotice(notice, SOCKET_DELAY_MS);
    }

    protected void releaseSocket() {
        // Does nothing when there is no current device; otherwise it posts 74111 with the same
        // channel description, also after SOCKET_DELAY_MS.
        if (MainApplication.getCurrentDevice() != null) {
            HelperLog.info(TAG, "release socket deviceID = " + MainApplication.getCurrentDevice().deviceId + this);
            DataChannelAppliances channelAppliances = new DataChannelAppliances(
                    MainApplication.getCurrentDevice().deviceType, MainApplication.getCurrentDevice().deviceId,
                    MainApplication.getCurrentDevice().ip, HomeDevice.PORT);
            Notice notice = new Notice(2, 4, 74111, (short) 32,
                    channelAppliances);
            HelperLog.info(TAG, "post notice : " + notice);
            postNotice(notice, SOCKET_DELAY_MS);
        }
    }

    /**
     * Registered in doDisposeNotice after mAdapter is built and unregistered in onDestroy; it
     * refreshes the list, finishes a deferred connect and fails a timed-out attempt.
     */
    protected class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                HelperLog.info(TAG, "WifiReceiver onReceive : " + intent.getAction());
            }
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                List<DataAccessPoint> aps = WifiConnectionManager.getInstance().getAccessPoints(mIsApMode);
                mAdapter.setAccessPoints(filterAccessPoints(aps));
                mAdapter.notifyDataSetChanged();

                if (mAdapter.getCount() == 0) {
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    if (mAdapter.getCount() == 0) {
                        mEmptyView.setVisibility(View.GONE);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                // Connects with the stored credentials only if startWifiConnect deferred a connect
                // and Wi‑Fi has reached the enabled state; any other state waits for the next
                // broadcast.
                if (mWifiPending && wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    mWifiPending = false;
                    WifiConnectionManager.getInstance().connect(mSsid, mPassword, mSecurityType);
                }
            } else if (WIFI_TIMEOUT_ACTION.equals(intent.getAction())) {
                // Ignored when no attempt is running, e.g. after success has cleared mConnecting;
                // the connecting access point is cleared before failure is reported.
                if (mConnecting) {
                    HelperLog.info(TAG, "connect wifi fail : timeout!");
                    WifiConnectionManager.getInstance().setConnectingAccessPoint((DataAccessPoint) null);
                    onConnectResult(false);
                }
            }
        }
    }

    public interface Callback {
        void onComplete();
    }
}
