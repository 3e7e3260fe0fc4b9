/*
 * Holds a device ID, a name and raw serial-number bytes, which start out null.
 */
package com.branoro.ai.appliances.datas;

public class Deviceinformation {
    public long deviceID;
    public byte[] deviceSN=null;
    public String deviceName;
}
