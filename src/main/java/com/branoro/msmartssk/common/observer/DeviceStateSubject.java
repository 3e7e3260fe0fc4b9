/*
 * Dispatches device events to registered receivers. Each receiver is wrapped with its StateFilter
 * in a DeviceStateObserver and kept in the inherited observer list. An event map names its action
 * under "filter" and may carry a "key". A receiver is called when its filter lists that action and
 * the two keys do not conflict. Only the map form of notifyObservers does anything.
 */
package com.branoro.msmartssk.common.observer;

import java.util.Map;

public class DeviceStateSubject extends Subject {

    @Override
    public void notifyObservers() {
    }

    @Override
    public void notifyObservers(Map<String, Object> extras) {
        if (extras != null) {
            // A non-null map must hold a non-null "filter" entry, or toString throws
            // NullPointerException.
            String filter = extras.get("filter").toString();
            for (int i = 0; i < mObservers.size(); i++) {
                // Every list entry must be a DeviceStateObserver; an entry of another type added
                // through the base addObserver would fail this cast.
                DeviceStateObserver devObserver = (DeviceStateObserver) mObservers.get(i);
                if (devObserver != null
                        && devObserver.getStateFilter() != null
                        && devObserver.getStateFilter().getActions().contains(filter)) {
                    String key = devObserver.getStateFilter().getKey();
                    // An entry is skipped only when both keys are present and differ. A filter
                    // with no key, or an event with no key, still matches; filter key "A" against
                    // event key "B" is skipped.
                    if (key != null && extras.get("key") != null && !key.equals(extras.get("key"))) {
                        continue;
                    }
                    devObserver.getReceiver().onReceive(filter, extras);
                }
            }
        }
    }

    /**
     * Receivers are unique by equals. Registering the same receiver again with a new filter is
     * ignored, and the first filter stays.
     */
    public void addReceiver(DeviceStateReceiver receiver, StateFilter filter) {
        for (int i = 0; i < mObservers.size(); i++) {
            DeviceStateObserver devObserver = (DeviceStateObserver) mObservers.get(i);
            if (devObserver.getReceiver().equals(receiver)) {
                return;
            }
        }
        DeviceStateObserver observer = new DeviceStateObserver(receiver, filter);
        mObservers.add(observer);
    }

    /**
     * Removes only the first observer whose receiver is equal; an unknown receiver leaves the list
     * unchanged.
     */
    public void deleteReceiver(DeviceStateReceiver receiver) {
        for (int i = 0; i < mObservers.size(); i++) {
            DeviceStateObserver devObserver = (DeviceStateObserver) mObservers.get(i);
            if (devObserver.getReceiver().equals(receiver)) {
                synchronized (this) {
                    mObservers.remove(i);
                }
                break;
            }
        }
    }
}
