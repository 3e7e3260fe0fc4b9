/*
 * Models a dehumidifier's power, mode, fan speed and anion setting, and converts them to and from
 * UART frames that end in a random byte and a CRC8. assemblyUart applies name/value control items
 * to the fields. It returns either the 23-byte state frame from getBytes as message type 2 or the
 * fixed 22-byte query frame as type 3. fromUartData and fromBytes fill an instance from a received
 * message, and also read humidity and tank status.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.CRC8;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class MideaAirDryerState extends DataDeviceState {


    // power
    public static final byte POWER_ON = 0x01;
    public static final byte POWER_OFF = 0x00;

    // Operating Mode (工作模式)
    public static final byte MODE_SETTING_DRY = 0x01;
    public static final byte MODE_CONTINUOUS = 0x02;
    public static final byte MODE_AUTO = 0x03;
    public static final byte MODE_CLOTHES = 0x04;

    // Wind speed (风速)
    public static final byte FANSPEED_HIGH = 0x50;
    public static final byte FANSPEED_MID = 0x3C;
    public static final byte FANSPEED_LOW = 0x28;

    // extra
    public static final byte ANION_ON = 0x01 << 6;          // 负离子
    public static final byte ANION_OFF = 0x00 << 6;

    // buzzer
    public static final byte BUZZER_ON = 0x01 << 6;
    public static final byte BUZZER_OFF = 0x00 << 6;

    private byte power;
    private byte mode;
    private byte fanspeed;
    private byte anion;
    /**
     * curHumidity and tankStatus are filled only by fromBytes for message types 2, 3 and 4;
     * getBytes and compare ignore them.
     */
    private byte curHumidity;
    private byte tankStatus;


    public byte getPower() {
        return power;
    }
    /**
     * The setters store any value unchecked, unlike assemblyUart, which stores only the named
     * constants.
     */
    public void setPower(byte power) {
        this.power = power;
    }
    public byte getMode() {
        return mode;
    }
    public void setMode(byte mode) {
        this.mode = mode;
    }
    public byte getFanspeed() {
        return fanspeed;
    }
    public void setFanspeed(byte fanspeed) {
        this.fanspeed = fanspeed;
    }
    public byte getAnion() {
        return anion;
    }
    public void setAnion(byte anion) {
        this.anion = anion;
    }
    public byte getCurHumidity() {
        return curHumidity;
    }
    public byte getTankStatus() {
        return tankStatus;
    }

    public MideaAirDryerState() {
        deviceType = -95;
        requestType = 100;
    }

    // 2: different type, 1: different state, 0: same state
    @Override
    public int compare(DataDeviceState ds) {
        // Humidity and tank status are not compared, so a change only there reports 0.
        if ((ds == null) || (!ds.getClass().equals(getClass())))
            return 2;

        if (this.power != ((MideaAirDryerState) ds).power)
            return 1;
        if (this.mode != ((MideaAirDryerState) ds).mode)
            return 1;
        if (this.fanspeed != ((MideaAirDryerState) ds).fanspeed)
            return 1;
        if (this.anion != ((MideaAirDryerState) ds).anion)
            return 1;

        return 0;
    }

    /**
     * Null gives null; a null or short message yields a fresh instance with every field zero.
     */
    public static MideaAirDryerState fromUartData(UartDataFormat uart) {
        MideaAirDryerState state = null;
        if (uart == null) {
            return null;
        } else {
            int messageType = uart.messageTypeCode;
            state = new MideaAirDryerState();
            state.fromBytes(uart.message, messageType);
        }
        return state;
    }

    /**
     * Same fixed 22-byte query frame as the air conditioner's; only the random byte and the CRC
     * vary between calls.
     */
    public static byte[] getQeuryMessage() {
        byte[] data = new byte[] {(byte) 0x41,
                (byte) 0x81,
                (byte) 0,
                (byte) 0xff,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,

                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,

                (byte) 0x00,
                (byte) 0x00
        };
        // random byte before the CRC8 checksum
        Random random = new Random();
        data[data.length - 2] = (byte) random.nextInt(100);
        data[data.length - 1] = CRC8.calcCrc8(data, 0, data.length - 1);
        return data;
    }

    @Override
    public byte[] getBytes() {
        // The control frame is 23 bytes, one longer than the query, so the random byte is ps[21]
        // and the CRC is ps[22]; bytes 4..8 and 10..20 stay zero.
        byte[] ps = new byte[23];
        ps[0] = 0x48;
        ps[1] = 0x00;
        // Power goes in bit 0, with the buzzer bit always set.
        ps[1] |= this.power | BUZZER_ON;
        // Mode and fan speed are written as whole bytes, unlike the air conditioner's packed
        // fields.
        ps[2] = this.mode;
        ps[3] = this.fanspeed;
        ps[9] = anion;
        // random byte before the CRC8 checksum
        Random random = new Random();
        ps[ps.length - 2] = (byte) random.nextInt(100);
        ps[ps.length - 1] = CRC8.calcCrc8(ps, 0, ps.length - 1);
        return ps;
    }

    @Override
    public void fromBytes(byte[] data, int messageType) {
        // Needs at least 22 bytes; shorter or null data leaves every field unchanged.
        if ((data == null) || (data.length < 22))
            return;

        this.power = (byte) (data[1] & POWER_ON);
        // Mode is the low nibble of byte 2 and anion is bit 6 of byte 9, matching where getBytes
        // writes them; fan speed is taken whole.
        this.mode = (byte) (data[2] & (byte) 0x0f);
        this.anion = (byte) (data[9] & ANION_ON);
        this.fanspeed = data[3];

        // Tank status from byte 10 and humidity from byte 16 are kept as raw bytes and read only
        // for message types 2, 3 and 4; other types keep the previous values.
        if ((messageType == 3) ||
                (messageType == 2) ||
                (messageType == 4)) {
            this.curHumidity = data[16];
            this.tankStatus = data[10];
        }
        return;
    }

    @Override
    public byte[] assemblyUart(List<Map<String, Object>> listControlItems) {
        UartDataFormat uart = new UartDataFormat();
        uart.deviceType = deviceType;
        if (listControlItems != null) {
            for (Map<String, Object> map : listControlItems) {
                String name = (String) map.get("name");
                String value = (String) map.get("value");
                if (value != null && value.toLowerCase().equals("read")) {
                    uart.message = getQeuryMessage();
                    uart.messageTypeCode = 3;
                    return uart.toBytes();

                }

                if ("power".equals(name)) { // 电源
                    if (value.toUpperCase().equals("POWER_ON")) {
                        this.power = POWER_ON;
                    } else if ("POWER_OFF".equals(value.toUpperCase())) {
                        this.power = POWER_OFF;
                    }
                } else if ("mode".equalsIgnoreCase(name)) {
                    if (value.toUpperCase().equals("MODE_AUTO")) {
                        this.mode = MODE_AUTO;
                    } else if (value.toUpperCase().equals("MODE_SETTING_DRY")) {
                        this.mode = MODE_SETTING_DRY;
                    } else if (value.toUpperCase().equals("MODE_CLOTHES")) {
                        this.mode = MODE_CLOTHES;
                    } else if (value.toUpperCase().equals("MODE_CONTINUOUS")) {
                        this.mode = MODE_CONTINUOUS;
                    }
                } else if ("fanspeed".equalsIgnoreCase(name)) {
                    if (value.toUpperCase().equals("FANSPEED_HIGH")) {
                        this.fanspeed = FANSPEED_HIGH;
                    } else if (value.toUpperCase().equals("FANSPEED_LOW")) {
                        this.fanspeed = FANSPEED_LOW;
                    } else if (value.toUpperCase().equals("FANSPEED_MID")) {
                        this.fanspeed = FANSPEED_MID;
                    }

                } else if ("anion".equalsIgnoreCase(name)) {
                    if (value.toUpperCase().equals("ANION_ON")) {
                        this.anion = ANION_ON;
                    } else if (value.toUpperCase().equals("ANION_OFF")) {
                        this.anion = ANION_OFF;
                    }
                }
            }
        }
        uart.message = this.getBytes();
        uart.messageTypeCode = 2;

        return uart.toBytes();
    }

}
