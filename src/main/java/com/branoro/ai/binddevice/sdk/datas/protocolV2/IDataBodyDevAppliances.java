package com.branoro.ai.binddevice.sdk.datas.protocolV2;

/**
 * Marks bodies sent to the appliance itself (the 0xAA frame inside a message).
 */
public interface IDataBodyDevAppliances {
}
