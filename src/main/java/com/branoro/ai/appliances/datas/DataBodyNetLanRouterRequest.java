/*
 * Parses a fixed 40-byte router message into 6 bytes of router ID text, a type flag byte, an SSID
 * length byte, the SSID, and the remaining bytes as reserve text.
 */
package com.branoro.ai.appliances.datas;

/** 
 * 设备-设备发送信号响应 
 */
public class DataBodyNetLanRouterRequest extends DataBodyNetAppliances {
    private static final long serialVersionUID = 1213271632483225011L;

    /** 消息包总长度 */
    public static final int LENGTH_TOTAL = 40;

    /** 路由标识 */
    public static final int LENGTH_ROUTER_ID = 6;

    /** 类型标识 */
    public static final int LENGTH_TYPE_FLAG = 1;

    /** SSID长度 */
    public static final int LENGTH_SSID_SIZE = 1;

    /** 路由标识 */
    public String mRouterID;

    /** 类型标识 */
    public byte mTypeFlag;

    /** SSID长度 */
    public byte mSSIDLength;

    /** SSID内容 */
    public String mSSID;

    /** 保留 */
    public String mReserve;

	public DataBodyNetLanRouterRequest()
	{}
	
	@Override
	public byte[] toBytes() {
		return null;
	}
	
	@Override
	public DataBodyAppliances toObject(byte[] data) {
	    // Null or any length other than 40 returns null without touching the fields.
	    if (data != null && data.length == LENGTH_TOTAL) {
	        mRouterID = new String(data, 0, LENGTH_ROUTER_ID);
	        mTypeFlag = data[LENGTH_ROUTER_ID];
	        mSSIDLength = data[LENGTH_ROUTER_ID + LENGTH_TYPE_FLAG];
	        // The SSID is read only when its length is 1 to 32, the bytes left after the 8-byte
	        // header; otherwise mSSID keeps its previous value.
	        if (mSSIDLength > 0 && mSSIDLength <= LENGTH_TOTAL - LENGTH_ROUTER_ID - LENGTH_TYPE_FLAG - LENGTH_SSID_SIZE) {
	            mSSID = new String(data, LENGTH_ROUTER_ID + LENGTH_TYPE_FLAG + LENGTH_SSID_SIZE, mSSIDLength);
	        }
	        // The reserve length is 32 minus the SSID length read as unsigned; for example, an
	        // SSID length of 10 leaves 22 reserve bytes read from offset 18. A length of 32 or
	        // more leaves no reserve.
	        int nReserveLength = LENGTH_TOTAL - LENGTH_ROUTER_ID - LENGTH_TYPE_FLAG - LENGTH_SSID_SIZE - (mSSIDLength & 0xFF);
	        if (nReserveLength > 0) {
	            mReserve = new String(data, LENGTH_TOTAL - nReserveLength, nReserveLength);
	        }
	    } else {
	        return null;
	    }
		return this;
	}

}
