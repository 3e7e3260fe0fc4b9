package com.branoro.msmartsdk.common.datas;

import com.branoro.msmartsdk.common.utils.Util;

/**
 * Raw-bytes form of a command-type body. The command type is kept, but the bytes are not parsed.
 */
public class DataBodyDevBytesAppliances extends DataBodyDevAppliances {
    public static final String NAME = "DataBodyDevBytesAppliances";

    private static final long serialVersionUID = -4665574633188341963L;

    public byte[] mBytes;

    public DataBodyDevBytesAppliances() {
        super();
    }

    public DataBodyDevBytesAppliances(byte commandType, byte[] bytes) {
        super(commandType);

        mBytes = bytes;
    }

    /**
     * Copies the command type and encodes the given body once; later changes to it are not seen
     * here.
     */
    public DataBodyDevBytesAppliances(DataBodyDevAppliances data) {
        super(data.mCommandType);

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
    public DataBodyDevAppliances toObject(byte[] bytes) {
        mBytes = bytes;

        return this;
    }
}
