/*
 * Decodes the firmware upgrade reply by keeping its first byte as result; a null or empty body
 * leaves result unchanged, and toObject always returns this.
 */
package com.branoro.ai.binddevice.sdk.datas.protocolV2;

public class DataBodyNetLanWifiFirmwareUpgradeResponse extends DataBodyNetAppliances {

    public byte result;

    @Override
    public DataBodyNetLanWifiFirmwareUpgradeResponse toObject(byte[] bytes) {
        if(bytes != null ){
            if( bytes.length > 0 )
                result = bytes[0];
        }

        return this;
    }

    public byte getResult() {
        return result;
    }
}
