package com.branoro.msmartsdk.common.event;

import com.branoro.msmartsdk.common.datas.DataDevice;

/** Posted when the cloud reports that an appliance was activated again. */
public class MakeApplianceReactivateEvent {

    private final DataDevice device;

    public MakeApplianceReactivateEvent(DataDevice device) {
        this.device = device;
    }

    public DataDevice getDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "MakeApplianceReactivateEvent<" + device + ">";
    }
}
