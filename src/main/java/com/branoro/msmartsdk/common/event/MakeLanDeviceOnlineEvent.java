/*
 * Carries the appliance that answered on the LAN; the device reference is fixed at construction
 * and toString embeds the device's own toString.
 */
package com.branoro.msmartsdk.common.event;

import com.branoro.msmartsdk.common.datas.DataDevice;

/** Posted when an appliance answers on the LAN. */
public class MakeLanDeviceOnlineEvent {

    private final DataDevice device;

    public MakeLanDeviceOnlineEvent(DataDevice device) {
        this.device = device;
    }

    public DataDevice getDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "MakeLanDeviceOnlineEvent<" + device + ">";
    }
}
