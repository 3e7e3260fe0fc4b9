/*
 * Extends DataAppliances with a second set of id, type, protocol and subtype fields, which stay at
 * their defaults.
 */
package com.branoro.ai.appliances.datas;

public class DataAppliancesSub extends DataAppliances {
    public short mDeviceSubType1;
    public byte mDeviceType1;
    public byte mDeviceProtocol1;
    public String mDeviceID1;

}
