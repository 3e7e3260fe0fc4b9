/*
 * Sends query and control messages for a water heater whose setters overwrite a whole byte of the
 * state image: power in byte 2, mode in byte 3, temperature in byte 4. Unlike the dryer and
 * purifier, the body is sent as is, with no fixed first byte, random byte or CRC added here. The
 * deprecated setters use the cached state field after setDefaultState. The uart overloads parse
 * the caller's frame into a new state and send that.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaAirWaterHeaterState;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.Map;

/**
 * 空气能热水器-热水器设备类定义
 *
 */

public class MideaAirWaterHeater extends ExDataDevice {

    public MideaAirWaterHeater() {
        state = new MideaAirWaterHeaterState();
        deviceType = -51;
    }

    /**
     * After super(map), state is replaced by a fresh default, so the map does not set it here.
     */
    public MideaAirWaterHeater(Map<String, Object> map) {
        super(map);
        state = new MideaAirWaterHeaterState();
        deviceType = -51;
    }

    @Override
    public int getStates() {
        // The prepared query body goes out with type 3 and the send result is returned unchanged.
        byte[] uartMsgBody = MideaAirWaterHeaterState.getQueryMessage();
        return sendDataMessage((byte) 3, uartMsgBody);
    }

    /**
     * 设置电源状态的方法
     *
     * @param power 电源状态：开--0X01,关--0X00
     * @deprecated 此方法已废弃，请使用 {@link #setPower(byte[], byte)}
     */
    @Deprecated
    public void setPower(byte power) {
        // The cached state is kept if present, so the other bytes carry its current values.
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        // The whole byte is replaced, so power should already be the full encoded value, 0x01 or
        // 0x00.
        uartMsgBody[2] = power;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置电源状态的方法
     * <p>
     * 通过传入当前设备状态的uart值，来分析设备状态，
     * 在修改其中电源的状态
     * </p>
     *
     * @param uart  设备当前状态的uart值
     * @param power 电源状态：开--0X01,关--0X00
     */
    public void setPower(byte[] uart, byte power) {
        // An unparseable frame gives null and the call quietly sends nothing.
        UartDataFormat uartDataFormat = UartDataFormat.toObject(uart);
        if (uartDataFormat != null) {
            // Built from the caller's frame; the cached state field is neither read nor updated.
            MideaAirWaterHeaterState mideaAirWaterHeaterState = MideaAirWaterHeaterState.fromUartData(uartDataFormat);
            byte[] uartMsgBody = mideaAirWaterHeaterState.getBytes();
            uartMsgBody[2] = power;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    /**
     * 设置模式的方法
     *
     * @param mode 模式
     * @deprecated 此方法已废弃，请使用 {@link #setMode(byte[], byte)}
     */
    @Deprecated
    public void setMode(byte mode) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        // Replaces byte 3 entirely with mode; no neighbouring bits are kept.
        uartMsgBody[3] = mode;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置模式的方法
     * <p>
     * 通过传入当前设备状态的uart值，来分析设备状态，
     * 在修改其中模式的状态
     * </p>
     *
     * @param uart 设备当前状态的uart值
     * @param mode 模式
     */
    public void setMode(byte[] uart, byte mode) {
        UartDataFormat uartDataFormat = UartDataFormat.toObject(uart);
        if (uartDataFormat != null) {
            MideaAirWaterHeaterState mideaAirWaterHeaterState = MideaAirWaterHeaterState.fromUartData(uartDataFormat);
            byte[] uartMsgBody = mideaAirWaterHeaterState.getBytes();
            uartMsgBody[3] = mode;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    /**
     * 设置温度的方法
     *
     * @param temperature 温度
     * @deprecated 此方法已废弃，请使用 {@link #setTemperature(byte[], byte)}
     */
    @Deprecated
    public void setTemperature(byte temperature) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        // Byte 4 takes the temperature byte unchanged, with no range check or scaling.
        uartMsgBody[4] = temperature;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置温度的方法
     * <p>
     * 通过传入当前设备状态的uart值，来分析设备状态，
     * 在修改其中温度的状态
     * </p>
     *
     * @param uart        设备当前状态的uart值
     * @param temperature 温度
     */
    public void setTemperature(byte[] uart, byte temperature) {
        UartDataFormat uartDataFormat = UartDataFormat.toObject(uart);
        if (uartDataFormat != null) {
            MideaAirWaterHeaterState mideaAirWaterHeaterState = MideaAirWaterHeaterState.fromUartData(uartDataFormat);
            byte[] uartMsgBody = mideaAirWaterHeaterState.getBytes();
            uartMsgBody[4] = temperature;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    @Override
    protected void setDefaultState() {
        // The parent's setDefaultState runs first; a state is created with mode 2 only if the
        // field is still null afterwards.
        super.setDefaultState();
        if (state == null) {
            state = new MideaAirWaterHeaterState();
            ((MideaAirWaterHeaterState) state).setMode((byte) 2);
        }
    }
}
