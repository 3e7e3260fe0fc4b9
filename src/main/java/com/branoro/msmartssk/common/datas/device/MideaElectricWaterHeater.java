/*
 * Sends commands for an electric water heater. getStates sends the state class's query body as
 * message type 3, and the setters send message type 2. Mode and temperature each patch one byte of
 * a copied state body, taken from the shared field or, in the uart overloads, from a parsed frame.
 * setPower instead sends a fixed two-byte body that does not depend on any state.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaElectricWaterHeaterState;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.Map;

/**
 * Function:电热水器
 */
public class MideaElectricWaterHeater extends ExDataDevice {

    public MideaElectricWaterHeater(){
        deviceType = -30;
        state = new MideaElectricWaterHeaterState();
    }

    public MideaElectricWaterHeater(Map<String, Object> map) {
        super(map);
        deviceType = -30;
        state = new MideaElectricWaterHeaterState();
    }

    @Override
    public int getStates() {
        byte[] uartMsgBody = MideaElectricWaterHeaterState.getQueryMessage();
        return sendDataMessage((byte) 3, uartMsgBody);
    }

    @Override
    protected void setDefaultState() {
        if(state == null)
            state = new MideaElectricWaterHeaterState();
    }

    public void setPower(byte powerByte){
        setDefaultState();

        byte[] data = new byte[]{0x01, (byte) 0x01};
        // Any nonzero powerByte keeps the first byte at 1, and only 0 switches it to 2, so the
        // body sent is either {1,1} or {2,1}.
        if(powerByte == 0){
            data[0] = 2;
        }

        sendDataMessage((byte) 2, data);
    }

    public void setMode(byte mode){
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        // Mode sits at index 2 and temperature at index 5 of the copied body; all other bytes are
        // resent unchanged.
        uartMsgBody[2] = mode;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    public void setTemperature(byte temp){
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[5] = temp;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * Sends nothing when the frame cannot be parsed. The parsed state is a local variable, so the
     * instance's state field keeps its previous contents.
     */
    public void setMode(byte[] uart, byte mode){
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if(dataFormat != null){
            MideaElectricWaterHeaterState state = MideaElectricWaterHeaterState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[2] = mode;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    public void setTemperature(byte[] uart, byte temp){
        UartDataFormat dataFormat = UartDataFormat.toObject(uart);
        if(dataFormat != null){
            MideaElectricWaterHeaterState state = MideaElectricWaterHeaterState.fromUartData(dataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[5] = temp;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }
}
