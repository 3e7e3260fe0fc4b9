/*
 * Parses a device's reply to a discovery broadcast, laid out as 4 IP bytes, a 4-byte port, a
 * 32-byte SN, one SSID length byte and then the SSID. toObject fills the fields in that order and
 * returns this when the data passes the checks; otherwise it returns null.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.Util;

import java.net.InetAddress;

/** 设备-设备响应广播 */
public class DataBodyNetLanBroadcastResponse extends DataBodyNetAppliances {
    private static final long serialVersionUID = -4853148886358801337L;

    /** 设备IP长度 */
    public static final int LENGTH_DEVICE_IP = 4;

    /** 设备端口号长度 */
    public static final int LENGTH_DEVICE_PORT = 4;

    /** 设备SN长度 */
    public static final int LENGTH_DEVICE_SN = 32;

    /** SSID长度 */
    public static final int LENGTH_SSID_SIZE = 1;

    /** 设备IP地址 */
    public String mDeviceIP;

    /** 设备端口号 */
    public int mDevicePort;

    /** 设备SN */
    public String mDeviceSN;

	/** SSID长度 */
	public byte mSSIDLength;
	
	/** SSID内容 */
	public String mSSID;
	
	public DataBodyNetLanBroadcastResponse() {}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataBodyNetLanBroadcastResponse<");
		sb.append("mDeviceIP:");
		sb.append(mDeviceIP);
		sb.append("mDevicePort:");
		sb.append(mDevicePort);
		sb.append("mDeviceSN:");
		sb.append(mDeviceSN);
		sb.append("mSSID:");
		sb.append(mSSID);
		sb.append(super.toString());
		sb.append(">");
		return sb.toString();
	}

	@Override
	public byte[] toBytes() {
		return null;
	}
	
	@Override
	public DataBodyNetLanBroadcastResponse toObject(byte[] data) {
		// The minimum length is 4+4+32+1 = 41 bytes, which is the header with no SSID.
		if (data == null || data.length < LENGTH_DEVICE_IP + LENGTH_DEVICE_PORT + LENGTH_DEVICE_SN + LENGTH_SSID_SIZE) {
		    return null;
		}
		// The SSID length byte at offset 40 must be positive and must fit in the bytes after it;
		// for example, 46 bytes of data allow up to 5. Zero, and any byte value above 127 (read as
		// negative), is rejected.
		if (data[LENGTH_DEVICE_IP + LENGTH_DEVICE_PORT + LENGTH_DEVICE_SN] <= 0 || data[LENGTH_DEVICE_IP + LENGTH_DEVICE_PORT + LENGTH_DEVICE_SN] > 
		    data.length - LENGTH_DEVICE_IP - LENGTH_DEVICE_PORT - LENGTH_DEVICE_SN - LENGTH_SSID_SIZE) {
		    return null;
		}
        try {
            mDeviceIP = InetAddress.getByAddress(new byte[] {data[3], data[2], data[1], data[0]}).getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
		// The port bytes go to Util.bytesToInt in their original order, unlike the reversed IP
		// bytes.
		mDevicePort = Util.bytesToInt(new byte[] {data[LENGTH_DEVICE_IP], data[LENGTH_DEVICE_IP + 1], data[LENGTH_DEVICE_IP + 2], data[LENGTH_DEVICE_IP + 3]});
		mDeviceSN = new String(data, LENGTH_DEVICE_IP + LENGTH_DEVICE_PORT, LENGTH_DEVICE_SN);
		mSSIDLength = data[LENGTH_DEVICE_IP + LENGTH_DEVICE_PORT + LENGTH_DEVICE_SN];
		mSSID = new String(data, LENGTH_DEVICE_IP + LENGTH_DEVICE_PORT + LENGTH_DEVICE_SN + LENGTH_SSID_SIZE, mSSIDLength);
		return this;
	}

}
