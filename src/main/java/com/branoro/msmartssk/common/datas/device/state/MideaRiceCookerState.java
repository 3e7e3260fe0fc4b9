/*
 * Holds a rice cooker's mode and work status and builds command frames for them. setMode and
 * setWorkStatus each build a new 25-byte frame and store it in msgbody, which getBytes returns as
 * is, so getBytes returns null until one of them has run. fromBytes updates only mode from
 * received frames, and compare always returns 0.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * 美的电饭煲设备状态
 */

public class MideaRiceCookerState extends DataDeviceState {

    public static final byte MODE_COOK_RICE = 0x02; //煮饭模式
    public static final byte MODE_COOK_CONGEE = 0x06; //煮粥模式
    public static final byte MODE_STEW_SOUP = 0x07; //煲汤模式
    public static final byte MODE_STEWING = 0x08; //炖模式
    public static final byte MODE_MAKE_CAKE = 0x0a; //做蛋糕模式
    public static final byte WORK_STATUS_CANCEL = 0x1b; //取消
    private byte mode; //模式
    private byte workStatus; //工作状态
    private byte[] msgbody; //待发送的消息体

    public int getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        msgbody = new byte[25];
        msgbody[0] = (byte) 0xaa;
        msgbody[1] = 0x55;
        msgbody[2] = 1;
        msgbody[4] = 25;
        msgbody[5] = 2;
        msgbody[6] = mode;
        msgbody[8] = 2;
        msgbody[11] = 1;
        msgbody[13] = 1;
        // The check byte is still zero when summed, so it does not affect the result.
        msgbody[msgbody.length - 1] = calculateCheckCode(msgbody);
        this.mode = mode;
    }

    public byte getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(byte workStatus) {
        msgbody = new byte[25];
        msgbody[0] = (byte) 0xaa;
        msgbody[1] = 0x55;
        msgbody[2] = 1;
        msgbody[4] = 25;
        msgbody[5] = 2;
        msgbody[6] = workStatus;
        msgbody[msgbody.length - 1] = calculateCheckCode(msgbody);
        // Work status and mode share offset 6 in the frame, and cancel also clears mode to 0.
        if(workStatus == WORK_STATUS_CANCEL)
            mode = 0;
        this.workStatus = workStatus;
    }

    public MideaRiceCookerState() {
        deviceType = (byte) 0xEA;
        requestType = 100;
    }

    @Override
    public int compare(DataDeviceState other) {
        return 0;
    }

    @Override
    public byte[] getBytes() {
        return msgbody;
    }

    @Override
    public void fromBytes(byte[] msg, int type) {
        // Frames under 30 bytes are ignored. Type 3 reads mode at offset 58, types 2 and 4 read it
        // at offset 6, and workStatus is never updated here.
        if (msg == null || msg.length < 30)
            return;
        {
            if (type == 3 && msg.length > 58) {
                mode = msg[58];
            } else if (type == 2 && msg.length > 6) {
                mode = msg[6];
            }
            else if (type == 4 && msg.length > 6) {
                mode = msg[6];
            }
        }
    }

    private byte calculateCheckCode(byte[] msgbody) {
        int checksum = 0;
        int i;
        if (msgbody != null) {
            for (i = 0; i < msgbody.length; ++i)
                checksum += (int)msgbody[i];
        }
        // ~sum + 1 is the negated sum, so all bytes together add to a multiple of 256. For a
        // cancel frame the other bytes sum to 54, so the check byte is 0xCA.
        byte checkCode = (byte)((~checksum) + 1);
        return checkCode;
    }

    public static byte[] getQueryMessage() {
        byte[] msg = new byte[23];
        msg[0] = (byte)0xaa;
        msg[1] = 0x55;
        msg[2] = 0x01;
        msg[4] = 0x17;
        msg[5] = 0x02;
        msg[6] = 0x52;
        msg[7] = (byte)0xc3;
        // The last byte is a fixed value here, not computed by calculateCheckCode.
        msg[msg.length -1] = (byte)0xd2;
        return msg;
    }

    public static MideaRiceCookerState fromUartData(UartDataFormat msg) {
        if (msg == null)
            return null;
        int type = msg.messageTypeCode;
        MideaRiceCookerState state = new MideaRiceCookerState();
        state.fromBytes(msg.message, type);
        return state;
    }
}
