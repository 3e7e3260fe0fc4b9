/*
 * Drives a humidifier by building command bodies from a state object and passing them to the
 * inherited sendDataMessage. The status query uses type byte 0x03, and every setter uses 0x02.
 * Each setter copies a state body, writes 0x48 into byte 0 and changes one field. It then puts a
 * random value 0–99 in the second-to-last slot and a CRC8 of all preceding bytes in the last slot.
 * The deprecated one-argument setters start from the stored state field. The overloads taking a
 * raw uart frame rebuild a state from that frame and leave the field untouched.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaHumidifierState;
import com.branoro.msmartssk.common.net.CRC8;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.Map;
import java.util.Random;

public class MideaHumidifier extends ExDataDevice {

    public MideaHumidifier() {
        super();
        this.state = new MideaHumidifierState();
        this.deviceType = -3;
    }

    public MideaHumidifier(Map<String, Object> devMap) {
        super(devMap);
        this.state = new MideaHumidifierState();
        this.deviceType = -3;
    }

    @Override
    public int getStates() {

        // The query body comes from a static helper, so it does not depend on the current state
        // field.
        byte[] uartMsgBody = MideaHumidifierState.getQueryMessage();

        return sendDataMessage((byte) 0x03, uartMsgBody);
    }

    // 0: 关  1 :开
    @Deprecated
    public void setPower(byte power) {
        // A new state is created only when the field is null; otherwise the existing state is
        // reused, so the command carries whatever values it currently holds.
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[0] = 0x48;
        // Masking with 0xfc clears bits 0 and 1, then bit 1 is always set and power fills bit 0.
        // Example: 0x05 becomes 0x04, then 0x07 for power 1 or 0x06 for power 0. A power above 1
        // would also change higher bits.
        byte powerTmp = (byte) (uartMsgBody[1] & 0xfc);
        uartMsgBody[1] = (byte) (powerTmp | 2 | power);

        // The random byte must be written before the CRC, because the CRC stored at the last index
        // covers every byte up to and including this one.
        uartMsgBody[uartMsgBody.length - 2] = (byte) (new Random().nextInt(100));

        uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);
        sendDataMessage((byte) 0x02, uartMsgBody);
    }


    @Deprecated
    public void setMode(byte mode) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[0] = 0x48;
        // Keeps the upper five bits of byte 10 and ORs mode into the low three, so mode must fit
        // in 0–7. Example: 0x2D & 0xf8 is 0x28, and mode 2 then gives 0x2A.
        uartMsgBody[10] = (byte) ((uartMsgBody[10] & 0xf8) | mode);//cm4模式

        uartMsgBody[uartMsgBody.length - 2] = (byte) (new Random().nextInt(100));
        uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);

        sendDataMessage((byte) 0x02, uartMsgBody);
    }


    @Deprecated
    public void setFanspeed(byte fanspeed) {

        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[0] = 0x48;
        // The fan speed replaces all of byte 3; no other bits are preserved.
        uartMsgBody[3] = fanspeed;

        uartMsgBody[uartMsgBody.length - 2] = (byte) (new Random().nextInt(100));

        uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);

        sendDataMessage((byte) 0x02, uartMsgBody);
    }

    @Deprecated
    public void setHumidity(byte humidity) {

        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        uartMsgBody[0] = 0x48;
        // The humidity replaces all of byte 7.
        uartMsgBody[7] = humidity;

        uartMsgBody[uartMsgBody.length - 2] = (byte) (new Random().nextInt(100));
        uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);

        sendDataMessage((byte) 0x02, uartMsgBody);
    }


    // 0: 关  1 :开
    public void setPower(byte[] uart, byte power) {
        // If toObject returns null for the given frame, the method returns without sending
        // anything.
        UartDataFormat uartDataFormat = UartDataFormat.toObject(uart);
        if (uartDataFormat != null) {
            // This local variable shadows the state field, so the device's stored state is not
            // updated by this call and the command reflects only the frame passed in.
            MideaHumidifierState state = MideaHumidifierState.fromUartData(uartDataFormat);
            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[0] = 0x48;
            byte powerTmp = (byte) (uartMsgBody[1] & 0xfc);
            uartMsgBody[1] = (byte) (powerTmp | 2 | power);

            uartMsgBody[uartMsgBody.length - 2] = (byte) (new Random().nextInt(100));

            uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);

            sendDataMessage((byte) 0x02, uartMsgBody);
        }

    }


    public void setMode(byte[] uart, byte mode) {

        UartDataFormat uartDataFormat = UartDataFormat.toObject(uart);
        if (uartDataFormat != null) {
            // As in setPower(byte[], byte), the body is rebuilt from the given frame rather than
            // the stored state, and the same 0x48, random-byte and CRC8 steps follow.
            MideaHumidifierState state = MideaHumidifierState.fromUartData(uartDataFormat);

            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[0] = 0x48;
            uartMsgBody[10] = (byte) ((uartMsgBody[10] & 0xf8) | mode);//cm4模式

            uartMsgBody[uartMsgBody.length - 2] = (byte) (new Random().nextInt(100));
            uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);

            sendDataMessage((byte) 0x02, uartMsgBody);
        }
    }


    public void setFanspeed(byte[] uart, byte fanspeed) {

        UartDataFormat uartDataFormat = UartDataFormat.toObject(uart);
        if (uartDataFormat != null) {
            MideaHumidifierState state = MideaHumidifierState.fromUartData(uartDataFormat);

            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[0] = 0x48;
            uartMsgBody[3] = fanspeed;

            uartMsgBody[uartMsgBody.length - 2] = (byte) (new Random().nextInt(100));

            uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);

            sendDataMessage((byte) 0x02, uartMsgBody);
        }
    }


    public void setHumidity(byte[] uart, byte humidity) {

        UartDataFormat uartDataFormat = UartDataFormat.toObject(uart);
        if (uartDataFormat != null) {
            MideaHumidifierState state = MideaHumidifierState.fromUartData(uartDataFormat);

            byte[] uartMsgBody = state.getBytes();
            uartMsgBody[0] = 0x48;
            uartMsgBody[7] = humidity;

            uartMsgBody[uartMsgBody.length - 2] = (byte) (new Random().nextInt(100));
            uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody, 0, uartMsgBody.length - 1);

            sendDataMessage((byte) 0x02, uartMsgBody);
        }
    }


    @Override
    protected void setDefaultState() {
        // Only a null state is replaced, and the new one gets mode 2 and fan speed 40 through its
        // setters. Both constructors assign a state, so this branch runs only if the field is
        // later set to null.
        if (state == null) {
            state = new MideaHumidifierState();
            ((MideaHumidifierState) state).setMode((byte) 2);
            ((MideaHumidifierState) state).setFanspeed((byte) 40);
        }

    }

}
