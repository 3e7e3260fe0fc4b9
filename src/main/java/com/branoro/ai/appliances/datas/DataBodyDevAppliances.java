/*
 * Maps command types to reply body classes in a static table that is filled when the class loads,
 * so getBody can turn a reply's command type into a fresh body object that parses it. putBody adds
 * an entry, or replaces the entry already held for that type. Any class registered must be a
 * DataBodyDevAppliances subclass, or the cast in getBody throws. The raw bytes of a message are
 * held through setBytes and getBytes.
 */
package com.branoro.ai.appliances.datas;

import android.util.SparseArray;

import com.branoro.ai.binddevice.sdk.utility.HelperReflect;

/**
 * Body of an appliance (UART) message: its command type, and the body classes that parse a
 * reply, by command type (with the sub command in the second byte).
 */
public class DataBodyDevAppliances extends DataBodyAppliances implements IDataBodyDevAppliances {
    private static final long serialVersionUID = 2694028319873212406L;
    public static final String NAME = "DataBodyDevAppliances";
    private static final SparseArray<String> bodyClassNames = new SparseArray<String>();

    public byte mCommandType;
    private byte[] bytes;

    static {
        putBody(CMD_GET_SN, DataBodyDevGetDevSNResponse.class.getName());
        putBody(CMD_DEV_INFORMATION, DataBodyDevGetInformationResponse.class.getName());
    }

    public DataBodyDevAppliances() {
    }

    public DataBodyDevAppliances(byte commandType) {
        mCommandType = commandType;
    }

    @Override
    public byte[] toBytes() {
        return new byte[] {0};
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

    public static void putBody(int cmdType, String bodyClass) {
        bodyClassNames.put(cmdType, bodyClass);
    }

    public static DataBodyDevAppliances getBody(int cmdType) {
        String className = bodyClassNames.get(cmdType);
        // An unregistered type gives null, so callers must check before parsing.
        return className == null ? null : (DataBodyDevAppliances) HelperReflect.getObject(className);
    }

    @Override
    public String toString() {
        // Output reads like "DataBodyDevAppliances<mCommandType:5", then the base class's text,
        // then ">". The byte prints as a signed decimal.
        return new StringBuffer().append(NAME).append("<mCommandType:").append(mCommandType).append(super.toString())
                .append(">").toString();
    }
}
