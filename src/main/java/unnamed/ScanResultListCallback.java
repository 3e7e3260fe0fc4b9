/*
 * Handles each finished Wi-Fi scan for the connectivity manager: it refills the manager's scan
 * cache from the optionally filtered results and counts down the remaining scans. While scans
 * remain, it posts the next one, then reports the cache contents and the remaining count to the
 * scan callback.
 */
package unnamed;

import android.net.wifi.ScanResult;

import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.ai.binddevice.sdk.utility.CacheScanResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.ArrayList;
import java.util.List;

public final class ScanResultListCallback implements RequestCallback {
    final WifiConnectivityManager manager;

    public ScanResultListCallback(final WifiConnectivityManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onComplete(final Object o) {
        List<ScanResult> list = (List<ScanResult>) o;
        LogUtils.d("start handle scanResult");
        // The cache is cleared first, so after this call it holds only entries from the current
        // scan.
        WifiConnectivityManager.getScanResultCache(manager).clear();

        List<ScanResult> results;
        if (WifiConnectivityManager.getScanFilter(manager) != null)
            results = WifiConnectivityManager.getScanFilter(manager).filterResults(list);
        else results = list;

        for (ScanResult result : results) {
            CacheScanResult cacheScanResult = new CacheScanResult(result);
            // Entries are keyed by BSSID, so when two results share a BSSID the later one replaces
            // the earlier.
            WifiConnectivityManager.getScanResultCache(manager).put(result.BSSID, cacheScanResult);
        }

        // The count is decremented before the check, so with 3 remaining this becomes 2 and
        // message 1 is posted after 5000 ms, while at 1 it drops to 0 and no further scan is
        // scheduled.
        WifiConnectivityManager.decrementRemainTimes(manager);
        // schedule the next scan while scans remain
        if (WifiConnectivityManager.getRemainTimes(manager) > 0) {
            WifiConnectivityManager.getHandler(manager).sendEmptyMessageDelayed(1, 5000);
        }

        if (WifiConnectivityManager.getScanCallback(manager) != null) {
            // The reported count is the value after the decrement.
            WifiConnectivityManager.getScanCallback(manager).onComplete(WifiConnectivityManager.buildResultBundle((ArrayList) WifiConnectivityManager.getScanResultCache(manager).getList(), WifiConnectivityManager.getRemainTimes(manager)));
        } else {
            LogUtils.d("mGetScanResultCallBack is null");
        }

    }

    @Override
    public final void onError(final MSmartError error) {
        // Scan errors go to the same scan callback through Util.callOnFailure, and the cache and
        // remaining count are left as they were.
        Util.callOnFailure(WifiConnectivityManager.getScanCallback(manager), error);
    }
}
