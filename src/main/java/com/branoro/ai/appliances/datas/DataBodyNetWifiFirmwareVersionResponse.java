/*
 * Decodes a WiFi firmware version reply from BCD-coded bytes into plain numbers. It returns this
 * on success, or null when data is null or shorter than 20 bytes.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyNetWifiFirmwareVersionResponse extends
		DataBodyNetAppliances {
	public static final int LENGTH_ALL = 20; 
	public byte functionCode;
	public short hardwareAndProtocol;
	public byte version;
	public byte release_year;
	public byte release_weeks;
	
	public DataBodyNetWifiFirmwareVersionResponse toObject(byte[] data) {
		DataBodyNetWifiFirmwareVersionResponse object = null;

		// At least 20 bytes are required, but only the first six are read.
		if(data!=null && data.length>=LENGTH_ALL){
			functionCode = bcd2int(data[0]);
			// Two BCD bytes form a four-digit value, e.g. 0x12 and 0x34 give 12*100+34 = 1234.
			hardwareAndProtocol = (short)(bcd2int(data[1])*100 + bcd2int(data[2]));
			version = bcd2int(data[3]);
			release_year = bcd2int(data[4]);
			release_weeks = bcd2int(data[5]);
			object = this;
		}
		return object;
	}

    /**
     * Splits the byte into high and low nibbles and returns high*10+low, e.g. 0x25 gives 2*10+5 =
     * 25.
     */
    private byte bcd2int(byte bcd){
        byte high = (byte)((bcd&0xf0)>>4);
        byte low = (byte)(bcd&0x0f);
        byte ret = (byte)(high*10+low);
        return ret;
    }

}
