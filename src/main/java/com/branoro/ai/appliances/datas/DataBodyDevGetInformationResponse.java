/*
 * Parses the appliance information response: it keeps the raw body, logs it as spaced hex, and
 * decodes the type and subtype.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;

/**
 * Describe: 获取电器设备信息响应
 */
public class DataBodyDevGetInformationResponse extends DataBodyDevAppliances {

    private static final long serialVersionUID = 8914814495213762239L;

    public byte mDeviceType; //设备类型
    public byte[] mData; // 四字节设备subtype 第一字节表示设备类型
    public short mDeviceSubType; //设备子类型

    public DataBodyDevGetInformationResponse() {
    }

    public DataBodyDevGetInformationResponse(byte commandType) {
        super(commandType);
    }

    /**
     * Needs at least 4 bytes, or indexing throws. If bytes 2 and 3 are 0x34 and 0x12, the subtype
     * is 0x1234; masking byte 2 stops its sign bits from spreading into the high byte.
     */
    @Override
    public DataBodyDevGetInformationResponse toObject(byte[] bytesData) {
        this.mData = bytesData;
        HelperLog.i("A0",Util.bytesToSpaceHexString(mData));
        mDeviceType = bytesData[1];
        // 子类型为小端序: 低字节在前
        mDeviceSubType = (short) (bytesData[3]<<8|(bytesData[2] & 0xFF));
        return this;
    }

}
