/*
 * Builds and sends control frames for a drum washer. Each setter takes a full state body,
 * overwrites one byte or nibble, and sends the whole body as message type 2, while getStates sends
 * the state class's query body as message type 3. Deprecated setters read the instance's shared
 * state field, which setDefaultState creates on demand. The overloads that take a raw uart frame
 * parse it into a fresh local state and leave the field untouched. Every other byte is copied from
 * the chosen state, so each frame repeats the current settings for all fields except the one being
 * changed.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaDurmWasherState;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.Map;

/**
 * Function:滚筒洗衣机
 */
public class MideaDurmWasher extends ExDataDevice {
    /**
     * Fixes the device type code and starts with an empty washer state, so the deprecated setters
     * have a body to copy even before any frame has been parsed.
     */
    public MideaDurmWasher() {
        deviceType = -37;
        state = new MideaDurmWasherState();
    }

    /**
     * The parent consumes the map first. The type code and a fresh state are then assigned after
     * it, replacing whatever the parent constructor may have set.
     */
    public MideaDurmWasher(Map<String, Object> map) {
        super(map);
        deviceType = -37;
        state = new MideaDurmWasherState();
    }

    /**
     * Sends the washer's query body as message type 3 and passes back whatever sendDataMessage
     * returns; nothing in this class reads that result.
     */
    @Override
    public int getStates() {
        byte[] uartMsgBody = MideaDurmWasherState.getQueryMessage();
        return sendDataMessage((byte) 3, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setPower(byte powerByte) {
        // Makes sure the state field is non-null, then copies its bytes; only index 1 is replaced
        // and every other byte is resent as the state holds it.
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[1] = powerByte;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setWorkStatus(byte workstatus) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[2] = workstatus;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setProgram(byte programType) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[4] = programType;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setAppointHour(byte appointHourByte) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[5] = appointHourByte;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setWaterLevel(byte type) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        // Water level lives in the low nibble of byte 6: the high nibble is kept and type is ORed
        // in, so 0x35 with type 0x02 gives 0x32. Type must stay within 0x0F, since any higher bits
        // would be ORed into the soak-count nibble.
        uartMsgBody[6] = (byte) ((uartMsgBody[6] & 0xF0) | type);
        sendDataMessage((byte) 2, uartMsgBody);
    }

    @Deprecated
    public void setSoakCount(byte soakCountByte){
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        // Soak count shares byte 6 but uses the high nibble: the low nibble is kept and the old
        // high nibble cleared, so the caller must pass the count already shifted. For example,
        // 0x35 with 0x20 gives 0x25, while a plain 0x02 would give 0x07 and land in the
        // water-level bits.
        uartMsgBody[6] = (byte) ((uartMsgBody[6] & 0xF) | soakCountByte);
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setTemperature(byte tempByte) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[7] = tempByte;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    @Deprecated
    public void setDehytrationSpeed(byte speedByte){
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[8] = speedByte;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    @Deprecated
    public void setLock(byte lockByte){
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[9] = lockByte;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setWashMin(byte washMin) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[10] = washMin;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setDehytrationiMin(byte dehytrationiMin) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[11] = dehytrationiMin;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setWashGear(byte type) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[12] = type;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 使用带 uart 参数的方法代替
     */
    @Deprecated
    public void setSoftyGear(byte type) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[13] = type;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * Parses the given raw frame, and when UartDataFormat.toObject yields null nothing is sent and
     * the call returns silently. The parsed state is a local variable that shadows the field, so
     * this call never updates the instance's state.
     */
    public void setPower(byte[] uart, byte power) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaDurmWasherState state = MideaDurmWasherState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[1] = power;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setWorkStatus(byte[] uart, byte workstatus) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaDurmWasherState state = MideaDurmWasherState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[2] = workstatus;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    /**
     * Same parse-then-patch flow as the uart setPower above; only index 4 of the copied body
     * changes.
     */
    public void setProgram(byte[] uart, byte programType) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaDurmWasherState state = MideaDurmWasherState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[4] = programType;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setAppointHour(byte[] uart, byte appointHourByte) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaDurmWasherState state = MideaDurmWasherState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[5] = appointHourByte;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setWaterLevel(byte[] uart, byte type) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaDurmWasherState state = MideaDurmWasherState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            // Same nibble merge as the deprecated setWaterLevel, applied to the state parsed from
            // the frame; type must fit in 0x0F.
            uartMsgBody[6] = (byte) ((uartMsgBody[6] & 0xF0) | type);
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setSoakCount(byte[] uart, byte soakCountByte) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaDurmWasherState state = MideaDurmWasherState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            // Same high-nibble merge as the deprecated setSoakCount, so the count must already be
            // shifted into bits 4 to 7.
            uartMsgBody[6] = (byte) ((uartMsgBody[6] & 0xF) | soakCountByte);
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setTemperature(byte[] uart, byte tempByte) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaDurmWasherState state = MideaDurmWasherState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[7] = tempByte;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setDehytrationSpeed(byte[] uart, byte speedByte) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaDurmWasherState state = MideaDurmWasherState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[8] = speedByte;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setLock(byte[] uart, byte lockByte) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaDurmWasherState state = MideaDurmWasherState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[9] = lockByte;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setWashMin(byte[] uart, byte washMin) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaDurmWasherState state = MideaDurmWasherState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[10] = washMin;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setDehytrationiMin(byte[] uart, byte dehytrationiMin) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaDurmWasherState state = MideaDurmWasherState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[11] = dehytrationiMin;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setWashGear(byte[] uart, byte type) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaDurmWasherState state = MideaDurmWasherState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[12] = type;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setSoftyGear(byte[] uart, byte type) {
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if (dataFormat != null) {
            MideaDurmWasherState state = MideaDurmWasherState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[13] = type;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    /**
     * Recreates an empty washer state only when the field is null; every deprecated setter calls
     * this first so state.getBytes() has an object to read. An existing state is left as is, so
     * those setters build on whatever values it already holds.
     */
    @Override
    protected void setDefaultState() {
        if (state == null) {
            state = new MideaDurmWasherState();
        }
    }
}
