package com.branoro.msmartsdk.common.datas;

import com.branoro.msmartsdk.common.utils.Util;

/**
 * Carries a body as raw bytes without parsing them, so any body can be sent or received as it is.
 */
public class DataBodyBytesAppliances extends DataBodyNetAppliances {
    public static final String NAME = "DataBodyNetBytesAppliances";

    public byte[] mBytes;

    public DataBodyBytesAppliances(){}
    public DataBodyBytesAppliances(byte[] bytes){
        super();
        mBytes = bytes;
    }

    public DataBodyBytesAppliances(DataBodyAppliances data){
        super();
        // Encodes the given body once, when constructed; later changes to that body are not seen
        // here.
        mBytes = data.toBytes();
    }

    @Override
    public String toString() {
        return new StringBuffer()
                .append(NAME).append('<')
                .append("mBytes:").append(Util.bytesToHexString(mBytes))
                .append(super.toString())
                .append('>')
                .toString();
    }

    @Override
    public byte[] toBytes() {
        // Returns the stored array itself, not a copy.
        return mBytes;
    }

    @Override
    public DataBodyAppliances toObject(byte[] bytes) {
        mBytes = bytes;
        return this;
    }
}
