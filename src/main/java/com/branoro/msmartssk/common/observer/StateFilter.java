/*
 * Describes which events a receiver wants: a set of action names, plus an optional key that must
 * match the event's key when both are given.
 */
package com.branoro.msmartssk.common.observer;

import java.util.Vector;

public class StateFilter {
    public static final String DEVICE_ONLINE_STATE = "action.device.online.state";
    public static final String DEVICE_RUNNING_STATE = "action.device.running.state";
    public static final String DEVICE_ERROR_STATE = "action.device.error.state";
    public static final String DEVICE_FAULT_INFO_STATE = "action.device.faultInfo.state";
    public static final String COMMON_MESSAGE_STATE = "common.message.state";
    private Vector<String> mVector = new Vector<>();
    private String mKey;

    public void addAction(String action) {
        // Duplicates are ignored and new actions go to the front, so getActions lists the most
        // recently added first.
        if (!mVector.contains(action)) {
            mVector.add(0, action);
        }
    }

    public void addKey(String key) {
        mKey = key;
    }

    /**
     * Returns the live vector itself, so a caller that changes it changes this filter.
     */
    public Vector<String> getActions() {
        return mVector;
    }

    public String getKey() {
        return mKey;
    }
}
