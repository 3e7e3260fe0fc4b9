package com.branoro.msmartsdk.common.event;

import com.branoro.msmartsdk.common.datas.DataDevice;

/** Posted when the TCP channel to an appliance was (or failed to be) connected. */
public class CreateDeviceChannelEvent {

    private final boolean success;
    private final DataDevice device;

    public CreateDeviceChannelEvent(boolean success, DataDevice device) {
        this.success = success;
        this.device = device;
    }

    public boolean isSuccess() {
        return success;
    }

    public DataDevice getDataDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "CreateDeviceChannelEvent<" + success + ", " + device + ">";
    }
}
