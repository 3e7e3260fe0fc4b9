/*
 * Carries the appliance the cloud reports online; the device is fixed at construction, and
 * toString wraps the device's own toString in the event name.
 */
package com.branoro.msmartsdk.common.event;

import com.branoro.msmartsdk.common.datas.DataDevice;

/** Posted when the cloud reports an appliance online. */
public class MakeWanDeviceOnlineEvent {

    private final DataDevice device;

    public MakeWanDeviceOnlineEvent(DataDevice device) {
        this.device = device;
    }

    public DataDevice getDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "MakeWanDeviceOnlineEvent<" + device + ">";
    }
}
