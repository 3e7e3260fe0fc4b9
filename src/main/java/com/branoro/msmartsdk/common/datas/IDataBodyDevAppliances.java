package com.branoro.msmartsdk.common.datas;

/**
 * Marks bodies sent to the appliance itself (the 0xAA frame inside a message).
 */
public interface IDataBodyDevAppliances {
}
