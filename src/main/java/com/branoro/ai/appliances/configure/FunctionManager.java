/*
 * Abstract controller that gets the phone onto a chosen Wi-Fi network and posts appliance requests
 * as Notice objects through an INoticeExchanger. Scan results and Wi-Fi state broadcasts reach
 * WifiReceiver, which pushes filtered access points into the ViewManager. A join runs from
 * connectWithTimeout and ends in one of three places: handleNotice reporting success, an immediate
 * failure, or the alarm timeout. Each of these clears connecting and then calls onConnectResult.
 * Subclasses set ssid, password and securityType before a join. Callers pair initView with
 * destroy, so the receiver and the connectivity request are released.
 */
package com.branoro.ai.appliances.configure;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.View;

import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastRequest;
import com.branoro.ai.appliances.datas.DataChannelAppliances;
import com.branoro.ai.appliances.datas.DataConnectivity;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.DataAccessPoint;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.WifiConnectionManager;

import java.util.Calendar;
import java.util.List;

public abstract class FunctionManager {
    private final String tag = "FunctionManager";
    protected INoticeExchanger noticeExchanger;
    /**
     * Passed straight to WifiConnectionManager.getAccessPoints on every refresh and scan result.
     */
    protected boolean scanFilter;
    protected String deviceId;
    protected String homeId;
    protected Context context;
    /**
     * ssid, securityType and password describe the network to join. They are read by connect and
     * by the receiver's deferred connect, so they must be set before connectWithTimeout.
     */
    protected String ssid;
    protected int securityType;
    protected String password;
    /**
     * Copied from ssid when a join starts, so success is checked against the network that was
     * asked for even if ssid changes later.
     */
    protected String connectingSsid;
    /**
     * True from connectWithTimeout until a result is reported. Each reporting path checks or
     * clears it first, so one attempt reports only one result.
     */
    protected boolean connecting = false;
    /**
     * Set when a join has to wait for Wi-Fi to be turned on. The WIFI_STATE_ENABLED branch of
     * WifiReceiver then uses it up.
     */
    public boolean pendingConnect;
    private ViewManager viewManager;
    private WifiReceiver receiver;
    /**
     * Timeout for one join attempt: 30 * 1000 = 30000 ms.
     */
    public static final int WIFI_CONNECT_TIMEOUT_DELAY = 30 * 1000;
    public static final String ACTION_WIFI_CONNECT_TIMEOUT = "wifi_connect_timeout.action";
    /**
     * Shared by setWifiAlarmTime and cancelWifiAlarmTime, so both build matching PendingIntents
     * and cancel finds the armed alarm.
     */
    public static final int REQUEST_CODE = 123;
    /**
     * 5000 ms, passed as the postNotice delay for the socket create and release notices.
     */
    public static final int SOCKET_DELAY_MS = 5000;

    public FunctionManager(INoticeExchanger noticeExchanger, Context context, boolean scanFilter, ViewManager viewManager) {
        this.noticeExchanger = noticeExchanger;
        this.context = context;
        this.scanFilter = scanFilter;
        this.viewManager = viewManager;
    }

    /**
     * Stores the device id, lets the view manager size its list, and posts the connectivity
     * request whose replies come back to handleNotice as id 73011.
     */
    public void init(String deviceId) {
        HelperLog.info(tag, "init");
        this.deviceId = deviceId;
        viewManager.calculateListSizes();
        createConnectivity();
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    /**
     * Binds the views, then runs init and listens for Wi-Fi broadcasts; destroy undoes both.
     */
    public void initView(View rootView) {
        viewManager.initView(rootView);
        // Passes null, so deviceId is cleared here.
        init(null);
        registerWifiReceiver();
    }

    public void destroy() {
        unInit();
    }

    public void refresh() {
        HelperLog.info(tag, "refresh");
        // Pulls the current scan results right away, outside the broadcast path, and sends them
        // through the same filterAccessPoints hook.
        List<DataAccessPoint> accessPoints = WifiConnectionManager.getInstance().getAccessPoints(scanFilter);
        viewManager.setAccessPoints(filterAccessPoints(accessPoints));
    }

    /**
     * Releases the connectivity request, unregisters the receiver and cancels the timeout alarm,
     * so no timeout broadcast is raised after teardown.
     */
    public void unInit() {
        HelperLog.info(tag, "unInit");
        releaseConnectivity();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        cancelWifiAlarmTime();
    }

    protected void registerWifiReceiver() {
        HelperLog.info(tag, "registerWifiReceiver");
        // One receiver covers scan results, Wi-Fi on/off changes, connectivity changes and the
        // custom timeout action.
        receiver = new WifiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ACTION_WIFI_CONNECT_TIMEOUT);
        context.registerReceiver(receiver, filter);
    }

