/*
 * Abstract base for appliance message bodies: each subclass writes itself to bytes through toBytes
 * and fills itself from received bytes through toObject.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;

public abstract class DataBodyAppliances extends Data implements IDataBodyAppliances {

    private static final long serialVersionUID = -6719541467016999157L;

    public static final String NAME = "DataBodyAppliances";

    abstract public byte[] toBytes();

    /**
     * Returns a body object, so an implementation can hand back itself after parsing, as the
     * raw-bytes subclass does.
     */
    abstract public DataBodyAppliances toObject(byte[] bytesData);

    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("DataBodyAppliances<")
                .append(super.toString())
                .append(">");
        return str.toString();
    }

}
