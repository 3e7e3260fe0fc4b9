/*
 * Extends the device record with a device name, an SSID and two online flags for WAN and LAN, both
 * false until set.
 */
package com.branoro.ai.appliances.datas;

public class DataCardAppliances extends DataAppliances implements
		IDataBodyAppliances {
    private static final long serialVersionUID = -9128714328153049860L;

    public DataCardAppliances(byte deviceType, byte deviceProtocol,String deviceID) {
		super(deviceType,deviceID,deviceProtocol);
	}

	public DataCardAppliances(byte deviceType, byte deviceProtocol, String deviceID, short deviceSubType) {
		super(deviceType, deviceID, deviceProtocol, deviceSubType);
	}

	/**
	 * Only this constructor fills mDeviceName and mSsid; the other two leave them null.
	 */
	public DataCardAppliances(String deviceName, byte deviceType, byte deviceProtocol, String deviceID, String ssid,short deviceSubType) {
        super(deviceType,deviceID,deviceProtocol,deviceSubType);
        mDeviceName = deviceName;
        mSsid = ssid;
    }

	public String mDeviceName;
	public String mSsid;
	public boolean mWanOnline = false;
	public boolean mLanOnline = false;


	
}
