package com.branoro.msmartsdk.common.datas;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetAppliances;

/** Tells the device that the identification by the SDK is sent; the body is the default single zero byte. */
public class DataBodyDevSendIdentification extends DataBodyNetAppliances {
}
