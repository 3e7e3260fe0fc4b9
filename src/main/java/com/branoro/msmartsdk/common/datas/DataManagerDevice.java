/*
 * Pairs a manager group code with one appliance type byte, both fixed at construction, and emits
 * them as a row keyed by the same manager_code column DataManager uses.
 */
package com.branoro.msmartsdk.common.datas;

import android.content.ContentValues;

import java.io.Serializable;

/** The link of an appliance type to its manager group. */
public class DataManagerDevice implements Serializable {

    private final Long managerCode;
    private final byte deviceType;

    public DataManagerDevice(Long managerCode, byte deviceType) {
        this.managerCode = managerCode;
        this.deviceType = deviceType;
    }

    public ContentValues getManagerDeviceEntity() {
        ContentValues values = new ContentValues();
        values.put("manager_code", managerCode);
        values.put("device_type", deviceType);
        return values;
    }
}
