/*
 * Device-side body that holds raw bytes together with a command type, so a payload can be sent or
 * received without a typed class. toBytes and toObject pass the array through unchanged, and
 * toString prints it as hex.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.Util;

public class DataBodyDevBytesAppliances extends DataBodyDevAppliances {

    private static final long serialVersionUID = -4665574633188341963L;
    public static final String NAME = "DataBodyDevBytesAppliances";

    public byte[] mBytes;

    public DataBodyDevBytesAppliances() {

    }

    public DataBodyDevBytesAppliances(byte mCommandType, byte[] bytes) {
        super(mCommandType);
        this.mBytes = bytes;
    }

    /**
     * Turns a typed device body into raw form, keeping its command type and saving what its
     * toBytes returns when this object is built.
     */
    public DataBodyDevBytesAppliances(DataBodyDevAppliances dataBodyDev) {
        super(dataBodyDev.mCommandType);
        this.mBytes = dataBodyDev.toBytes();
    }

    @Override
    public byte[] toBytes() {
        return this.mBytes;
    }

    /**
     * Keeps the array reference and returns this; the command type is not changed.
     */
    @Override
    public DataBodyDevAppliances toObject(byte[] bytesData) {
        this.mBytes = bytesData;
        return this;
    }

    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("DataBodyDevBytesAppliances<").append("mBytes:").append(Util.bytesToHexString(mBytes)).append(super.toString()).append(">");
        return str.toString();
    }
}
