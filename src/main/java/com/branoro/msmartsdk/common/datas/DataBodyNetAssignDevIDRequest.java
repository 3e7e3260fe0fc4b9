package com.branoro.msmartsdk.common.datas;

import com.branoro.msmartsdk.common.utils.Util;

/**
 * Body layout: 32 bytes of serial number, then 6 bytes of device id, 38 bytes in all.
 */
public class DataBodyNetAssignDevIDRequest extends DataBodyNetAppliances {

    private static final long serialVersionUID = -2855074936475944440L;

    public static final int LENGTH_DEVICE_SN = 32;
    public static final int LENGTH_DEVICE_ID = 6;


    public String mDeviceSN;
    public String mDeviceID;

    @Override
    public byte[] toBytes() {

        // Unset fields stay zero, so a short or missing serial is padded with zero bytes.
        byte[] body = new byte[LENGTH_DEVICE_SN + LENGTH_DEVICE_ID];

        // A serial longer than 32 characters is left out entirely rather than cut.
        if( mDeviceSN != null && mDeviceSN.length() > 0 && mDeviceSN.length() <= LENGTH_DEVICE_SN )
        {
            byte[] deviceSN = mDeviceSN.getBytes();
            System.arraycopy(deviceSN, 0, body, 0, deviceSN.length);
        }

        if(mDeviceID != null && mDeviceID.length() > 0 )
        {
            // The id is a hex string, two characters per byte; 12 characters fill the 6-byte
            // field.
            byte[] deviceID = Util.hexStringToBytes(mDeviceID);
            System.arraycopy(deviceID, 0, body, LENGTH_DEVICE_SN, LENGTH_DEVICE_ID);
        }


        return body;
    }


    @Override
    public DataBodyAppliances toObject(byte[] bytes) {
        return null;
    }
}
