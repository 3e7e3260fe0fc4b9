/*
 * Keeps cached scan results in a concurrent map whose keys are matched against BSSIDs. It adds
 * linear lookups by SSID, a freshness check and a flat list export.
 */
package com.branoro.ai.binddevice.sdk.utility;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CacheScanResultMap extends ConcurrentHashMap<String, CacheScanResult> {

    public boolean isContainsSSID(String SSID) {
        for (CacheScanResult cacheScanResult : this.values()) {
            // Each lookup walks all values. If several keys hold the same SSID, whichever the map
            // iterates first is returned, and that order is not fixed.
            if (cacheScanResult.mScanResult.SSID.equals(SSID)) {
                return true;
            }
        }
        return false;
    }

    public boolean isContainsBSSID(String BSSID) {
        for (String bssid : this.keySet()) {
            // Gives the same answer as containsKey, reached by scanning every key.
            if (bssid.equals(BSSID)) {
                return true;
            }
        }
        return false;
    }

    public CacheScanResult getResultBySSID(String SSID) {
        for (CacheScanResult cacheScanResult : this.values()) {
            if (cacheScanResult.mScanResult.SSID.equals(SSID)) {
                return cacheScanResult;
            }
        }
        return null;
    }

    public boolean isCacheValid(){
        // An empty map counts as invalid.
        if(this.size() == 0){
            return false;
        }

        for (CacheScanResult cacheScanResult : this.values()) {
            // One fresh entry is enough to return true; stale entries are neither removed here nor
            // skipped by the other methods.
            if(cacheScanResult.isValid()){
                return true;
            }
        }
        return false;
    }

    public List<ScanResult> getList(){
        // Builds a new list each call, so changes to it don't touch the map.
        List<ScanResult> list = new ArrayList<ScanResult>();
        for (CacheScanResult cacheScanResult : this.values()) {
            list.add(cacheScanResult.mScanResult);
        }
        return list;
    }
}
