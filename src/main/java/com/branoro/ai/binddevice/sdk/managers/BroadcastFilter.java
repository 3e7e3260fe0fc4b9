/*
 * Selects discovered BroadcastDevice entries that match any of a set of rules. addRules records
 * allowed values per rule key. filterResults keeps each device whose device ID or SN equals a
 * recorded value or whose SSID matches one ignoring case, and keeps every device when the ALL rule
 * is present. Rules combine as a union, and the output keeps the input order with each device at
 * most once.
 */
package com.branoro.ai.binddevice.sdk.managers;

import com.branoro.ai.binddevice.sdk.datas.BroadcastDevice;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广播过滤器
 * 过滤规则  DID/SSID/SN/ALL
 */

public class BroadcastFilter {

    private static final String TAG = "BroadcastFilter";

    public static final String FILTER_DID = "DID";
    public static final String FILTER_SSID = "SSID";
    public static final String FILTER_SN = "SN";
    public static final String FILTER_ALL = "ALL";
    public static final String NO_VALUE = "";


    //规则map
    private HashMap<String, List<String>> mFilterMap = null;

    public BroadcastFilter() {
        mFilterMap = new HashMap<>();
    }

    /**
     * addRule: 添加规则
     * BroadcastFilter.FILTER_ALL, BroadcastFilter.NO_VALUE (留空即可)
     * BroadcastFilter.FILTER_DID, "DID xxx" (填写目标设备ID)
     * BroadcastFilter.FILTER_SSID, “SSIDxxx” (填写目标SSID)
     * BroadcastFilter.FILTER_SN, "SN xxx" (填写目标SN号)
     *
     * @param rules 要判断规则
     * @param value 要匹配的值
     */
    public void addRules(String rules, String value) {
        // rules must be non-null, since equals is called on it; any key other than the four
        // constants raises InvalidParameterException.
        if (!(rules.equals(FILTER_DID) || rules.equals(FILTER_SSID) || rules.equals(FILTER_ALL) || rules.equals(FILTER_SN))) {
            LogUtil.e(TAG, "action is invalid");
            throw new InvalidParameterException("addRules failed : rules or value is invalid");
        }
        LogUtil.d(TAG, "put rules : rules = " + rules + "  value = " + value);
        // The ALL rule stores an empty list and ignores value. Other rules append value unless it
        // is already listed, so adding the same pair twice keeps one entry.
        if (rules.equals(FILTER_ALL)) {
            if (!mFilterMap.containsKey(rules)) {
                mFilterMap.put(rules, new ArrayList<String>());
            }
        } else {


            if (mFilterMap.containsKey(rules)) {
                if (!mFilterMap.get(rules).contains(value)) {
                    mFilterMap.get(rules).add(value);
                }
            } else {
                List<String> filterList = new ArrayList<String>();
                filterList.add(value);
                mFilterMap.put(rules, filterList);
            }
        }
    }

    /**
     * 过滤结果
     *
     * @param resultList 未过滤设备列表
     * @return 过滤后的设备列表
     */
    public List<BroadcastDevice> filterResults(List<BroadcastDevice> resultList) {
        // A null input yields null. A filter with no rules yields an empty list, because the key
        // loop never runs.
        if (resultList == null) {
            return null;
        }
        LogUtil.d(TAG, "start filter");
        List<BroadcastDevice> outputList = new ArrayList<BroadcastDevice>();
        for (BroadcastDevice info : resultList) {
            // Example: with rules SSID "abc" and SN "123", a device with SSID "ABC" passes the
            // case-insensitive SSID check, and a device matching only SN "123" passes the SN
            // check.
            for (String key : mFilterMap.keySet()) {
                if (key.equals(FILTER_DID)) {
                    List<String> valueList = mFilterMap.get(key);
                    // Stored values must be non-null, because equals is called on each of them.
                    for (String filterVal : valueList) {
                        if (filterVal.equals(info.mDeviceId)) {
                            if (!outputList.contains(info)) {
                                LogUtil.d(TAG, "find result equals to DID=" + info.mDeviceId);
                                outputList.add(info);
                            }

                        }
                    }
                } else if (key.equals(FILTER_SSID)) {
                    List<String> valueList = mFilterMap.get(key);
                    for (String filterVal : valueList) {
                        if (filterVal.equalsIgnoreCase(info.mSSID)) {
                            if (!outputList.contains(info)) {
                                LogUtil.d(TAG, "find result equals to SSID=" + info.mSSID);
                                outputList.add(info);
                            }
                        }
                    }
                } else if (key.equals(FILTER_SN)) {
                    List<String> valueList = mFilterMap.get(key);
                    for (String filterVal : valueList) {
                        if (filterVal.equals(info.mSN)) {
                            if (!outputList.contains(info)) {
                                LogUtil.d(TAG, "find result equals to mSN=" + info.mSN);
                                outputList.add(info);
                            }
                        }
                    }

                } else {
                    // Only the ALL key reaches this branch, since addRules accepts no other key.
                    if (!outputList.contains(info)) {
                        outputList.add(info);
                    }

                }
            }
        }
        return outputList;
    }
}
