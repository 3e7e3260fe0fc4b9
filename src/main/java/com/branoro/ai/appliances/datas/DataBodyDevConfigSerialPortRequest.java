/*
 * Builds the 20-byte body for serial port configuration command 0x66.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.Util;

/**
 * 串口配置请求
 */
public class DataBodyDevConfigSerialPortRequest extends DataBodyDevAppliances {
    private static final long serialVersionUID = -8535481834756171588L;
    public byte serialPortNumber; //串口编号
    public byte autoMatch;//自匹配开关标志
    public  int baud;//波特率
    public byte parityCheck;//校验位
    public byte data;//数据位
    public byte stop;//停止位


    public DataBodyDevConfigSerialPortRequest() {

        mCommandType = 0x66;
    }

    @Override
    public byte[] toBytes() {
        // The auto-match flag goes at index 0 and the port number at index 1, the reverse of the
        // field order. Parity, data and stop bits go at 6 to 8, and bytes 9 to 19 stay zero.
        byte[] eventBytes = new byte[20];
        eventBytes[0] = autoMatch;
        eventBytes[1] = serialPortNumber;
        // Copies exactly four bytes into indexes 2 to 5, so intToBytes must return at least four.
        System.arraycopy(Util.intToBytes(baud), 0, eventBytes, 2, 4);
        eventBytes[6] = parityCheck;
        eventBytes[7] = data;
        eventBytes[8] = stop;
        return eventBytes;
    }
}
