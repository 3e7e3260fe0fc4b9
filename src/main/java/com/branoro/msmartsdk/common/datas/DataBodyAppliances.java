package com.branoro.msmartsdk.common.datas;

import java.io.Serializable;

/**
 * Body of a message: toBytes gives its wire form, toObject fills it from received bytes.
 */
public abstract class DataBodyAppliances implements Serializable {

    public abstract byte[] toBytes();

    public abstract DataBodyAppliances toObject(byte[] bytes);

    /** Creates the body class registered for a message or command type; null when it can't be made. */
    protected static Object newBody(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
