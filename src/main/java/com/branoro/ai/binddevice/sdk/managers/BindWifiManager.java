/*
 * Wraps a bound WifiManagerService in a process-wide singleton. create must run before getInstance
 * returns anything. Binding completes asynchronously, so until onServiceConnected sets mService
 * the query methods answer false and setWifiEnabled fails with WIFI_DISABLED. A scan runs as a
 * series of rounds driven by MSG_SCAN on a main-thread handler. startScan stores the callback,
 * filter and round count, and requestScan asks the service for results. Each reply refills the
 * BSSID-keyed cache, counts down, and either posts the next round or stops. stopScan clears all
 * scan state, and reset and release build on it.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.BuildParams;
import com.branoro.ai.binddevice.sdk.utility.CacheScanResult;
import com.branoro.ai.binddevice.sdk.utility.CacheScanResultMap;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over the bound WifiManagerService: scans in rounds (the "resultList" of each round and
 * the "remainTimes" still to come), connects, and answers which network the phone is on.
 */
public class BindWifiManager implements IBindWifiManager {

    private static final String TAG = "BindWifiManager";
    /**
     * The only message the handler acts on. Each one starts one scan round.
     */
    private static final int MSG_SCAN = 1;

    private static BindWifiManager mInstance;

    private final Context mContext;
    private WifiManagerService mService;
    /**
     * Keyed by BSSID and cleared on each round, so it holds only the filtered results of the
     * latest round.
     */
    private final CacheScanResultMap mScanResultCache = new CacheScanResultMap();
    private boolean mScanning;
    /**
     * Each scan has its own callback object, so comparing callbacks by identity tells replies to
     * the current scan from replies to an old one.
     */
    private BindCallBack<Bundle> mScanCallBack;
    private ScanResultFilter mScanFilter;
    private int mScanRemainTimes;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A binder of any other type leaves mService null, and the manager keeps behaving as
            // unbound.
            if (binder instanceof WifiManagerServiceBinder) {
                mService = ((WifiManagerServiceBinder) binder).getService();
                LogUtil.d(TAG, "wifi manager service connected");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, every method acts as it did before the first connection.
            mService = null;
        }
    };

    /**
     * Bound to the main looper, so requestScan always runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SCAN) {
                // Dropping any other pending MSG_SCAN ensures a single message starts only one
                // round.
                removeMessages(MSG_SCAN);
                requestScan();
            }
        }
    };

    public static BindWifiManager getInstance() {
        // Null until create has run, and null again after release.
        return mInstance;
    }

    /**
     * Binds WifiManagerService; the first context is kept. False only for a null context.
     */
    public static boolean create(Context context) {
        if (context == null) {
            return false;
        }
        // Only the first call builds and binds. Later calls return true without rebinding,
        // whatever context they pass.
        if (mInstance == null) {
            mInstance = new BindWifiManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return true;
    }

    private BindWifiManager(Context context) {
        mContext = context;
        // BIND_AUTO_CREATE starts the service if it is not already running. mService is set later,
        // in onServiceConnected.
        mContext.bindService(new Intent(mContext, WifiManagerService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean isWifiEnabled() {
        return mService != null && mService.isWifiEnabled();
    }

    @Override
    public void setWifiEnabled(boolean open, BindCallBack<Void> callBack) {
        if (mService == null) {
            Utils.callOnFailure(callBack, BindErrorCode.WIFI_DISABLED);
            return;
        }
        mService.setWifiEnabled(open, callBack);
    }

    @Override
    public boolean isWifiConnected() {
        return mService != null && mService.isWifiConnected();
    }

    /**
     * Succeeds at once when the phone is already on that SSID; otherwise joins it.
     */
    @Override
    public void connect(ScanResult scanResult, String password, boolean saveNetwork, BindCallBack<Void> connectCallBack) {
        Utils.notNull(connectCallBack, "connect callBack");
        if (!isWifiEnabled()) {
            Utils.callOnFailure(connectCallBack, BindErrorCode.WIFI_DISABLED);
            return;
        }
        // mService is not null here, because isWifiEnabled returned true only when it was set.
        WifiInfo info = mService.getConnectInfo();
        // A null scanResult skips this check and is passed on to connectAP as it is.
        if (scanResult != null && info != null && scanResult.SSID.equals(Utils.getSSIDFromWifiInfo(info))) {
            LogUtil.d(TAG, "already connected to " + scanResult.SSID);
            connectCallBack.onSuccess(null);
            return;
        }
        mService.connectAP(scanResult, password, saveNetwork, connectCallBack);
    }

    /**
     * The scan result of the network the phone is on, found by its BSSID.
     */
    @Override
    public void getConnectedScanResult(final BindCallBack<ScanResult> callBack) {
        Utils.notNull(callBack, "getConnectedScanResult callBack");
        WifiInfo info = mService == null ? null : mService.getConnectInfo();
        if (info == null) {
            Utils.callOnFailure(callBack, BindErrorCode.WIFI_IS_NOT_CONNECTED);
            return;
        }
        ScanResultFilter filter = new ScanResultFilter();
        // Runs a single round filtered to the BSSID the phone is on. The first match becomes the
        // answer.
        filter.addRules(ScanResultFilter.FILTER_BSSID, info.getBSSID());
        startScan(new BindCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle result) {
                List<ScanResult> list = result.getParcelableArrayList("resultList");
                if (list != null && list.size() > 0) {
                    callBack.onSuccess(list.get(0));
                } else {
                    // An empty round means no access point with that BSSID was seen.
                    Utils.callOnFailure(callBack, BindErrorCode.WIFI_INFO_NULL);
                }
            }

            @Override
            public void onFailure(int errorCode, Bundle errorInfo) {
                callBack.onFailure(errorCode, errorInfo);
            }
        }, 1, filter);
    }

    @Override
    public boolean isPasswordConformToTheFormat(ScanResult scanResult, String password) {
        return mService != null && mService.isPasswordConformToTheFormat(scanResult, password);
    }

    @Override
    public boolean isScanResultEncrypt(ScanResult scanResult) {
        return mService != null && mService.isScanResultEncrypt(scanResult);
    }

    /**
     * Scans intervalMsc rounds, DEFAULT_SCAN_INTERNAL apart, switching Wi-Fi on first if needed.
     * A new scan replaces the running one.
     */
    @Override
    public void startScan(BindCallBack<Bundle> callBack, int intervalMsc, ScanResultFilter filter) {
        Utils.notNull(callBack, "startScan callBack");
        // Stopping first clears the pending messages and the old callback. Any reply to the old
        // scan still in flight then fails the identity check in requestScan and is dropped.
        stopScan();
        // This value is counted down once per round. For example, 3 gives three callbacks
        // reporting remainTimes 2, 1 and 0.
        mScanRemainTimes = intervalMsc;
        mScanFilter = filter;
        mScanCallBack = callBack;
        if (!isWifiEnabled()) {
            setWifiEnabled(true, new BindCallBack<Void>() {
                @Override
                public void onSuccess(Void result) {
                    // A null callback means stopScan ran while Wi-Fi was turning on, so no round
                    // starts.
                    if (mScanCallBack == null) {
                        return;
                    }
                    mScanning = true;
                    mHandler.sendEmptyMessage(MSG_SCAN);
                }

                @Override
                public void onFailure(int errorCode, Bundle errorInfo) {
                    // The callback is captured before stopScan nulls it, so the failure can still
                    // be delivered.
                    BindCallBack<Bundle> back = mScanCallBack;
                    stopScan();
                    Utils.callOnFailure(back, errorCode);
                }
            });
        } else {
            mScanning = true;
            mHandler.sendEmptyMessage(MSG_SCAN);
        }
    }

    final void requestScan() {
        // If stopScan ran after the message was posted, the round is skipped.
        if (!mScanning) {
            return;
        }
        // This snapshot is compared in the reply to detect a scan that was stopped or replaced in
        // the meantime.
        final BindCallBack<Bundle> scanCallBack = mScanCallBack;
        mService.getScanResult(new BindCallBack<List<ScanResult>>() {
            @Override
            public void onSuccess(List<ScanResult> list) {
                if (scanCallBack != mScanCallBack) {
                    return;
                }
                mScanResultCache.clear();
                // With no filter, the raw service list is used unchanged.
                List<ScanResult> results = mScanFilter != null ? mScanFilter.filterResults(list) : list;
                for (ScanResult result : results) {
                    mScanResultCache.put(result.BSSID, new CacheScanResult(result));
                }
                mScanRemainTimes--;
                int remainTimes = mScanRemainTimes;
                // When the count reaches 0, stopScan runs before the callback. A callback that
                // starts a new scan is therefore not undone by a later stopScan.
                if (remainTimes > 0) {
                    // The next round waits DEFAULT_SCAN_INTERNAL ms.
                    mHandler.sendEmptyMessageDelayed(MSG_SCAN, BuildParams.DEFAULT_SCAN_INTERNAL);
                } else {
                    stopScan();
                }
                Bundle bundle = new Bundle();
                // putParcelableArrayList requires an ArrayList, so the results are copied into
                // one.
                bundle.putParcelableArrayList("resultList", new ArrayList<ScanResult>(results));
                bundle.putInt("remainTimes", remainTimes);
                scanCallBack.onSuccess(bundle);
            }

            @Override
            public void onFailure(int errorCode, Bundle errorInfo) {
                // Only a failure of the current scan stops it and is reported. Failures from stale
                // scans are ignored.
                if (scanCallBack == mScanCallBack) {
                    stopScan();
                    scanCallBack.onFailure(errorCode, errorInfo);
                }
            }
        });
    }

    @Override
    public void stopScan() {
        // Removes every pending message of this handler, including delayed rounds.
        mHandler.removeCallbacksAndMessages(null);
        mScanning = false;
        mScanCallBack = null;
        mScanFilter = null;
        mScanRemainTimes = 0;
    }

    @Override
    public void reset(BindCallBack<Void> callBack) {
        stopScan();
        if (mService != null) {
            // The service is reset without a callback, and the caller's callback is then told it
            // succeeded.
            mService.reset(null);
        }
        Utils.callOnSuccess(callBack, null);
        LogUtil.d(TAG, "reset");
    }

    @Override
    public void release() {
        reset(null);
        // After unbinding and clearing the instance, create must be called again before
        // getInstance returns a manager.
        mContext.unbindService(mConnection);
        mService = null;
        mInstance = null;
        LogUtil.d(TAG, "release");
    }
}
