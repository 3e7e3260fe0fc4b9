/*
 * Sends control frames for an electric fan by copying a full state body, changing one field and
 * sending it as message type 2. Power and mode share byte 4, with power in bit 0 and mode in bits
 * 1 to 7, so each of their setters masks out only its own bits. Deprecated setters read the shared
 * state field. The uart overloads parse the given frame into a local state and send nothing if
 * parsing returns null.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaElectricFanState;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.Map;

/**
 * Function:电风扇
 */
public class MideaElectricFan extends ExDataDevice {
    public MideaElectricFan() {
        state = new MideaElectricFanState();
        deviceType = -6;
    }

    public MideaElectricFan(Map<String, Object> devMap) {
        super(devMap);
        state = new MideaElectricFanState();
        deviceType = -6;
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setPower(byte powerByte) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        // Clears bit 0 and ORs in powerByte, so 0x05 with power 0 gives 0x04 and the mode bits
        // survive. powerByte should be 0 or 1, because any higher bits would merge into the mode.
        uartMsgBody[4] = (byte) ((uartMsgBody[4] & 0xFE) | powerByte);
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setMode(byte modeByte) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        // Keeps only bit 0 and ORs in the mode, so the mode value must already have bit 0 clear.
        // For example, 0x05 with mode 0x08 gives 0x09, and power stays on.
        uartMsgBody[4] = (byte) ((uartMsgBody[4] & 0x01) | modeByte);
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setGear(byte gearByte) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[5] = gearByte;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setSwingAngle(byte angelByte) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[8] = angelByte;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * Same byte-4 masking as the deprecated setPower, but the body comes from parsing the given
     * frame, and the instance's state field is not changed.
     */
    public void setPower(byte[] uart, byte powerByte) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaElectricFanState state = MideaElectricFanState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[4] = (byte) ((uartMsgBody[4] & 0xFE) | powerByte);
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setMode(byte[] uart, byte modeByte) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaElectricFanState state = MideaElectricFanState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[4] = (byte) ((uartMsgBody[4] & 0x01) | modeByte);
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setGear(byte[] uart, byte gearByte) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaElectricFanState state = MideaElectricFanState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[5] = gearByte;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setSwingAngle(byte[] uart, byte angelByte) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaElectricFanState state = MideaElectricFanState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[8] = angelByte;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    /**
     * Creates an empty fan state only when the field is null, so the deprecated setters never read
     * from a null state.
     */
    @Override
    protected void setDefaultState() {
        if (state == null) {
            state = new MideaElectricFanState();
        }
    }
}
