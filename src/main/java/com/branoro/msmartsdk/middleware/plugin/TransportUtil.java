package com.branoro.msmartsdk.middleware.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web plugin pages on screen, by appliance id: each appliance's card page (transparent) and
 * its control panel page. A card page is refreshed when its control panel closes, and a changed
 * appliance id moves with its pages.
 */
public class TransportUtil {
    private static final Map<String, MyCardFragment> cardPages = new ConcurrentHashMap<String, MyCardFragment>();
    private static final Map<String, MyCardFragment> controlPages = new ConcurrentHashMap<String, MyCardFragment>();
    private static volatile String openedDeviceId;

    public static void insertMap(String deviceId, MyCardFragment fragment, boolean transparent) {
        if (deviceId != null && fragment != null) {
            (transparent ? cardPages : controlPages).put(deviceId, fragment);
        }
    }

    public static void removeMap(String deviceId, boolean transparent) {
        if (deviceId != null) {
            (transparent ? cardPages : controlPages).remove(deviceId);
        }
    }

    public static void refreshFragment(String deviceId) {
        MyCardFragment card = deviceId == null ? null : cardPages.get(deviceId);
        if (card != null) {
            card.onRefresh();
        }
    }

    public static void onRefreshFragment(String deviceId) {
        refreshFragment(deviceId);
    }

    /** The appliance whose page was last opened. */
    public static void openDeviceId(String deviceId) {
        openedDeviceId = deviceId;
    }

    /** The card pages by appliance id. */
    public static Map<String, MyCardFragment> getDeviceCardMap() {
        return cardPages;
    }

    /** The control panel pages by appliance id. */
    public static Map<String, MyCardFragment> getDeviceControlMap() {
        return controlPages;
    }

    public static void clearMap() {
        cardPages.clear();
        controlPages.clear();
    }

    public static void updateMapDeviceId(String newDeviceId, String oldDeviceId) {
        for (Map<String, MyCardFragment> pages : new Map[] {cardPages, controlPages}) {
            MyCardFragment page = oldDeviceId == null ? null : pages.remove(oldDeviceId);
            if (page != null && newDeviceId != null) {
                page.updateDeviceId(newDeviceId);
                pages.put(newDeviceId, page);
            }
        }
        if (oldDeviceId != null && oldDeviceId.equals(openedDeviceId)) {
            openedDeviceId = newDeviceId;
        }
    }
}
