/*
 * Collects match rules keyed by rule name and applies them to a scan result, keeping the devices
 * in their original order. addRules fills the rule map, and filterResults tests each device
 * against it through matches.
 */
package com.branoro.msmartsdk.common.utils;

import com.branoro.msmartsdk.common.datas.DataDevice;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Filter of the appliances a LAN scan found. Rules DID/SSID/SN/ALL; a device passes when any
 * value of any rule matches (SSID ignoring case). Without rules nothing passes.
 */
public class BroadcastFilter {

    public static final String FILTER_DID = "DID";
    public static final String FILTER_SSID = "SSID";
    public static final String FILTER_SN = "SN";
    public static final String FILTER_ALL = "ALL";

    /**
     * Maps each rule name to its values, without duplicates. ALL is stored with an empty list,
     * since its presence alone is the rule.
     */
    private final HashMap<String, List<String>> rules = new HashMap<>();

    public void addRules(String rule, String value) {
        // rule must be non-null and one of the four names, otherwise an InvalidParameterException
        // is thrown. value is not checked here.
        if (!(rule.equals(FILTER_DID) || rule.equals(FILTER_SSID) || rule.equals(FILTER_SN) || rule.equals(FILTER_ALL))) {
            throw new InvalidParameterException("addRules failed : rules or value is invalid");
        }
        if (!rules.containsKey(rule)) {
            rules.put(rule, new ArrayList<String>());
        }
        // Duplicate values are stored once: adding the same SN twice leaves a one-element list.
        if (!rule.equals(FILTER_ALL) && !rules.get(rule).contains(value)) {
            rules.get(rule).add(value);
        }
    }

    public List<DataDevice> filterResults(List<DataDevice> devices) {
        if (devices == null) {
            // A null list gives null, and an empty list gives an empty list.
            return null;
        }
        List<DataDevice> output = new ArrayList<>();
        for (DataDevice device : devices) {
            if (matches(device)) {
                output.add(device);
            }
        }
        return output;
    }

    private boolean matches(DataDevice device) {
        // ALL short-circuits every other rule, so once it is added every device passes.
        if (rules.containsKey(FILTER_ALL)) {
            return true;
        }
        // DID is compared with the decimal device id and SN exactly, and SSID ignoring case. A
        // null device field just fails to match.
        for (String value : get(FILTER_DID)) {
            if (value.equals(device.getDecDeviceId())) {
                return true;
            }
        }
        for (String value : get(FILTER_SSID)) {
            if (value.equalsIgnoreCase(device.getSSID())) {
                return true;
            }
        }
        for (String value : get(FILTER_SN)) {
            if (value.equals(device.getSN())) {
                return true;
            }
        }
        return false;
    }

    private List<String> get(String rule) {
        // A missing rule yields a new empty list, so matches can loop over any rule without a null
        // check.
        return rules.containsKey(rule) ? rules.get(rule) : new ArrayList<String>();
    }
}
