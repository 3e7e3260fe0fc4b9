/*
 * Keeps the scan results that match any registered rule. addRules builds a map from one of four
 * rule names to a list of match strings. filterResults then tests each result against every rule
 * key, so the rules combine as OR. BSSID rules match exactly, SSID rules ignore case, and the
 * FILTER_MIDEA and FILTER_ROUTER rules hold no strings and split results by Utils.isMideaDevice on
 * the SSID. Rules must be added before filtering, and getRules hands out the live map.
 */
package com.branoro.ai.appliances.utilitys;

import com.branoro.ai.appliances.datas.BindScanResult;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 扫描热点结果过滤器，将过滤规则放在map中
 * map的key为BSSID、SSID、MIDEA、ROUTER四种类型中的一种，value为list对象，BSSID和SSID的key对应的value的元素分别是上述两项的过滤字符串，
 * 而MIDEA和ROUTER对应的value为空的list
 */
public class ScanResultFilter {
    private static final String TAG = "ScanResultFilter";

    public static final String NO_VALUE = "";
    public static final String FILTER_BSSID = "BSSID";
    public static final String FILTER_SSID = "SSID";
    public static final String FILTER_MIDEA = "MIDEA";
    public static final String FILTER_ROUTER = "ROUTER";

    private HashMap<String, List<String>> mFilterMap;

    public ScanResultFilter() {
        mFilterMap = new HashMap<>();
    }

    /**
     * Any name other than the four constants throws InvalidParameterException, and a null rules
     * name throws NullPointerException from equals. For BSSID and SSID, a repeated value is stored
     * only once.
     */
    public void addRules(String rules, String value) {
        if (!(rules.equals(FILTER_BSSID) || rules.equals(FILTER_SSID)
                || rules.equals(FILTER_MIDEA) || rules.equals(FILTER_ROUTER))) {
            LogUtil.e(TAG, "action is invalid");
            throw new InvalidParameterException("addRules failed : rules or value is invalid");
        }
        LogUtil.d(TAG, "put rules : rules = " + rules + "  value = " + value);
        if (rules.equals(FILTER_MIDEA) || rules.equals(FILTER_ROUTER)) {
            if (!mFilterMap.containsKey(rules)) {
                // The value is ignored for these two rules; the empty list only marks the rule as
                // active.
                mFilterMap.put(rules, new ArrayList<>());
            }
        } else if (mFilterMap.containsKey(rules)) {
            if (!mFilterMap.get(rules).contains(value)) {
                mFilterMap.get(rules).add(value);
            }
        } else {
            List<String> valueList = new ArrayList<>();
            valueList.add(value);
            mFilterMap.put(rules, valueList);
        }
    }

    public HashMap<String, List<String>> getRules() {
        return mFilterMap;
    }

    public List<BindScanResult> filterResults(List<BindScanResult> scanResultList) {
        // A null input returns null, while an empty rule map returns an empty list.
        List<BindScanResult> results = null;
        if (scanResultList == null) {
            return results;
        }
        LogUtil.d(TAG, "start filter");
        results = new ArrayList<>();
        for (BindScanResult resultItem : scanResultList) {
            // HashMap key order is unspecified but does not affect the output. Results keep the
            // input order because each item is tested against all rules before the next item.
            for (String ruleKey : mFilterMap.keySet()) {
                if (ruleKey.equals(FILTER_BSSID)) {
                    for (String bssid : mFilterMap.get(ruleKey)) {
                        if (bssid.equals(resultItem.getBSSID())) {
                            // The contains check relies on BindScanResult.equals. It keeps an item
                            // once even when several rules or duplicate values match it.
                            if (!results.contains(resultItem)) {
                                LogUtil.d(TAG, "find result equals to BSSID=" + resultItem.getBSSID());
                                results.add(resultItem);
                            }
                        }
                    }
                } else if (ruleKey.equals(FILTER_SSID)) {
                    for (String ssid : mFilterMap.get(ruleKey)) {
                        if (ssid.equalsIgnoreCase(resultItem.getSSID())) {
                            if (!results.contains(resultItem)) {
                                LogUtil.d(TAG, "find result equals to SSID=" + resultItem.getSSID());
                                results.add(resultItem);
                            }
                        }
                    }
                } else if (ruleKey.equals(FILTER_MIDEA)) {
                    if (Utils.isMideaDevice(resultItem.getSSID()) && !results.contains(resultItem)) {
                        LogUtil.d(TAG, "find midea result ");
                        results.add(resultItem);
                    }
                } else {
                    // Only FILTER_ROUTER reaches this branch, since addRules admits no other key.
                    // It keeps the results that FILTER_MIDEA would reject, so registering both
                    // keeps results from either branch.
                    if (!Utils.isMideaDevice(resultItem.getSSID()) && !results.contains(resultItem)) {
                        LogUtil.d(TAG, "find router result ");
                        results.add(resultItem);
                    }
                }
            }
        }
        return results;
    }
}
