/*
 * Sends control frames for a heater by copying a state body, overwriting one byte and sending it
 * as message type 2. Power is at index 0, mode at 4, gear at 5 and temperature at 6. Deprecated
 * setters use the shared state field, which setDefaultState makes non-null. The uart overloads
 * parse the given frame into a local state and skip sending when parsing yields null.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaHeaterState;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.Map;

/**
 * Function:取暖器
 */
public class MideaHeater extends ExDataDevice {

    public MideaHeater(){
        deviceType = -5;
        state = new MideaHeaterState();
    }

    /**
     * The parent handles the map first; the type code and the fresh state assigned afterwards take
     * precedence over anything it set.
     */
    public MideaHeater(Map<String, Object> map) {
        super(map);
        deviceType = -5;
        state = new MideaHeaterState();
    }

    /**
     * @deprecated: 建议调用带 uart 参数的方法进行设置。
     */
    @Deprecated
    public void setPower(byte powerByte){
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[0] = powerByte;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 建议调用带 uart 参数的方法进行设置。
     */
    @Deprecated
    public void setMode(byte modeByte){
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[4] = modeByte;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 建议调用带 uart 参数的方法进行设置。
     */
    @Deprecated
    public void setGear(byte gearByte){
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[5] = gearByte;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * @deprecated: 建议调用带 uart 参数的方法进行设置。
     */
    @Deprecated
    public void setTemperature(byte temperatureByte){
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        // The temperature is stored with an offset of 41, so 24 becomes 65. The sum is cast back
        // to byte, so inputs above 86 wrap negative: 100 gives 141, which is stored as -115
        // (0x8D).
        uartMsgBody[6] = (byte) (temperatureByte + 41);
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * Only the state parsed from the frame is modified and sent; the instance's own state field
     * keeps its previous contents.
     */
    public void setPower(byte[] uart,byte powerByte){
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if(dataFormat != null){
            MideaHeaterState state = MideaHeaterState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[0] = powerByte;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setMode(byte[] uart,byte modeByte){
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if(dataFormat != null){
            MideaHeaterState state = MideaHeaterState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[4] = modeByte;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setGear(byte[] uart,byte gearByte){
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if(dataFormat != null){
            MideaHeaterState state = MideaHeaterState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[5] = gearByte;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setTemperature(byte[] uart, byte temperatureByte){
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if(dataFormat != null){
            MideaHeaterState state = MideaHeaterState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            // Applies the same +41 offset as the deprecated setter, so both paths encode a given
            // temperature identically.
            uartMsgBody[6] = (byte) (temperatureByte + 41);
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    /**
     * Creates an empty heater state when the field is null, so the deprecated setters have bytes
     * to copy.
     */
    @Override
    protected void setDefaultState() {
        if(state == null){
            state = new MideaHeaterState();
        }
    }
}
