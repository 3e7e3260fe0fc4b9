package com.branoro.msmartsdk.common.datas;

/** The push that an appliance was activated: body field applianceId. */
public class DataPushApplianceActive extends DataPush {

    public String mApplianceId;

    @Override
    protected void parseBody() {
        Object id = getResponse().get("applianceId");
        mApplianceId = id == null ? null : String.valueOf(id);
    }
}
