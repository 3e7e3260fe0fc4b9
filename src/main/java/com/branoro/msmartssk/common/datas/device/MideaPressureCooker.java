/*
 * Sends pressure-cooker commands by copying the state's bytes, overwriting one field or an
 * hour/minute pair, and passing the body to the inherited sendDataMessage with type byte 0x02.
 * Each setter calls setDefaultState first, so a null state is recreated before getBytes is used.
 * No checksum is computed for these bodies. setMode splits its int argument with intToBytes and
 * sends only the low two bytes.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaPressureCookerState;

import java.util.Map;

public class MideaPressureCooker extends ExDataDevice {

    public MideaPressureCooker() {
        super();
        this.state = new MideaPressureCookerState();
        this.deviceType = -20;
    }

    public MideaPressureCooker(Map<String, Object> devMap) {
        super(devMap);
        this.state = new MideaPressureCookerState();
        this.deviceType = -20;
    }

    public void setMode(int mode) {

        setDefaultState();

        byte[] uartMsgBody = state.getBytes();
        byte[] bytes = intToBytes(mode);

        // Only the low 16 bits of mode are kept, high byte first. Mode 0x0105 puts 0x01 in byte 7
        // and 0x05 in byte 8, and 0x10105 sends the same pair.
        uartMsgBody[7] = bytes[2];
        uartMsgBody[8] = bytes[3];

        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    /**
     * Splits an int big-endian. Shift binds looser than minus and & looser than shift, so each
     * slot is (a >> (24 - 8i)) & 0xff. Example: 0x12345678 gives 0x12, 0x34, 0x56, 0x78.
     */
    public static byte[] intToBytes(int a) {
        byte[] buf = new byte[4];
        for (int i = buf.length - 1; i >= 0; i--) {
            buf[i] = (byte) (a >> 24 - 8 * i & 0xff);
        }
        return buf;
    }

    public void setTaste(byte taste) {

        setDefaultState();

        byte[] uartMsgBody = state.getBytes();

        uartMsgBody[9] = taste;

        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    public void setPressure(byte pressure) {

        setDefaultState();

        byte[] uartMsgBody = state.getBytes();

        uartMsgBody[10] = pressure;

        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    public void setGear(byte gear) {

        setDefaultState();

        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[11] = gear;

        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    public void setWorkStatus(byte power) {
        setDefaultState();

        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[13] = power;

        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    public void setTemperature(byte temperature) {
        setDefaultState();

        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[14] = temperature;

        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    public void setAppointTime(byte hour, byte min) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        // Hour and minute sit in bytes 15–16; setWorkTime and setKeepPressTime use bytes 17–18 and
        // 19–20.
        uartMsgBody[15] = hour;
        uartMsgBody[16] = min;

        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    public void setWorkTime(byte hour, byte min) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[17] = hour;
        uartMsgBody[18] = min;

        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    public void setKeepPressTime(byte hour, byte min) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[19] = hour;
        uartMsgBody[20] = min;

        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    @Override
    protected void setDefaultState() {
        if (state == null)
            state = new MideaPressureCookerState();

    }

    @Override
    public String toString() {
        return super.toString();
    }
}
