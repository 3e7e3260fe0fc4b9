/*
 * Wraps one BindScanResult for a hotspot list. It adds a selected flag, passes the BSSID and SSID
 * through, maps the raw level to a bar count of 0 to 3 and marks encryption from the capability
 * text. isSuggestToSelect and the sort key from getCompareInfo are built from these values.
 */
package com.branoro.ai.appliances.utilitys;

import android.net.wifi.WifiManager;

import com.branoro.ai.appliances.datas.BindScanResult;

/**
 * @description 扫描热点结果实体类
 */
public class ScanResultContainer {

    private static final String TAG = "ScanResultContainer";
    private static final int MIN_LEVEL = 1;

    private boolean isSelected;

    private BindScanResult mBindScanResult;

    public ScanResultContainer(BindScanResult bindScanResult) {
        mBindScanResult = bindScanResult;
    }

    /**
     * A network is suggested only when its bar count is 2 or 3 and it is encrypted. For example,
     * level 3 with "[WPA2-PSK-CCMP]" gives true, and an open network never does.
     */
    public boolean isSuggestToSelect() {
        return getLevel() > MIN_LEVEL && isEncrypted();
    }

    /**
     * 用于比较先后顺序，信号较强且加密的路由器排在前面
     * @return 排序比较值
     */
    public String getCompareInfo() {
        // As strings, "0" sorts before "1", so suggested networks come first in any list ordered
        // by this key.
        return isSuggestToSelect() ? "0" : "1";
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getBSSID() {
        return mBindScanResult.getBSSID();
    }

    public String getSSID() {
        return mBindScanResult.getSSID();
    }

    public BindScanResult getBindScanResult() {
        return mBindScanResult;
    }

    public int getLevel() {
        // An Integer.MAX_VALUE level maps to -1, which is below every real bar count, so such
        // entries are never suggested.
        return mBindScanResult.getLevel() == Integer.MAX_VALUE ? -1
                : WifiManager.calculateSignalLevel(mBindScanResult.getLevel(), 4);
    }

    public boolean isEncrypted() {
        return mBindScanResult.getCapabilities().contains("WEP")
                || mBindScanResult.getCapabilities().contains("PSK")
                || mBindScanResult.getCapabilities().contains("EAP");
    }

    @Override
    public String toString() {
        return "ScanResultContainer{" +
                "mBindScanResult=" + mBindScanResult +
                ", isSelected=" + isSelected +
                '}';
    }
}
