package com.branoro.msmartsdk.common.datas;

import com.branoro.msmartsdk.common.utils.Util;

/**
 * The device id arrives as 6 raw bytes and is kept as a hex string.
 */
public class DataBodyNetAssignDevIDResponse extends DataBodyNetAppliances {

    private static final long serialVersionUID = 1637071464280370423L;

    public static final int LENGTH_DEVICE_ID = 6;

    public String mDeviceID;

    @Override
    public byte[] toBytes() {
        return null;
    }


    @Override
    public DataBodyAppliances toObject(byte[] bytes) {

        // Any other length leaves mDeviceID unchanged.
        if(bytes != null && bytes.length == LENGTH_DEVICE_ID) {
            mDeviceID = Util.bytesToHexString(bytes);

        }
        return null;
    }
}
