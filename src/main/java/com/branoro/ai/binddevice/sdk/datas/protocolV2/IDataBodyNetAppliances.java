package com.branoro.ai.binddevice.sdk.datas.protocolV2;

/**
 * Marks bodies for the Wi-Fi module (network layer), sent as raw fields.
 */
public interface IDataBodyNetAppliances {
}
