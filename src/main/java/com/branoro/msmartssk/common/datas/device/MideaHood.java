/*
 * Sends commands for a range hood. Setters copy a state body, change one field and send it as
 * message type 2, while getStates sends a 31-byte all-zero body as message type 3 rather than a
 * query built by the state class. Byte 1 packs two fields, floodlight in the high nibble and mode
 * in the low nibble, and bytes 2 and 3 hold work minutes and seconds. Deprecated setters use the
 * shared state field. The uart overloads parse the given frame into a local state and send nothing
 * if parsing yields null.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaHoodState;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.Map;

/**
 * Function:烟机
 */
public class MideaHood extends ExDataDevice {

    public MideaHood(){
        deviceType = -74;
        state = new MideaHoodState();
    }

    public MideaHood(Map<String, Object> devMap) {
        super(devMap);
        deviceType = -74;
        state = new MideaHoodState();
    }

    @Override
    public int getStates() {
        byte[] uartMsgBody = new byte[31];
        return sendDataMessage((byte) 3, uartMsgBody);
    }

    @Override
    protected void setDefaultState() {
        if(state == null)
            state = new MideaHoodState();
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setWorkStatus(byte workstatus) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[0] = workstatus;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setFloodlight(byte light) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        // Keeps the low nibble, which holds the mode, and clears the old high nibble. Light is
        // ORed in, so it must already be shifted into the high nibble: 0x03 with 0x10 gives 0x13.
        uartMsgBody[1] =  (byte)((uartMsgBody[1] &0x0F) | light);
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setMode(byte mode) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        // Keeps the high nibble, which holds the floodlight, and ORs the mode into the cleared low
        // nibble, so 0x13 with mode 0x05 gives 0x15; mode must fit in 0x0F.
        uartMsgBody[1] =  (byte)((uartMsgBody[1] &0xF0) | mode);
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setWorkTime(byte workMin,byte workSecond) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[2] = workMin ;
        uartMsgBody[3] = workSecond;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    public void setWorkStatus(byte[] uart, byte workstatus) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaHoodState state = MideaHoodState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[0] = workstatus;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setFloodlight(byte[] uart, byte light) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaHoodState state = MideaHoodState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[1] =  (byte)((uartMsgBody[1] &0x0F) | light);
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setMode(byte[] uart, byte mode) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaHoodState state = MideaHoodState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[1] =  (byte)((uartMsgBody[1] &0xF0) | mode);
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setWorkTime(byte[] uart, byte workMin,byte workSecond) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaHoodState state = MideaHoodState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            // Both time bytes are written into the same body, so minutes and seconds always go out
            // together in one frame.
            uartMsgBody[2] = workMin ;
            uartMsgBody[3] = workSecond;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }


    /**
     * Adds nothing of its own, so the hood is printed exactly as the parent formats it.
     */
    @Override
    public String toString(){
        return super.toString();

    }
}
