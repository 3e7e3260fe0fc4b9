package com.branoro.msmartsdk.common.datas;

/**
 * Body is the reserved byte alone when no firmware length is set. Otherwise it is the reserved
 * byte followed by the length in 4 bytes.
 */
public class DataBodyNetLanWifiFirmwareUpgradeRequest extends DataBodyNetAppliances {

    private int firmwareLength = 0;
    public byte reservd;

    public DataBodyNetLanWifiFirmwareUpgradeRequest(int length){
        super();
        firmwareLength = length;
    }

    public DataBodyNetLanWifiFirmwareUpgradeRequest(){
        super();
    }

    @Override
    public byte[] toBytes() {

        byte[] result;
        // A length of 0 means the 1-byte form is sent.
        if( firmwareLength == 0 ) {
            result = new byte[1];
            result[0] = reservd;
        }
        else
        {
            result = new byte[5];
            result[0] = reservd;

            // Big-endian: 0x00012345 is written as 00 01 23 45 in result[1..4].
            result[4] = (byte)(firmwareLength & 0xFF);
            result[3] = (byte)((firmwareLength >> 8) & 0xFF);
            result[2] = (byte)((firmwareLength >> 16) & 0xFF);
            result[1] = (byte)((firmwareLength >> 24) & 0xFF);
        }
        return result;

    }

}
