/*
 * Builds the JSON strings handed to plugin pages from the SDK database, all keyed by the id that
 * userId() reads from the user manager. If that id can't be read, -1 is used and the queries run
 * with it. Both list builders treat a null list as empty and return "[]". A JSONException while
 * filling an item is printed and the item is still appended with the fields set before the
 * failure. Every value, ids and flags included, is written as a JSON string.
 */
package com.branoro.msmartsdk.middleware.plugin;

import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * What the plugin pages ask of the app through the bridge, as JSON text: the logged-in user, the
 * user's appliances and the user's homes, read from the SDK's database.
 */
public class PluginUtil {

    /**
     * Long.valueOf parses the user manager's id string; a NumberFormatException or any other
     * RuntimeException, such as a missing user manager, yields -1.
     */
    private static Long userId() {
        try {
            return Long.valueOf(MSmartSDK.getInstance().getUserManager().getUserId());
        } catch (RuntimeException e) {
            return -1L;
        }
    }

    public static String getUserDB() {
        JSONObject user = new JSONObject();
        try {
            // The id goes out as text, for example "-1" when no user id could be read.
            user.put("userId", String.valueOf(userId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user.toString();
    }

    public static String queryAllDevice() {
        JSONArray list = new JSONArray();
        List<DataDevice> devices = DBManager.getInstance().getDeviceDB().queryAllDevicesByUserId(userId());
        // Checking for null in the loop condition means a null list produces "[]" instead of an
        // exception.
        for (int i = 0; devices != null && i < devices.size(); i++) {
            DataDevice device = devices.get(i);
            JSONObject item = new JSONObject();
            try {
                item.put("applianceId", device.getDecDeviceId());
                // Two-digit upper-case hex with a 0x prefix: a type of 10 gives "0x0A"; values
                // needing more digits are not cut short.
                item.put("applianceType", "0x" + String.format("%02X", device.getType()));
                item.put("applianceSubType", String.valueOf(device.getSubType()));
                item.put("applianceName", device.getName());
                item.put("applianceSn", device.getSN());
                // Flags are sent as the strings "1" and "0", not as JSON booleans.
                item.put("onlineStatus", device.isOnline() ? "1" : "0");
                item.put("activeStatus", device.isActivated() ? "1" : "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Appended even after a failed put, so the page may get an item that is missing later
            // fields.
            list.put(item);
        }
        return list.toString();
    }

    public static String getHomeDB() {
        JSONArray list = new JSONArray();
        List<DataFamily> families = DBManager.getInstance().getFamilyDB().queryAllFamilies(userId());
        // A null family list yields "[]", as for devices.
        for (int i = 0; families != null && i < families.size(); i++) {
            DataFamily family = families.get(i);
            JSONObject item = new JSONObject();
            try {
                item.put("homeId", String.valueOf(family.getFamilyId()));
                item.put("homeName", family.getFamilyName());
                item.put("isDefault", family.isDefaultFamily() ? "1" : "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.put(item);
        }
        return list.toString();
    }
}
