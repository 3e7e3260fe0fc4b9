/*
 * Serializable holder for one device's identifiers, state flags, names and type fields; homeid is
 * a boxed Long and may be null.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    public Long homeid;
    public String deviceId;
    public String SN;
    public boolean isActived;
    public boolean isAdded;
    public boolean isOnline;
    public String deviceName;
    public String ssid;

    public short deviceSubType;
    public String deviceType;
}
