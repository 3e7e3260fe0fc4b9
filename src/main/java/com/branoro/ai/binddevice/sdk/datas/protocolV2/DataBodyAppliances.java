package com.branoro.ai.binddevice.sdk.datas.protocolV2;

import java.io.Serializable;

/**
 * Body of a message: toBytes gives its wire form, toObject fills it from received bytes.
 */
public abstract class DataBodyAppliances implements Serializable {

    public abstract byte[] toBytes();

    public abstract DataBodyAppliances toObject(byte[] bytes);
}
