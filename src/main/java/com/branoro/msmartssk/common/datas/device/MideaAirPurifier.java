/*
 * Builds and sends control and query messages for a purifier-type device. Each setter takes a
 * state's byte image, edits one field with a mask, sets byte 0 to 0x48, fills the second-to-last
 * byte with a random 0–99 value and the last with a CRC8 of everything before it, then sends it
 * with type 2. Queries use type 3. The deprecated setters work on the cached state field, which
 * setDefaultState creates when it is null. The uart overloads parse the caller's frame into a new
 * state instead.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaAirPurifierState;
import com.branoro.msmartssk.common.net.CRC8;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.Map;
import java.util.Random;

/**
 * 空气净化器-净化器设备类定义
 *
 */

public class MideaAirPurifier extends ExDataDevice {

    public MideaAirPurifier() {
        state = new MideaAirPurifierState();
        deviceType = -4;
    }

    /**
     * The state set after super(map) is always a fresh default, so whatever the parent leaves
     * there is overwritten.
     */
    public MideaAirPurifier(Map<String, Object> map) {
        super(map);
        state = new MideaAirPurifierState();
        deviceType = -4;
    }

    @Override
    public int getStates() {
        // The query body is used as supplied, with no random byte or CRC added, and the send
        // result is returned to the caller.
        byte[] uartMsgBody = MideaAirPurifierState.getQueryMessage();
        return sendDataMessage((byte) 3, uartMsgBody);
    }

    /**
     * 设置电源状态，电源表示设备正常运行的总开关
     *
     * @param power 电源状态，0表示关，1表示开
     * @deprecated 此方法已废弃，请使用 {@link #setPower(byte[], byte)}
     */
    @Deprecated
    public void setPower(byte power) {
        // A non-null cached state is reused untouched, so the sent message reflects whatever
        // values it already holds.
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[0] = 0x48;
        // Bits 0–1 are cleared, bit 1 is forced on and power lands in bit 0. For example, 0x04
        // with power 1 becomes 0x07, and with power 0 becomes 0x06.
        uartMsgBody[1] = (byte) (power | 2 | (uartMsgBody[1] & ~3));
        uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
        // Must be set before the CRC is computed, because the checksum covers this byte.
        uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
        // The CRC on the line above has to stay the final edit; the body is sent exactly as
        // stamped.
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置电源状态，电源表示设备正常运行的总开关
     * <p>
     * 通过传入当前设备状态的uart值，来分析设备状态，
     * 在修改其中电源的状态
     * </p>
     *
     * @param uart  设备当前状态的uart值
     * @param power 电源状态，0表示关，1表示开
     */
    public void setPower(byte[] uart, byte power) {
        // A frame that does not parse yields null and the method returns silently without sending.
        UartDataFormat uartDataFormat = UartDataFormat.toObject(uart);
        if (uartDataFormat != null) {
            // The cached state field is not used or updated by this overload.
            MideaAirPurifierState mideaAirPurifierState = MideaAirPurifierState.fromUartData(uartDataFormat);
            byte[] uartMsgBody = mideaAirPurifierState.getBytes();
            uartMsgBody[0] = 0x48;
            uartMsgBody[1] = (byte) (power | 2 | (uartMsgBody[1] & ~3));
            uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
            uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    /**
     * 设置模式，设备具备的其它主要功能开关
     *
     * @param mode 模式值
     * @deprecated 此方法已废弃，请使用 {@link #setMode(byte[], byte)}
     */
    @Deprecated
    public void setMode(byte mode) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[0] = 0x48;
        // The mask here is 0xF, not ~0xF: the low nibble survives and the old upper nibble is
        // dropped before mode is ORed in. For example, 0x13 with mode 0x20 gives 0x03|0x20 = 0x23,
        // so mode values sit in the upper nibble, like the 0x10 default.
        uartMsgBody[2] = (byte) (mode | (uartMsgBody[2] & 0XF));
        uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
        uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置模式，设备具备的其它主要功能开关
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
            MideaAirPurifierState mideaAirPurifierState = MideaAirPurifierState.fromUartData(uartDataFormat);
            byte[] uartMsgBody = mideaAirPurifierState.getBytes();
            uartMsgBody[0] = 0x48;
            // Same low-nibble-preserving rule as the deprecated setMode.
            uartMsgBody[2] = (byte) (mode | (uartMsgBody[2] & 0XF));
            uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
            uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    /**
     * 设置负离子，启动产生负离子解毒模式
     *
     * @param anion 负离子状态值
     * @deprecated 此方法已废弃，请使用 {@link #setAnion(byte[], byte)}
     */
    @Deprecated
    public void setAnion(byte anion) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[0] = 0x48;
        // Only bit 6 (0x40) is cleared before anion is ORed in. For example, 0x41 with anion 0
        // gives 0x01.
        uartMsgBody[9] = (byte) (anion | (uartMsgBody[9] & ~0x40));
        uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
        uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置负离子，启动产生负离子解毒模式
     * <p>
     * 通过传入当前设备状态的uart值，来分析设备状态，
     * 在修改其中负离子模式的状态
     * </p>
     *
     * @param uart  设备当前状态的uart值
     * @param anion 负离子状态值
     */
    public void setAnion(byte[] uart, byte anion) {
        UartDataFormat uartDataFormat = UartDataFormat.toObject(uart);
        if (uartDataFormat != null) {
            MideaAirPurifierState mideaAirPurifierState = MideaAirPurifierState.fromUartData(uartDataFormat);
            byte[] uartMsgBody = mideaAirPurifierState.getBytes();
            uartMsgBody[0] = 0x48;
            uartMsgBody[9] = (byte) (anion | (uartMsgBody[9] & ~0x40));
            uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
            uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    /**
     * 设置风速档位
     *
     * @param fanspeed 风速档位
     * @deprecated 此方法已废弃，请使用 {@link #setFanspeed(byte[], byte)}
     */
    @Deprecated
    public void setFanspeed(byte fanspeed) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[0] = 0x48;
        // Clears the low seven bits and keeps bit 7, then ORs in fanspeed. For example, 0x80 with
        // fanspeed 40 (0x28) gives 0xA8.
        uartMsgBody[3] = (byte) (fanspeed | (uartMsgBody[3] & ~(0X7F)));
        uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
        uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置风速档位
     * <p>
     * 通过传入当前设备状态的uart值，来分析设备状态，
     * 在修改其中风速档位的状态
     * </p>
     *
     * @param uart     设备当前状态的uart值
     * @param fanspeed 风速档位
     */
    public void setFanspeed(byte[] uart, byte fanspeed) {
        UartDataFormat uartDataFormat = UartDataFormat.toObject(uart);
        if (uartDataFormat != null) {
            MideaAirPurifierState mideaAirPurifierState = MideaAirPurifierState.fromUartData(uartDataFormat);
            byte[] uartMsgBody = mideaAirPurifierState.getBytes();
            uartMsgBody[0] = 0x48;
            // Bit 7 of the existing byte is preserved, exactly as in the deprecated setter.
            uartMsgBody[3] = (byte) (fanspeed | (uartMsgBody[3] & ~(0X7F)));
            uartMsgBody[uartMsgBody.length - 2] = (byte) new Random().nextInt(100);
            uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    @Override
    protected void setDefaultState() {
        if (state == null) {
            // Only a missing state gets defaults: mode 0x10 and fan speed 40. The anion bit is
            // left at the state's own default.
            state = new MideaAirPurifierState();
            ((MideaAirPurifierState) state).setMode((byte) 0x10);
            ((MideaAirPurifierState) state).setFanspeed((byte) 40);
        }
    }

}