    protected void setWifiAlarmTime(long ms) {
        HelperLog.debug(tag, "setWifiAlarmTime");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_WIFI_CONNECT_TIMEOUT);
        PendingIntent pi = PendingIntent.getBroadcast(context, REQUEST_CODE,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Wall-clock time plus ms: with ms = 30000, the broadcast is raised 30 s from now, waking
        // the device if needed.
        am.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + ms, pi);
    }

    protected void cancelWifiAlarmTime() {
        HelperLog.debug(tag, "cancelWifiAlarmTime");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_WIFI_CONNECT_TIMEOUT);
        PendingIntent pi = PendingIntent.getBroadcast(context, REQUEST_CODE,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Matches the alarm by its action and REQUEST_CODE; an alarm already raised is not
        // affected.
        am.cancel(pi);
    }

    /**
     * Returns true when a join was requested, or when Wi-Fi is being turned on with the join
     * deferred. Returns false when Wi-Fi can't be enabled or the join request itself fails. For
     * example, with Wi-Fi off and enableWifi returning true, the result is true and pendingConnect
     * stays set.
     */
    protected boolean connect() {
        HelperLog.debug(tag, "connect");

        if (!WifiConnectionManager.getInstance().isWifiEnabled()) {
            // Wi-Fi is off: remember the request and connect once it has been enabled
            pendingConnect = true;
            boolean enabling = WifiConnectionManager.getInstance().enableWifi();
            if (!enabling) {
                pendingConnect = false;
                return false;
            }
        } else {
            pendingConnect = false;
            return WifiConnectionManager.getInstance().connect(ssid, password,
                    securityType);
        }
        return true;
    }

    /**
     * Joins ssid with the timeout alarm armed; a join that cannot start fails at once.
     */
    protected void connectWithTimeout() {
        connectingSsid = ssid;
        connecting = true;
        // Armed before connect, so the 30 s window also covers the time Wi-Fi takes to turn on for
        // a deferred join.
        setWifiAlarmTime(WIFI_CONNECT_TIMEOUT_DELAY);
        // A join that cannot start fails at once: the flag is cleared and the alarm cancelled
        // before onConnectResult(false).
        if (!connect()) {
            connecting = false;
            cancelWifiAlarmTime();
            onConnectResult(false);
        }
    }

    /**
     * Carries out a deferred join once Wi-Fi is on, clearing the flag first so it runs only once.
     */
    private void connectWifi() {
        HelperLog.debug(tag, "connectWifi");
        if (pendingConnect && WifiConnectionManager.getInstance().isWifiEnabled()) {
            pendingConnect = false;
            WifiConnectionManager.getInstance().connect(ssid, password,
                    securityType);
        }
    }

    /**
     * Returns the list unchanged; subclasses override it to narrow what the view shows.
     */
    protected List<DataAccessPoint> filterAccessPoints(
            List<DataAccessPoint> accessPoints) {
        return accessPoints;
    }

    protected void getDeviceTypeList() {
        HelperLog.info(tag, "getDeviceTypeList");
        // Each post in this class is skipped without error when no exchanger was given.
        if (noticeExchanger != null) {
            Notice notice = new Notice(2, 3, 73951, (short) 102, "0xFF");
            HelperLog.info(tag, "post notice : " + notice);
            noticeExchanger.postNotice(notice);
        }
    }

    public void getUserDevice(){
        HelperLog.info(tag, "getUserDevice");
        if (noticeExchanger != null) {
            Notice notice = new Notice(2, 3, 73514, (short) 102,
                    String.valueOf(MainApplication.getUserId()));
            HelperLog.info(tag, "post notice : " + notice);
            noticeExchanger.postNotice(notice);
        }
    }

    protected void startWifiScan() {
        HelperLog.debug(tag, "startWifiScan");
        if (noticeExchanger != null) {
            // The reply to this request arrives as id 73023, and handleNotice marks it handled.
            Notice notice = new Notice(2, 3, 73023);
            HelperLog.info(tag, "post notice : " + notice);
            noticeExchanger.postNotice(notice);
        }

    }

    protected void sendBroadcast(String ssid, byte deviceType,
                                 String deviceId, long delayMillis, long repeat, int broadcastID) {
        HelperLog.info(tag, "sendBroadcast : " + this);
        DataBodyNetLanBroadcastRequest nlr = new DataBodyNetLanBroadcastRequest();
        nlr.mDeviceType = deviceType;
        nlr.mSSID = ssid;
        nlr.mFrequency = repeat;

        DataMessageAppliances message = new DataMessageAppliances();
        message.mMessageType = 146;
        message.mDeviceID = deviceId;
        message.mDataBody = nlr;
        if (noticeExchanger != null) {
            Notice notice = new Notice(2, 4, 74300,
                    broadcastID, hashCode(), (short) 31,
                    message);
            HelperLog.info(tag, "post notice : " + notice);
            noticeExchanger.postNotice(notice,
                    delayMillis);
        }
    }

    protected void releaseBroadcast(int broadcastID) {
        HelperLog.info(tag, "releaseBroadcast : " + this);
        if (noticeExchanger != null) {
            Notice notice = new Notice(2, 4, 74302,
                    hashCode(), (short) 1,
                    Integer.valueOf(broadcastID));
            HelperLog.info(tag, "post notice : " + notice);
            noticeExchanger.postNotice(notice);
        }
    }

    protected void createSocket(String ssid, byte deviceType, String wlanIP,
                                int tcpPortTmp) {

        HelperLog.info(tag, "createSocket deviceID = " + ssid + this);
        if (noticeExchanger != null) {
            // Describes the device channel from deviceType, ssid, wlanIP and tcpPortTmp, and posts
            // it with the SOCKET_DELAY_MS delay.
            DataChannelAppliances channel = new DataChannelAppliances(
                    deviceType, ssid, wlanIP,
                    tcpPortTmp);

            Notice notice = new Notice(2, 4, 74110, (short) 32,
                    channel);
            HelperLog.info(tag, "post notice : " + notice);
            noticeExchanger.postNotice(notice, SOCKET_DELAY_MS);
        }
    }

    protected void releaseSocket(String ssid) {
        HelperLog.info(tag, "releaseSocket");
        // The channel is keyed by ssid.
        if (noticeExchanger != null) {
            HelperLog.info(tag, "release socket deviceID = "
                    + ssid + this);
            DataChannelAppliances channel = new DataChannelAppliances();
            channel.mDeviceID = ssid;
            Notice notice = new Notice(2, 4, 74111, (short) 32,
                    channel);
            HelperLog.info(tag, "post notice : " + notice);
            noticeExchanger.postNotice(notice,
                    SOCKET_DELAY_MS);
        }
    }

    protected void createConnectivity() {
        HelperLog.info(tag, "createConnectivity");
        if (noticeExchanger != null) {
            // Passes this object's hashCode, the same value releaseConnectivity passes for the
            // same instance.
            Notice notice = new Notice(2, 3, 73011, 1000000002,
                    hashCode());
            HelperLog.info(tag, "post notice : " + notice);
            // Long.MAX_VALUE is given where the other posts give a delay.
            noticeExchanger.postNotice(notice, Long.MAX_VALUE);
        }
    }

    protected void releaseConnectivity() {
        HelperLog.info(tag, "releaseConnectivity");
        if (noticeExchanger != null) {
            Notice notice = new Notice(2, 3, 73012, 2,
                    hashCode());
            HelperLog.info(tag, "post notice : " + notice);
            noticeExchanger.postNotice(notice);
        }
    }

    /**
     * Returns 0 when the notice was handled and 2 otherwise. A 73011 reply with status 1000000003
     * counts as handled even when it carries no DataConnectivity.
     */
    public int handleNotice(Notice mNotice) {
        int ret = 2;
        switch (mNotice.mId) {
            case 73011:
                if (mNotice.mStatus == 1000000003) {
                    HelperLog.info(tag, "response notice :" + mNotice);
                    if (mNotice.mType == 23
                            && mNotice.mData != null) {
                        DataConnectivity state = (DataConnectivity) mNotice.mData;
                        // Acts only while a join is running and the reported state is a live Wi-Fi
                        // link; other connectivity changes are ignored.
                        if (connecting && state.mIsConnected && state.isWifi()) {
                            HelperLog.info(tag, "connected : "
                                    + WifiConnectionManager.getInstance().getConnectionInfo().getSSID()
                                    + ", connecting : " + connectingSsid);
                            // If the phone is on some other network, a reconnect is asked for and
                            // the alarm stays armed, so the attempt still ends in success or
                            // timeout.
                            if (WifiConnectionManager.getInstance().isConnectedTo(connectingSsid)) {
                                HelperLog.info(tag,
                                        "connect wifi ok!");
                                connecting = false;
                                cancelWifiAlarmTime();
                                onConnectResult(true);
                            } else {
                                HelperLog.info(tag, "connected : "
                                        + WifiConnectionManager.getInstance().getConnectionInfo().getSSID()
                                        + ", connecting : " + connectingSsid);
                                HelperLog.info(tag,
                                        "repeatConnect wifi!");
                                WifiConnectionManager.getInstance().reconnect();
                            }
                        }
                    }
                    ret = 0;
                }
                break;
            case 73023:
                ret = 0;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Called with true from handleNotice, and with false from connectWithTimeout or the timeout
     * broadcast.
     */
    protected abstract void onConnectResult(boolean success);

    /**
     * Inner receiver that reads and writes the outer manager's join state directly.
     */
    protected class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null)
                HelperLog.info(tag, "WifiReceiver onReceive : " + intent.getAction());
            // New scan results refresh the list through filterAccessPoints and then update the
            // empty-list state.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                List<DataAccessPoint> accessPoints = WifiConnectionManager.getInstance().getAccessPoints(scanFilter);
                viewManager.setAccessPoints(filterAccessPoints(accessPoints));
                viewManager.updateEmptyState();
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION
                    .equals(intent.getAction())) {
                viewManager.updateEmptyState();
                // Reads the new Wi-Fi state, using 0 when the extra is missing.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (state) {
                    case WifiManager.WIFI_STATE_ENABLED:
                        // Wi-Fi has just turned on: a join deferred by connect is carried out
                        // here, with the flag cleared first so it runs once.
                        if (pendingConnect) {
                            pendingConnect = false;
                            WifiConnectionManager.getInstance().connect(ssid, password,
                                    securityType);
                        }
                        break;
                }
            }  else if (ACTION_WIFI_CONNECT_TIMEOUT.equals(intent
                    .getAction())) {
                // Only an attempt that is still running is failed. The connecting access point is
                // cleared before failure is reported, so the timeout does nothing once success or
                // an immediate failure has already cleared the flag.
                if (connecting) {
                    HelperLog.info(tag, "connect wifi fail : timeout!");
                    connecting = false;
                    WifiConnectionManager.getInstance().setConnectingAccessPoint(null);
                    onConnectResult(false);
                }
            }
        }
    }
}
