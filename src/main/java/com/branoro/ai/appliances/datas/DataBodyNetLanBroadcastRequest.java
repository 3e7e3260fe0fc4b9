/*
 * Builds a discovery broadcast body: one device-type byte, one SSID length byte, then the SSID
 * bytes. mFrequency defaults to SEND_FREQUENCY (5000) and toString reports it, but it is not part
 * of the encoded bytes.
 */
package com.branoro.ai.appliances.datas;

/** 
 * 网关-网关发起广播发现设备请求 
 */
public class DataBodyNetLanBroadcastRequest extends DataBodyNetAppliances {
    private static final long serialVersionUID = 1213271632483225011L;

    /** 设备类型长度 */
    public static final int LENGTH_DEVICE_TYPE = 1;

    /** SSID长度 */
    public static final int LENGTH_SSID_SIZE = 1;

    /** 扫描频率 */
    public static final long SEND_FREQUENCY = 5000;

    /** 设备类型 */
    public byte mDeviceType;

    /** SSID长度 */
    public byte mSSIDLength;

    /** SSID内容 */
    public String mSSID;

    /** 发送频率 */
    public long mFrequency;

	public DataBodyNetLanBroadcastRequest()
	{
		mFrequency = SEND_FREQUENCY;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataBodyNetLanBroadcastRequest<");
		sb.append("mFrequency:");
		sb.append(mFrequency);
		sb.append("mDeviceType:");
		sb.append(mDeviceType);
		sb.append("mSSIDLength:");
		sb.append(mSSIDLength);
		sb.append("mSSID:");
		sb.append(mSSID);
		sb.append(super.toString());
		sb.append(">");
		return sb.toString();
	}

	@Override
    public byte[] toBytes() {
	    byte[] bs = null;
        if (mSSID != null) {
            // The length byte is computed from the encoded SSID, not from mSSIDLength; for
            // example, SSID "lab" gives {type, 3, 'l', 'a', 'b'}. Lengths over 127 wrap negative
            // in the signed byte.
            bs = new byte[LENGTH_DEVICE_TYPE + LENGTH_SSID_SIZE + mSSID.getBytes().length];
            bs[LENGTH_DEVICE_TYPE] = (byte)mSSID.getBytes().length;
            System.arraycopy(mSSID.getBytes(), 0, bs, LENGTH_DEVICE_TYPE + LENGTH_SSID_SIZE, mSSID.getBytes().length);
        } else {
            // With no SSID the body is just the type byte followed by a zero length byte.
            bs = new byte[LENGTH_DEVICE_TYPE + LENGTH_SSID_SIZE];
            bs[LENGTH_DEVICE_TYPE] = 0;
        }
        // The type byte is written after the branch so that both layouts share it at offset 0.
        bs[0] = mDeviceType;
        return bs;
    }
	
	@Override
	public DataBodyAppliances toObject(byte[] data) {
		return null;
	}

}
