/*
 * Identifies an appliance by its id, a type byte, a protocol byte and a subtype, and extends Data
 * while implementing IDataAppliances. The constructors each fill a different subset of these
 * fields, and any field not passed keeps its Java default of 0 or null. toString lists all four
 * fields and then adds the parent's text.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;

public class DataAppliances extends Data implements IDataAppliances {

    private static final long serialVersionUID = 1552489566235802004L;

    public static final String NAME = "DataAppliances";

    public String mDeviceID;
    public short mDeviceSubType;
    public byte mDeviceType;
    public byte mDeviceProtocol;

    public DataAppliances() {

    }

    /**
     * Takes its arguments in the order type, id, protocol, subtype; the next constructor takes id,
     * type, subtype, protocol, and the different parameter types keep the two overloads apart.
     */
    public DataAppliances(byte deviceType, String deviceID, byte deviceProtocol, short deviceSubType) {
        this.mDeviceType = deviceType;
        this.mDeviceID = deviceID;
        this.mDeviceProtocol = deviceProtocol;
        this.mDeviceSubType = deviceSubType;
    }
    public DataAppliances(String deviceID,  byte deviceType,  short deviceSubType,byte deviceProtocol) {
        this.mDeviceType = deviceType;
        this.mDeviceID = deviceID;
        this.mDeviceProtocol = deviceProtocol;
        this.mDeviceSubType = deviceSubType;
    }
    public DataAppliances(DataAppliances dataAppliances) {
        // Copies by passing the source's fields to the four-argument constructor in type, id,
        // protocol, subtype order.
        this(dataAppliances.mDeviceType, dataAppliances.mDeviceID, dataAppliances.mDeviceProtocol, dataAppliances.mDeviceSubType);
    }

    public DataAppliances(byte deviceType, String deviceID, byte deviceProtocol) {
        this.mDeviceType = deviceType;
        this.mDeviceID = deviceID;
        this.mDeviceProtocol = deviceProtocol;
    }

    /**
     * Leaves the protocol at 0; the short parameter is what picks this overload over the
     * byte-protocol one, so callers must pass a short.
     */
    public DataAppliances(byte deviceType, String deviceID, short deviceSubType) {
        this.mDeviceType = deviceType;
        this.mDeviceID = deviceID;
        this.mDeviceSubType = deviceSubType;
    }
    public DataAppliances(byte deviceType, String deviceID) {
        this.mDeviceType = deviceType;
        this.mDeviceID = deviceID;
    }
    /**
     * Sets only the id; the type, protocol and subtype stay 0.
     */
    public DataAppliances(String deviceID) {
        this.mDeviceID = deviceID;
    }

    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        str
                .append("DataAppliances<")
                .append("mDeviceType:").append(mDeviceType).append(",")
                .append("mDeviceID:").append(mDeviceID).append(",")
                .append("mDeviceProtocol:").append(mDeviceProtocol).append(",")
                .append("mDeviceSubType:").append(mDeviceSubType)
                .append(super.toString())
                .append(">");
        return str.toString();
    }
}
