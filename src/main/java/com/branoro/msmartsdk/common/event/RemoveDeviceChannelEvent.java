package com.branoro.msmartsdk.common.event;

import com.branoro.msmartsdk.common.datas.DataDevice;

/** Asks the transport to drop the channel of an appliance. */
public class RemoveDeviceChannelEvent {

    private final DataDevice device;

    public RemoveDeviceChannelEvent(DataDevice device) {
        this.device = device;
    }

    public DataDevice getDataDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "RemoveDeviceChannelEvent<" + device + ">";
    }
}
