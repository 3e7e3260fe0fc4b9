package com.branoro.msmartsdk.common.event;

import com.branoro.msmartsdk.common.datas.DataPushApplianceStatusReport;

/** Posted when the cloud pushes an appliance's status frame. */
public class PushApplianceStatusReportEvent {

    private final DataPushApplianceStatusReport push;

    public PushApplianceStatusReportEvent(DataPushApplianceStatusReport push) {
        this.push = push;
    }

    public DataPushApplianceStatusReport getDataPush() {
        return push;
    }
}
