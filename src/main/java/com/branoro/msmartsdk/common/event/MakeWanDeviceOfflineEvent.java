package com.branoro.msmartsdk.common.event;

import com.branoro.msmartsdk.common.datas.DataDevice;

/** Posted when an appliance goes offline on the cloud; deviceInSQL tells whether it is still in the local database. */
public class MakeWanDeviceOfflineEvent {

    private final DataDevice device;
    private final boolean deviceInSQL;

    public MakeWanDeviceOfflineEvent(DataDevice device, boolean deviceInSQL) {
        this.device = device;
        this.deviceInSQL = deviceInSQL;
    }

    public DataDevice getDevice() {
        return device;
    }

    public boolean isDeviceInSQL() {
        return deviceInSQL;
    }

    @Override
    public String toString() {
        return "MakeWanDeviceOfflineEvent<" + device + ", inSQL:" + deviceInSQL + ">";
    }
}
