/*
 * Pairs a Wi-Fi ScanResult with the time it was wrapped, so callers can tell whether the scan is
 * still fresh.
 */
package com.branoro.ai.binddevice.sdk.utility;

import android.net.wifi.ScanResult;

public class CacheScanResult {

    private static String TAG = CacheScanResult.class.getSimpleName();
    //缓存时间 5s
    public long mCreateTime;
    public ScanResult mScanResult;

    public CacheScanResult(ScanResult scanResult) {
        mCreateTime = System.currentTimeMillis();
        mScanResult = scanResult;
    }

    public boolean isValid() {
        // Fresh for under 5000 ms after construction; e.g. an entry created at 10000 ms is valid
        // through 14999.
        return System.currentTimeMillis() - mCreateTime < 5000;

    }

    @Override
    public String toString() {
        // Reads mScanResult.SSID directly, so a null scan result throws here.
        return "CacheScanResult{" +
                "mCreateTime=" + mCreateTime +
                ", mScanResult=" + mScanResult.SSID +
                ", SystemTime=" + System.currentTimeMillis() +
                '}';
    }
}
