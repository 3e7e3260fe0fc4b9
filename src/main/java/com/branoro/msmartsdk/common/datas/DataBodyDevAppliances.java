package com.branoro.msmartsdk.common.datas;

import android.util.SparseArray;


/**
 * Base for bodies keyed by a command type. It keeps its own subtype-to-class table, separate from
 * the one in DataBodyNetAppliances.
 */
public class DataBodyDevAppliances extends DataBodyAppliances implements IDataBodyDevAppliances{

    public static final String NAME = "DataBodyDevAppliances";
    public static final String COMMAND_TYPE = NAME + "_CommandType";

    /**
     * Only set and read through setBytes and getBytes; toBytes below does not use it.
     */
    private byte[] bytes;

    private static SparseArray<String> bodyClassNames = new SparseArray();

    public DataBodyDevAppliances() {
    }

    public byte mCommandType;

    public DataBodyDevAppliances(byte commandType){
        mCommandType = commandType;
    }
    @Override
    public String toString() {
        return new StringBuffer()
                .append(NAME).append('<')
                .append("mCommandType").append(mCommandType)
                .append(super.toString())
                .append('>')
                .toString();
    }

    @Override
    public byte[] toBytes() {
        // The default encoding is a single zero byte. Subclasses with a real body override this.
        byte[] result = {0};
        return result;
    }

    @Override
    public DataBodyDevAppliances toObject(byte[] bytes) {
        return this;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }


    static {
        // -96 is the signed-byte value of 0xA0.
        putBody(7, "com.branoro.msmartsdk.common.datas.DataBodyDevGetDevSNResponse");
        putBody(-96, "com.branoro.msmartsdk.common.datas.DataBodyDevGetInformationResponse");

    }
    /**
     * Adding a subtype that is already registered replaces its class name.
     */
    public static void putBody(int msgSubType, String body) {
        bodyClassNames.put(msgSubType, body);
    }

    /**
     * Returns null when no class name is registered for the subtype. Otherwise a fresh instance is
     * built from the class name each call.
     */
    public static DataBodyDevAppliances getBody(int msgSubType) {
        DataBodyDevAppliances dataBody = null;
        String className = bodyClassNames.get(msgSubType);
        if (className != null) {
            dataBody = (DataBodyDevAppliances)newBody(className);
        }
        return dataBody;
    }
}
