/*
 * Sends rice-cooker commands the way MideaPressureCooker does: it copies the state's bytes, writes
 * one field or an hour/minute pair, and passes the body to the inherited sendDataMessage with type
 * byte 0x02. getStates sends a static query with type byte 0x03. From taste on, each field sits
 * one byte later than in MideaPressureCooker: taste 10, pressure 11, gear 12, work status 14 and
 * temperature 15. The hour/minute pairs are at 16–17, 18–19 and 20–21.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaRiceCookerState;

import java.util.Map;

public class MideaRiceCooker extends ExDataDevice {
    public MideaRiceCooker() {
        this.deviceType = -22;
        this.state = new MideaRiceCookerState();
    }

    public MideaRiceCooker(Map<String, Object> map) {
        super(map);
        this.deviceType = -22;
        this.state = new MideaRiceCookerState();
    }


    public void setMode(int mode) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        byte[] bytes = intToBytes(mode);
        // Mode keeps only its low 16 bits, high byte first, so 0x0203 puts 0x02 in byte 7 and 0x03
        // in byte 8.
        uartMsgBody[7] = bytes[2];
        uartMsgBody[8] = bytes[3];
        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    /**
     * Big-endian split: the precedence gives (a >> (24 - 8i)) & 255 for each slot, so -1 yields
     * four 0xFF bytes and 0x0203 yields 0, 0, 0x02, 0x03.
     */
    public static byte[] intToBytes(int a) {
        byte[] buf = new byte[4];

        for (int i = buf.length - 1; i >= 0; --i) {
            buf[i] = (byte) (a >> 24 - 8 * i & 255);
        }
        return buf;
    }

    public void setTaste(byte taste) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[10] = taste;
        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    public void setPressure(byte pressure) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[11] = pressure;
        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    public void setGear(byte gear) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[12] = gear;
        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    public void setWorkStatus(byte power) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[14] = power;
        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    public void setTemperature(byte temperature) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[15] = temperature;
        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    public void setAppointTime(byte hour, byte min) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[16] = hour;
        uartMsgBody[17] = min;
        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    public void setWorkTime(byte hour, byte min) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[18] = hour;
        uartMsgBody[19] = min;
        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    public void setKeepPressTime(byte hour, byte min) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[20] = hour;
        uartMsgBody[21] = min;
        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    @Override
    public int getStates() {
        byte[] bytes = MideaRiceCookerState.getQueryMessage();
        return this.sendDataMessage((byte)0x03, bytes);
    }

    @Override
    protected void setDefaultState() {
        // Only a null state is replaced, so the state assigned by the constructors is otherwise
        // kept.
        if (this.state == null) {
            this.state = new MideaRiceCookerState();
        }

    }

    @Override
    public String toString() {
        return super.toString();
    }

}
