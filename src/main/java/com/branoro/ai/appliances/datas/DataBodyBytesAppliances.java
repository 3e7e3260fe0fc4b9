/*
 * Wraps a raw byte array as a network-side body, so a payload can be carried without a typed
 * parser. toBytes and toObject pass the array through unchanged, and toString prints it as hex.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.Util;

public class DataBodyBytesAppliances extends DataBodyNetAppliances {

    private static final long serialVersionUID = 3501603609741820896L;

    public static final String NAME = "DataBodyNetBytesAppliances";


    public byte[] mBytes;

    public DataBodyBytesAppliances() {

    }

    public DataBodyBytesAppliances(byte[] bytes) {
        this.mBytes = bytes;
    }

    /**
     * Turns another body into raw form by calling its toBytes once, when this object is built.
     */
    public DataBodyBytesAppliances(DataBodyAppliances dataBodyAppliances) {

        this.mBytes = dataBodyAppliances.toBytes();
    }

    @Override
    public byte[] toBytes() {
        return this.mBytes;
    }

    /**
     * Keeps the given array by reference and returns this same instance, so the result can be used
     * in a chain.
     */
    @Override
    public DataBodyAppliances toObject(byte[] bytesData) {
        this.mBytes = bytesData;
        return this;
    }

    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("DataBodyNetBytesAppliances<").append("mBytes:").append(Util.bytesToHexString(mBytes)).append(super.toString()).append(">");
        return str.toString();
    }
}
