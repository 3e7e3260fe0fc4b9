/*
 * Models a plug's one-byte power state and converts it to and from UART frames. fromUartData fills
 * a fresh state from a received frame through fromBytes. assemblyUart turns name/value commands
 * into either a query frame or a control frame that carries the current power byte. compare
 * returns 2 for a missing or different-class state, 1 when power differs and 0 otherwise.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.List;
import java.util.Map;

/**
 * 插座状态
 */

public class MideaPlugState  extends DataDeviceState {

    public static final byte POWER_NONE = -1;
    public static final byte POWER_OFF = 0;
    public static final byte POWER_ON = 1;
    private byte power;

    public byte getPower() {
        return power;
    }

    public void setPower(byte power) {
        this.power = power;
    }

    public MideaPlugState() {
        deviceType = (byte) 0x10;
        requestType = 100;
    }

    @Override
    public int compare(DataDeviceState other) {
        if (other == null || !other.getClass().equals(getClass()))
            return 2;

        if (power != ((MideaPlugState) other).power)
            return 1;
        return 0;
    }

    public static MideaPlugState fromUartData(UartDataFormat msg) {

        if (msg == null)
            return null;
        int type = msg.messageTypeCode;

        MideaPlugState state = new MideaPlugState();
        state.fromBytes(msg.message, type);
        return state;

    }

    public static byte[] getQeuryMessage() {
        byte[] msg = new byte[]{0x01};
        return msg;
    }

    @Override
    public byte[] getBytes() {
        byte[] msg = new byte[]{power};
        return msg;
    }

    @Override
    public void fromBytes(byte[] msg, int type) {
        if (msg == null)
            return;

        // Type 21 frames hold power at offset 0. Types 2, 3 and 4 hold it at offset 1 and are read
        // only when longer than 10 bytes. Any other type or shorter array leaves power unchanged.
        if (type == 21 && msg.length > 0) {
            power = msg[0];

        } else if ((type == 3 || type == 2 || type == 4)
                && msg.length > 10) {
            power = msg[1];
        }

    }

    @Override
    public byte[] assemblyUart(List<Map<String, Object>> values) {

        UartDataFormat msg = new UartDataFormat();
        msg.deviceType = deviceType;

        if (values != null) {
            for (Map<String, Object> value : values) {
                String name = (String) value.get("name");
                String val = (String) value.get("value");
                if (name == null || val == null)
                    continue;

                // A "read" value in any entry, whatever its name, ends the loop at once and
                // returns a type 3 query frame. Power changes from earlier entries stay on this
                // object but are not sent.
                if (val.toLowerCase().equals("read")) {
                    msg.message = getQeuryMessage();
                    msg.messageTypeCode = 3;
                    return msg.toBytes();
                } else {
                    if (name.equals("power")) {
                        if (val.toUpperCase().equals("POWER_ON")) {
                            power = POWER_ON;
                        } else if (val.toUpperCase().equals("POWER_OFF")) {
                            power = POWER_OFF;
                        }
                    }
                }
            }
        }

        // Reached only when no entry asked for a read, so the type 2 frame carries power as last
        // set. Unknown names or values leave it as it was.
        msg.message = getBytes();
        msg.messageTypeCode = 2;
        return msg.toBytes();

    }

}
