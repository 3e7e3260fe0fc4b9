/*
 * Models an air conditioner's settings as single bytes and converts them to and from 22-byte
 * frames that end in a random byte and a CRC8. assemblyUart is the usual entry point. It applies a
 * list of name/value control items to the fields, then wraps either the state frame from getBytes
 * (message type 2) or the fixed query frame (type 3) in a UartDataFormat. fromUartData and
 * fromBytes go the other way and fill an instance from a received message. The power timer is
 * one-shot state: setPowerTimer arms powerTimerValid, the next getBytes sends it and clears it,
 * and setPower also clears it when the power changes.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.CRC8;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class MideaAirConditionerState extends DataDeviceState {
    /**
     * Same value that getBytes writes into byte 0 of every control frame.
     */
    public static final byte DEVICE_CONTROL_COMMAND = 0x40;

    // power
    public static final byte POWER_ON  = 0x01;
    public static final byte POWER_OFF = 0x00;

    /**
     * Bit 7 of timerPowerOn or timerPowerOff marks that timer as running; DISABLE is the whole
     * byte written to switch a timer off, and its bit 7 is clear, so isPowerTimerLaunch reads it
     * as off.
     */
    private static final byte POWER_TIMER_ENABLE  = (byte) 0x80;
    private static final byte POWER_TIMER_DISABLE = (byte) 0x7F;
    private static final byte POWER_TIMER_VALID   = (byte) 0x80; // 标志位有效
    private static final byte POWER_TIMER_INVALID = (byte) 0x00; // 标志位无效(置回读status状态)

    // power timer abs/rel
    public static final byte POWER_TIMER_ABS = (byte) 0x01;
    public static final byte POWER_TIMER_REL = (byte) 0x00;

    // mode
    public static final byte MODE_AUTO = 0x20;
    public static final byte MODE_COOL = 0x40;
    public static final byte MODE_DRY  = 0x60;
    public static final byte MODE_FAN  = (byte) 0xA0;
    public static final byte MODE_HEAT = (byte) 0x80;

    // fanspeed
    public static final byte FANSPEED_AUTO  = 0x65;
    public static final byte FANSPEED_FIXED = 0x66;
    public static final byte FANSPEED_HIGH  = 0x50;
    public static final byte FANSPEED_LOW   = 0x28;
    public static final byte FANSPEED_MID   = 0x3C;
    public static final byte FANSPEED_MUTE  = 0x14;

    // remote
    public static final byte REMOTE_MODE_CLIENT = 0x02;

    // extra
    public static final byte EXTRA_PURIFIER_ON = 0x20;          // 1-开启，0-关闭，左移5位
    public static final byte EXTRA_PURIFIER_OFF = 0x00;
    public static final byte EXTRA_ECO_ON = (byte) 0x80;        // 1-开启，0-关闭，左移7位
    public static final byte EXTRA_ECO_OFF = 0x00;
    /**
     * The swing values use separate bit pairs of frame byte 7, and the purifier, eco and dry
     * values use separate bits of byte 9, so getBytes can OR each group together.
     */
    public static final byte EXTRA_SWING_LEFT_RIGHT_ON = 0x03;
    public static final byte EXTRA_SWING_LEFT_RIGHT_OFF = 0x00;
    public static final byte EXTRA_SWING_UP_DOWN_ON = 0x0C;
    public static final byte EXTRA_SWING_UP_DOWN_OFF = 0x00;
    public static final byte EXTRA_DRY_ON = 0x04;               // 1-开启，0-关闭，左移2位
    public static final byte EXTRA_DRY_OFF = 0x00;

    // buzzer
    public static final byte BUZZER_ON  = 0x40;
    public static final byte BUZZER_OFF = 0x00;

    private byte power;
    /**
     * Holds POWER_TIMER_VALID while a timer change waits to be sent; getBytes ORs it into byte 3
     * and then resets it, so only the next frame built carries the request.
     */
    private byte powerTimerValid;
    /**
     * Timer bytes sent as frame bytes 4 and 5: bit 7 is the enable flag, bits 2..6 hold whole
     * hours and bits 0..1 hold quarter hours within the hour, so 100 minutes is stored as 0x86.
     */
    private byte timerPowerOn;
    private byte timerPowerOff;
    /**
     * Shared by both timers: the high nibble belongs to the on-timer and the low nibble to the
     * off-timer, each holding 15 minus the minutes past the last quarter hour.
     */
    private byte timerRemainMinutes;
    private byte mode;
    private byte fanspeed;
    private byte temperature;

    private byte extraPurifier;
    private byte extraEco;
    private byte extraSwingLr;
    private byte extraSwingUd;
    private byte extraDry;

    /**
     * Set only by fromBytes for message types 2, 3 and 4; neither getBytes nor compare reads these
     * fields.
     */
    private byte indoorTemperature;
    private byte outdoorTemperature;

    /**
     * deviceType is an inherited field that assemblyUart copies into each UartDataFormat it
     * builds.
     */
    public MideaAirConditionerState() {
        deviceType = -84;
        requestType = 100;
    }

    public byte getPower() {
        return this.power;
    }

    /**
     * Accepts only POWER_ON or POWER_OFF and ignores other values. A real change also cancels a
     * timer request not yet sent, because setPowerTimer arms the on-timer only while the unit is
     * off and the off-timer only while it is on.
     */
    public void setPower(byte power) {
        if (this.power != power) {
            if (POWER_ON == power) {
                this.power = POWER_ON;
                if (this.powerTimerValid == POWER_TIMER_VALID) {
                    this.powerTimerValid = POWER_TIMER_INVALID;
                }
            } else if (POWER_OFF == power) {
                this.power = POWER_OFF;
                if (this.powerTimerValid == POWER_TIMER_VALID) {
                    this.powerTimerValid = POWER_TIMER_INVALID;
                }
            }
        }
    }

    /*
    设置开关定时
    参数1：开启定时or关闭定时POWER_ON/POWER_OFF
    参数2：定时时间(单位:分钟0~1440分钟)
     */
    public void setPowerTimer(byte powerOnOff, long second) {
        // Only the timer opposite to the current power state can be armed: an on-timer while off,
        // or an off-timer while on; any other combination changes nothing. The argument is in
        // minutes, limited to 0..1440 by the range check, and arming one timer writes DISABLE to
        // the other.
        if (POWER_ON == powerOnOff && this.power == POWER_OFF) {
            this.powerTimerValid = POWER_TIMER_VALID;
            this.timerPowerOff = POWER_TIMER_DISABLE;

            // Out of range resets powerTimerValid to invalid, but the other timer has already been
            // set to DISABLE by the line above.
            if ((second >= 0) && (second <= 24 * 60)) {
                // Zero disables this timer but still leaves the valid flag armed, so the disable
                // is sent.
                if (second == 0) {
                    this.timerPowerOn = POWER_TIMER_DISABLE;
                    this.timerRemainMinutes = 0;
                } else {
                    // Splits the minutes into quarter hours plus a remainder: 100 gives high 6 and
                    // low 15 - 10 = 5, so timerPowerOn becomes 0x80 | 6 = 0x86 and the high nibble
                    // becomes 5. An exact multiple such as 90 gives low 15.
                    long high = (second / 15);
                    long low = ((15 - (second % 15)));
                    this.timerPowerOn = (byte) (POWER_TIMER_ENABLE | ((byte) high));
                    // Shifting into the high nibble overwrites the whole byte, including the
                    // off-timer's low nibble.
                    this.timerRemainMinutes = (byte) (low << 4);
                }
            } else {
                this.powerTimerValid = POWER_TIMER_INVALID;
            }

        } else if (powerOnOff == POWER_OFF && POWER_ON == this.power) {
            this.powerTimerValid = POWER_TIMER_VALID;
            this.timerPowerOn = POWER_TIMER_DISABLE;

            if ((second >= 0) && (second <= 24 * 60)) {
                if (second == 0) {
                    this.timerPowerOff = POWER_TIMER_DISABLE;
                    this.timerRemainMinutes = 0;
                } else {
                    // Same split as the on-timer, but the remainder goes into the low nibble of
                    // timerRemainMinutes.
                    long high = (second / 15);
                    long low = ((15 - (second % 15)));
                    this.timerPowerOff = (byte) (POWER_TIMER_ENABLE | ((byte) high));
                    this.timerRemainMinutes = (byte) (((byte) low) & 0xF);
                }
            } else {
                this.powerTimerValid = POWER_TIMER_INVALID;
            }
        }
    }

    /**
     * Bits 2..6 of the timer byte are the quarter-hour count divided by 4, which is whole hours:
     * 0x86 gives 0x04 >> 2 = 1. Returns 0 when the timer is not running or powerOnOff is neither
     * constant.
     */
    public byte getPowerTimerHour(byte powerOnOff) {
        byte hour = 0;
        if (isPowerTimerLaunch(powerOnOff)) {
            if (POWER_ON == powerOnOff) {
                hour = (byte) ((this.timerPowerOn & 0x7C) >> 2);
            } else if (powerOnOff == POWER_OFF) {
                hour = (byte) ((this.timerPowerOff & 0x7C) >> 2);
            }
        }
        return hour;
    }

    /**
     * Rebuilds the minutes past the hour from the two low bits (quarter hours) and the nibble
     * holding 15 minus the remainder. With 0x86 and nibble 5 it returns 2 * 15 + (15 - 5) = 40,
     * which together with getPowerTimerHour's 1 gives back 100 minutes.
     */
    public byte getPowerTimerMinute(byte powerOnOff) {
        byte minute = 0;
        byte remtimer = 0;
        byte high = 0;

        if (isPowerTimerLaunch(powerOnOff)) {
            if (POWER_ON == powerOnOff) {
                minute = (byte) (this.timerPowerOn & 0x03);
                remtimer = (byte) ((this.timerRemainMinutes >> 4) & 0x0f);
            } else if (powerOnOff == POWER_OFF) {
                minute = (byte) (this.timerPowerOff & 0x03);
                remtimer = (byte) (this.timerRemainMinutes & 0x0f);
            }
        }
        high = (byte) (minute * 15);
        high += (15 - remtimer);
        return (high);
    }

    /**
     * True when bit 7 of the selected timer byte is set; DISABLE (0x7F), and any powerOnOff other
     * than the two constants, give false.
     */
    public boolean isPowerTimerLaunch(byte powerOnOff) {
        boolean flag = false;
        if (POWER_ON == powerOnOff) {
            byte nPowerOnEnable =
                    (byte) (this.timerPowerOn & POWER_TIMER_ENABLE);
            flag = (nPowerOnEnable != POWER_TIMER_INVALID);
        } else if (powerOnOff == POWER_OFF) {
            byte nPowerOffEnable =
                    (byte) (this.timerPowerOff & POWER_TIMER_ENABLE);
            flag = (nPowerOffEnable != POWER_TIMER_INVALID);
        }

        return flag;
    }

    public byte getMode() {
        return this.mode;
    }

    /**
     * Only the five MODE_ constants are stored; any other value leaves the mode unchanged.
     */
    public void setMode(byte mode) {
        if (this.mode != mode) {
            if (MODE_AUTO == mode) {
                this.mode = MODE_AUTO;
            } else if (MODE_COOL == mode) {
                this.mode = MODE_COOL;
            } else if (MODE_DRY == mode) {
                this.mode = MODE_DRY;
            } else if (MODE_FAN == mode) {
                this.mode = MODE_FAN;
            } else if (MODE_HEAT == mode) {
                this.mode = MODE_HEAT;
            }
        }
    }

    public byte getFanspeed() {
        return this.fanspeed;
    }

    /**
     * Stores any value unchecked; getBytes ORs it with the timer flag in bit 7, and fromBytes
     * masks that bit off when reading it back.
     */
    public void setFanspeed(byte fanspeed) {
        this.fanspeed = fanspeed;
    }

    public byte getTemperature() {
        return this.temperature;
    }

    /**
     * Accepts 0 or 17..30 and silently ignores anything else. getBytes sends temperature - 16 in a
     * nibble, so 0 goes out the same as 16.
     */
    public void setTemperature(byte temperature) {
        if ((this.temperature != temperature) && (temperature == 0 || temperature >= 17 && temperature <= 30)) {
            this.temperature = temperature;
        }
    }

    public byte getExtraPurifier() {
        return this.extraPurifier;
    }

    /**
     * The extra setters store any value unchecked; only the matching EXTRA_ constants keep their
     * bits apart when getBytes ORs them into one byte.
     */
    public void setExtraPurifier(byte extraPurifier) {
        this.extraPurifier = extraPurifier;
    }

    public byte getExtraEco() {
        return this.extraEco;
    }

    public void setExtraEco(byte extraEco) {
        this.extraEco = extraEco;
    }

    public byte getExtraSwingLr() {
        return this.extraSwingLr;
    }

    public void setExtraSwingLr(byte extraSwingLr) {
        this.extraSwingLr = extraSwingLr;
    }

    public byte getExtraSwingUd() {
        return this.extraSwingUd;
    }

    public void setExtraSwingUd(byte extraSwingUd) {
        this.extraSwingUd = extraSwingUd;
    }

    public byte getExtraDry() {
        return this.extraDry;
    }

    public void setExtraDry(byte extraDry) {
        this.extraDry = extraDry;
    }

    public byte getIndoorTemperature() {
        return this.indoorTemperature;
    }

    public byte getOutdoorTemperature() {
        return this.outdoorTemperature;
    }

    // 2: different type, 1: different state, 0: same state
    @Override
    public int compare(DataDeviceState ds) {
        // Timers and indoor/outdoor readings are not compared, so states that differ only there
        // report 0.
        if ((ds == null) || (!ds.getClass().equals(getClass())))
            return 2;

        if (this.power != ((MideaAirConditionerState) ds).power)
            return 1;
        if (this.mode != ((MideaAirConditionerState) ds).mode)
            return 1;
        if (this.fanspeed != ((MideaAirConditionerState) ds).fanspeed)
            return 1;
        if (this.temperature != ((MideaAirConditionerState) ds).temperature)
            return 1;

        if (this.extraPurifier != ((MideaAirConditionerState) ds).extraPurifier)
            return 1;
        if (this.extraEco != ((MideaAirConditionerState) ds).extraEco)
            return 1;
        if (this.extraSwingLr != ((MideaAirConditionerState) ds).extraSwingLr)
            return 1;
        if (this.extraSwingUd != ((MideaAirConditionerState) ds).extraSwingUd)
            return 1;
        if (this.extraDry != ((MideaAirConditionerState) ds).extraDry)
            return 1;

        return 0;
    }

    /**
     * Null gives null. A null message, or one shorter than 22 bytes, yields a fresh instance with
     * every field zero, because fromBytes then returns without reading anything.
     */
    public static MideaAirConditionerState fromUartData(UartDataFormat uart) {
        MideaAirConditionerState state = null;
        if (uart == null) {
            return null;
        } else {
            int messageType = uart.messageTypeCode;
            state = new MideaAirConditionerState();
            state.fromBytes(uart.message, messageType);
        }
        return state;
    }

    @Override
    public byte[] getBytes() {
        // Builds the 22-byte control frame; bytes 8 and 10..19 stay zero.
        byte[] ps = new byte[22];

        ps[0] = 0x40;
        ps[1] = 0x00;
        // Byte 1 always carries the remote-client and buzzer bits, with power in bit 0;
        // POWER_TIMER_INVALID is zero and adds nothing.
        ps[1] |= this.power | POWER_TIMER_INVALID | REMOTE_MODE_CLIENT | BUZZER_ON;
        ps[2] = 0x00;
        // Mode goes in the top three bits and temperature - 16 in the low nibble: MODE_COOL at 24
        // gives 0x40 | 0x08 = 0x48.
        ps[2] |= this.mode & (byte) 0xE0;
        ps[2] |= ((this.temperature - 16) & 0x0f);
        ps[3] = 0x00;
        // The timer flag rides in bit 7 of the fan-speed byte and is cleared straight after.
        // Calling getBytes therefore has a side effect, and a second call will not resend the
        // timer request.
        ps[3] |= fanspeed | this.powerTimerValid;
        this.powerTimerValid = POWER_TIMER_INVALID;
        ps[4] = this.timerPowerOn;
        ps[5] = this.timerPowerOff;
        ps[6] = this.timerRemainMinutes;
        // Bits 0x30 are always set in byte 7; left-right swing uses bits 0..1 and up-down swing
        // uses bits 2..3.
        ps[7] = 0x30;
        ps[7] |= (this.extraSwingLr | this.extraSwingUd);
        ps[8] = 0;
        ps[9] = 0;
        ps[9] |= (extraEco | this.extraPurifier | extraDry);
        // random byte before the CRC8 checksum
        Random random = new Random();
        ps[ps.length - 2] = (byte) random.nextInt(100);
        ps[ps.length - 1] = CRC8.calcCrc8(ps, 0, ps.length - 1);
        return ps;
    }

    @Override
    public void fromBytes(byte[] data, int messageType) {
        // Null data, or data shorter than 22 bytes, is ignored and leaves every field as it was.
        if ((data == null) || (data.length < 22))
            return;

        this.power = (byte) (data[1] & POWER_ON);
        this.mode = (byte) (data[2] & (byte) 0xE0);
        // Low nibble plus 16, so read-back temperatures span 16..31, wider than the 17..30 that
        // setTemperature accepts.
        this.temperature = (byte) ((data[2] & 0x0f) + 16);
        // Bit 7 is masked off because getBytes uses it for the timer flag.
        this.fanspeed = (byte) (data[3] & (byte) 0x7F);

        this.timerPowerOn = data[4];
        this.timerPowerOff = data[5];
        this.timerRemainMinutes = data[6];

        this.extraPurifier = (byte) (data[9] & EXTRA_PURIFIER_ON);
        // Eco is read from bit 4 for message types 2, 3 and 4, and from bit 7 for type 21;
        // shifting left by 3 moves 0x10 to 0x80, so a set bit compares equal to EXTRA_ECO_ON
        // either way. Other types keep the previous eco value.
        if ((messageType == 3) ||
                (messageType == 2) ||
                (messageType == 4)) {
            this.extraEco = (byte) ((data[9] & 0x10) << 3);
        } else if (messageType == 21) {
            this.extraEco = (byte) (data[9] & EXTRA_ECO_ON);
        }
        this.extraDry = (byte) (data[9] & EXTRA_DRY_ON);
        this.extraSwingLr = (byte) (data[7] & EXTRA_SWING_LEFT_RIGHT_ON);
        this.extraSwingUd = (byte) (data[7] & EXTRA_SWING_UP_DOWN_ON);



        if ((messageType == 3) ||
                (messageType == 2) ||
                (messageType == 4)) {
            // 0 and 0xFF (-1 as a byte) are skipped and keep the previous reading. Otherwise the
            // result is (raw - 50) / 2, so raw 100 gives 25 and raw 45 gives -2 after truncation.
            if (data[11] != 0 && data[11] != -1) {
                this.indoorTemperature = (byte) (((data[11] & 0xFF) - 50) / 2);
            }
            if (data[12] != 0 && data[12] != -1) {
                this.outdoorTemperature = (byte) (((data[12] & 0xFF) - 50) / 2);
            }
        }
    }


    /**
     * Static and independent of the instance; only the last two bytes, a random byte and the CRC8,
     * change from call to call.
     */
    public static byte[] getQueryMessage() {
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
    public byte[] assemblyUart(List<Map<String, Object>> listControlItems) {
        UartDataFormat uart = new UartDataFormat();
        uart.deviceType = deviceType;
        if (listControlItems != null) {
            for (Map<String, Object> map : listControlItems) {
                String name = (String) map.get("name");
                String value = (String) map.get("value");
                if (value != null && value.toLowerCase().equals("read")) {
                    uart.message = getQueryMessage();
                    uart.messageTypeCode = 3;
                    return uart.toBytes();

                }

                // "power" is the only name matched case-sensitively; every other name is compared
                // ignoring case.
                if ("power".equals(name)) {  //电源
                    if (value.toUpperCase().equals("POWER_ON")) {
                        this.power = POWER_ON;
                    } else if ("POWER_OFF".equals(value.toUpperCase())) {
                        this.power = POWER_OFF;
                    }
                } else if ("mode".equalsIgnoreCase(name)) {
                    if (value.toUpperCase().equals("MODE_AUTO")) {
                        this.mode = MODE_AUTO;
                    } else if (value.toUpperCase().equals("MODE_COOL")) {
                        this.mode = MODE_COOL;
                    } else if (value.toUpperCase().equals("MODE_DRY")) {
                        this.mode = MODE_DRY;
                    } else if (value.toUpperCase().equals("MODE_FAN")) {
                        this.mode = MODE_FAN;
                    } else if (value.toUpperCase().equals("MODE_HEAT")) {
                        this.mode = MODE_HEAT;
                    }
                } else if ("fanspeed".equalsIgnoreCase(name)) {
                    if (value.toUpperCase().equals("FANSPEED_AUTO")) {
                        this.fanspeed = FANSPEED_AUTO;
                    } else if (value.toUpperCase().equals("FANSPEED_FIXED")) {
                        this.fanspeed = FANSPEED_FIXED;
                    } else if (value.toUpperCase().equals("FANSPEED_HIGH")) {
                        this.fanspeed = FANSPEED_HIGH;
                    } else if (value.toUpperCase().equals("FANSPEED_LOW")) {
                        this.fanspeed = FANSPEED_LOW;
                    } else if (value.toUpperCase().equals("FANSPEED_MID")) {
                        this.fanspeed = FANSPEED_MID;
                    } else if (value.toUpperCase().equals("FANSPEED_MUTE")) {
                        this.fanspeed = FANSPEED_MUTE;
                    }

                } else if ("temperature".equalsIgnoreCase(name)) {
                    // "+n" and "-n" adjust the current value; anything else replaces it. A result
                    // outside 16..30, a wider range than setTemperature's, becomes 26. A value
                    // Byte.valueOf cannot parse, such as a lone "+", makes the whole call return
                    // null, with earlier items already applied.
                    try {
                        if (value.contains("+")) {
                            value = value.replace("+", "");
                            this.temperature = (byte) (this.temperature + Byte.valueOf(value));
                        } else if (value.contains("-")) {
                            value = value.replace("-", "");
                            this.temperature = (byte) (this.temperature - Byte.valueOf(value));
                        } else {
                            this.temperature = Byte.valueOf(value);
                        }
                        if (this.temperature < 16 || this.temperature > 30) {
                            this.temperature = 26;
                        }
                    } catch (Exception e) {
                        return null;
                    }

                } else if ("extraPurifier".equalsIgnoreCase(name)) {
                    if (value.toUpperCase().equals("EXTRA_PURIFIER_ON")) {
                        this.extraPurifier = EXTRA_PURIFIER_ON;
                    } else if (value.toUpperCase().equals("EXTRA_PURIFIER_OFF")) {
                        this.extraPurifier = EXTRA_PURIFIER_OFF;
                    }
                } else if ("extraEco".equalsIgnoreCase(name)) {
                    if (value.toUpperCase().equals("EXTRA_ECO_ON")) {
                        this.extraEco = EXTRA_ECO_ON;
                    } else if (value.toUpperCase().equals("EXTRA_ECO_OFF")) {
                        this.extraEco = EXTRA_ECO_OFF;
                    }
                } else if ("extraSwingLr".equalsIgnoreCase(name)) {
                    if (value.toUpperCase().equals("EXTRA_SWING_LEFT_RIGHT_ON")) {
                        this.extraSwingLr = EXTRA_SWING_LEFT_RIGHT_ON;
                    } else if (value.toUpperCase().equals("EXTRA_SWING_LEFT_RIGHT_OFF")) {
                        this.extraSwingLr = EXTRA_SWING_LEFT_RIGHT_OFF;
                    }
                } else if ("extraSwingUd".equalsIgnoreCase(name)) {
                    if (value.toUpperCase().equals("EXTRA_SWING_UP_DOWN_ON")) {
                        this.extraSwingUd = EXTRA_SWING_UP_DOWN_ON;
                    } else if (value.toUpperCase().equals("EXTRA_SWING_UP_DOWN_OFF")) {
                        this.extraSwingUd = EXTRA_SWING_UP_DOWN_OFF;
                    }
                } else if ("extraDry".equalsIgnoreCase(name)) {
                    if (value.toUpperCase().equals("EXTRA_DRY_ON")) {
                        this.extraDry = EXTRA_DRY_ON;
                    } else if (value.toUpperCase().equals("EXTRA_DRY_OFF")) {
                        this.extraDry = EXTRA_DRY_OFF;
                    }
                }
            }
        }

        // getBytes also clears any armed timer flag at this point.
        uart.message = this.getBytes();
        uart.messageTypeCode = 2;
        return uart.toBytes();

    }
}
