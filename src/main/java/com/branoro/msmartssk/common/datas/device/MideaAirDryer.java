/*
 * Builds and sends control and query messages for a dryer-type device. Each setter takes a state's
 * byte image, rewrites one field with bit masks, puts 0x48 in byte 0, a random value 0–99 in the
 * second-to-last byte and a CRC8 of the preceding bytes in the last byte, then sends it with type
 * 2. Queries go out with type 3. The deprecated setters start from the cached state field, which
 * setDefaultState fills when it is null. The uart overloads rebuild a state from a caller-supplied
 * frame and never touch the field.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaAirDryerState;
import com.branoro.msmartssk.common.net.CRC8;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.Map;
import java.util.Random;

/**
 * 干衣机-干衣机设备类定义
 */

public class MideaAirDryer extends ExDataDevice {

    public MideaAirDryer() {
        state = new MideaAirDryerState();
        deviceType = -95;
    }

    /**
     * super(map) runs first and state is then replaced by a fresh default state, so the map never
     * decides the state here.
     */
    public MideaAirDryer(Map<String, Object> map) {
        super(map);
        state = new MideaAirDryerState();
        deviceType = -95;
    }

    @Override
    public int getStates() {
        // The query body comes ready-made from the state class, so it gets no random byte or CRC
        // here, and sendDataMessage's result is passed straight back.
        byte[] uartMsgBody = MideaAirDryerState.getQeuryMessage();
        return sendDataMessage((byte) 3, uartMsgBody);
    }

    /**
     * 设置电源状态
     *
     * @param power 电源状态：1开，0关
     * @deprecated 此方法已废弃，请使用 {@link #setPower(byte[], byte)}
     */
    @Deprecated
    public void setPower(byte power) {
        // An existing state is kept as is, so the message carries the cached values, not the
        // device's current ones.
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[0] = 0x48;
        // Clears the two low bits, forces bit 1 on and ORs power into bit 0. For example, 0x05
        // with power 1 gives 0x04|2|1 = 0x07, and with power 0 gives 0x06.
        uartMsgBody[1] = (byte) (power | 2 | (uartMsgBody[1] & ~3));
        // The random 0–99 value must be written before the CRC line, because the checksum covers
        // it.
        uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
        // CRC8 of every byte except the last is stored in the last byte. Any field edit placed
        // after this line would leave a stale checksum.
        uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置电源状态
     * <p>
     * 通过传入当前设备状态的uart值，来分析设备状态，
     * 在修改其中电源的状态
     * </p>
     *
     * @param uart  设备当前状态的uart值
     * @param power 电源状态：1开，0关
     */
    public void setPower(byte[] uart, byte power) {
        // If the frame cannot be parsed, toObject returns null, nothing is sent, and the caller
        // gets no error or signal.
        UartDataFormat uartDataFormat = UartDataFormat.toObject(uart);
        if (uartDataFormat != null) {
            // The state comes from the given frame rather than the cached field, which this
            // overload neither reads nor updates.
            MideaAirDryerState mideaAirDryerState = MideaAirDryerState.fromUartData(uartDataFormat);
            byte[] uartMsgBody = mideaAirDryerState.getBytes();
            uartMsgBody[0] = 0x48;
            uartMsgBody[1] = (byte) (power | 2 | (uartMsgBody[1] & ~3));
            uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
            uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    /**
     * 设置模式
     *
     * @param mode 模式值
     * @deprecated 此方法已废弃，请使用 {@link #setMode(byte[], byte)}
     */
    @Deprecated
    public void setMode(byte mode) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[0] = 0x48;
        // ~0xF keeps bits 4–7 and clears the low nibble before ORing mode. For example, 0x23 with
        // mode 1 gives 0x20|1 = 0x21.
        uartMsgBody[2] = (byte) (mode | (uartMsgBody[2] & ~0XF));
        uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
        uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置模式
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
            MideaAirDryerState mideaAirDryerState = MideaAirDryerState.fromUartData(uartDataFormat);
            byte[] uartMsgBody = mideaAirDryerState.getBytes();
            uartMsgBody[0] = 0x48;
            // Same nibble rule as the deprecated setter: the upper four bits survive and mode
            // fills the low four.
            uartMsgBody[2] = (byte) (mode | (uartMsgBody[2] & ~0XF));
            uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
            uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    /**
     * 设置负离子
     *
     * @param anion 负离子强度
     * @deprecated 此方法已废弃，请使用 {@link #setAnion(byte[], byte)}
     */
    @Deprecated
    public void setAnion(byte anion) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[0] = 0x48;
        // Only bit 6 (0x40) is cleared before anion is ORed in. For example, 0x41 with anion 0
        // gives 0x01, and with anion 0x40 gives 0x41.
        uartMsgBody[9] = (byte) (anion | (uartMsgBody[9] & ~0x40));
        uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
        uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置负离子
     * <p>
     * 通过传入当前设备状态的uart值，来分析设备状态，
     * 在修改其中负离子的状态
     * </p>
     *
     * @param uart  设备当前状态的uart值
     * @param anion 负离子强度
     */
    public void setAnion(byte[] uart, byte anion) {
        UartDataFormat uartDataFormat = UartDataFormat.toObject(uart);
        if (uartDataFormat != null) {
            MideaAirDryerState mideaAirDryerState = MideaAirDryerState.fromUartData(uartDataFormat);
            byte[] uartMsgBody = mideaAirDryerState.getBytes();
            uartMsgBody[0] = 0x48;
            uartMsgBody[9] = (byte) (anion | (uartMsgBody[9] & ~0x40));
            uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
            uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    /**
     * 设置风扇速度
     *
     * @param fanspeed 风扇速度
     * @deprecated 此方法已废弃，请使用 {@link #setFanspeed(byte[], byte)}
     */
    @Deprecated
    public void setFanspeed(byte fanspeed) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[0] = 0x48;
        // Unlike the masked fields, the whole fan speed byte is replaced.
        uartMsgBody[3] = fanspeed;
        uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
        uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置风扇速度
     * <p>
     * 通过传入当前设备状态的uart值，来分析设备状态，
     * 在修改其中风速的状态
     * </p>
     *
     * @param uart     设备当前状态的uart值
     * @param fanspeed 风扇速度
     */
    public void setFanspeed(byte[] uart, byte fanspeed) {
        UartDataFormat uartDataFormat = UartDataFormat.toObject(uart);
        if (uartDataFormat != null) {
            MideaAirDryerState mideaAirDryerState = MideaAirDryerState.fromUartData(uartDataFormat);
            byte[] uartMsgBody = mideaAirDryerState.getBytes();
            uartMsgBody[0] = 0x48;
            uartMsgBody[3] = fanspeed;
            uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
            uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }


    @Override
    protected void setDefaultState() {
        if (state == null) {
            MideaAirDryerState state = new MideaAirDryerState();
            // These defaults apply only when no state exists: mode 3, fan speed 40, and anion 64,
            // which is exactly the 0x40 bit that setAnion masks.
            state.setMode((byte) 3);
            state.setFanspeed((byte) 40);
            state.setAnion((byte) 64);
            this.state = state;
        }
    }
}
