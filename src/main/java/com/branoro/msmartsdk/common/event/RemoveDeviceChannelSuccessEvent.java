/*
 * Success counterpart of RemoveDeviceChannelEvent, with the same getter name getDataDevice; the
 * device is fixed at construction and toString embeds its own toString.
 */
package com.branoro.msmartsdk.common.event;

import com.branoro.msmartsdk.common.datas.DataDevice;

/** Posted when the channel of an appliance was dropped. */
public class RemoveDeviceChannelSuccessEvent {

    private final DataDevice device;

    public RemoveDeviceChannelSuccessEvent(DataDevice device) {
        this.device = device;
    }

    public DataDevice getDataDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "RemoveDeviceChannelSuccessEvent<" + device + ">";
    }
}
