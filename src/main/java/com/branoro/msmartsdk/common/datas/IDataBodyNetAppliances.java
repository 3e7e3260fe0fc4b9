package com.branoro.msmartsdk.common.datas;

/**
 * Marks bodies for the Wi-Fi module (network layer), sent as raw fields.
 */
public interface IDataBodyNetAppliances {
}
