/*
 * Decodes the WiFi firmware version reply. From a body of at least 20 bytes it logs the bytes,
 * then turns the first six BCD bytes into the function code, the combined hardware/protocol
 * number, the version, the year and the week. A shorter or null body returns null and leaves the
 * fields unchanged.
 */
package com.branoro.ai.binddevice.sdk.datas.protocolV2;

import android.util.Log;

import com.branoro.ai.binddevice.sdk.utility.Utils;

public class DataBodyNetWifiFirmwareVersionResponse extends DataBodyNetAppliances {

    public final static int LENGTH_ALL = 20;

    public byte functionCode;
    public short hardwareAndProtocol;
    public byte version;
    public byte release_year;
    public byte release_weeks;

    @Override
    public DataBodyNetWifiFirmwareVersionResponse toObject(byte[] bytes) {


        if(bytes != null && bytes.length >= LENGTH_ALL){

            Log.i("WifiFirmwareVersion", Utils.bytesToSpaceHexString(bytes));

            Log.i("WifiFirmwareVersion", Utils.bytesToDecString(bytes));
            functionCode = fromBcd(bytes[0]);
            // Two BCD bytes join into one number, so 0x01 and 0x23 give 100*1 + 23 = 123.
            hardwareAndProtocol = (short) ( 100 * fromBcd(bytes[1]) + fromBcd(bytes[2])  ) ;
            version = fromBcd(bytes[3]);
            release_year = fromBcd(bytes[4]);
            release_weeks = fromBcd(bytes[5]);
        }
        else
            return null;


        return this;
    }

    // BCD byte to decimal value
    private byte fromBcd(byte bcd){
        // Each nibble is a decimal digit, so 0x25 gives 25; nibbles above 9 are not rejected, and
        // 0xFF gives 165, which the byte cast wraps to -91.
        return (byte)((((bcd & 0xF0) >> 4) * 10 ) + (bcd & 0x0F));
    }

    public byte getFunctionCode() {
        return functionCode;
    }

    public short getHardwareAndProtocol() {
        return hardwareAndProtocol;
    }

    public byte getVersion() {
        return version;
    }

    public byte getYear() {
        return release_year;
    }

    public byte getWeeks() {
        return release_weeks;
    }
}
