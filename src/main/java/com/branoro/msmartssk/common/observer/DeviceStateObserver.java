/*
 * Pairs a receiver callback with the StateFilter that decides which events reach it.
 * DeviceStateSubject creates these in addReceiver and reads both fields when it dispatches.
 */
package com.branoro.msmartssk.common.observer;

public class DeviceStateObserver extends Observer {
    private DeviceStateReceiver mReceiver;
    private StateFilter mStateFilter;

    public DeviceStateObserver(DeviceStateReceiver receiver, StateFilter filter) {
        mReceiver = receiver;
        this.mStateFilter = filter;
    }

    public DeviceStateReceiver getReceiver() {
        return mReceiver;
    }

    public StateFilter getStateFilter() {
        return mStateFilter;
    }
}
