/*
 * Holds one appliance's settings and status as public byte fields plus an int mode, and converts
 * them to and from a frame in which each field sits at a fixed offset. fromUartData builds a fresh
 * instance and fills it through fromBytes, getBytes writes the same offsets back, and compare
 * reports whether two instances differ in the settings fields. intToBytes and bytesToInt give the
 * big-endian conversion used for the two-byte mode. getQueryMessage returns a fixed 23-byte frame
 * that needs no instance state.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * 豆浆机
 */

public class MideaSoybeanMachineState extends DataDeviceState {

    public static final int POWER_OFF = 20000;

    public static final int COMMAND_QUERY_FAILURE       = 50000;
    public static final int COMMAND_QUERY_OPI           = 50001;
    public static final int COMMAND_QUERY_WORKSTATUS    = 50002;
    public static final int COMMAND_SYSTEM_UPDATE       = 50003;

    public static final int MODE_TOFU_PUDDING = 40001;
    public static final int MODE_SUPER_THICK = 40002;
    public static final int MODE_BABY_RICE_PASTE = 40003;
    public static final int MODE_DRY_BEANS = 40004;
    public static final int MODE_WET_BEANS = 40005;
    public static final int MODE_RICE_PASTE = 40006;
    public static final int MODE_SOYBEAN = 40007;
    public static final int MODE_RICE_PORRIDGE = 40008;
    public static final int MODE_EIGHT_TREASURES_CONGEE = 40009;
    public static final int MODE_COCOA_SOYBEAN = 40010;
    public static final int MODE_FITNESS_BEAUTY_SOYBEAN = 40011;
    public static final int MODE_MUNG = 40012;
    public static final int MODE_FERMENTED_SOYBEAN_MILK = 40013;
    public static final int MODE_FRUIT_JUICE = 40014;
    public static final int MODE_FRUITS_VEGETABLE_MIXING = 40015;
    public static final int MODE_FOOD_SUPPLEMENT = 40016;
    public static final int MODE_OLD_WAYS_GRINDING = 40017;
    public static final int MODE_REHEATING = 40018;
    public static final int MODE_EIGHT_TREASURE_RICE_PASTE = 40019;
    public static final int MODE_KEEPWARM = 40020;
    public static final int MODE_HEAT = 40021;

    public static final byte WORK_STATUS_STANDBY = 0x00; //待机，
    public static final byte WORK_STATUS_APPOINTMENT = 0x01; //预约状态 当用户设置了预约后，该状态机值显示
    public static final byte WORK_STATUS_WORKING = 0x02; //正在加热打浆为同一个状态
    public static final byte WORK_STATUS_INSULATION = 0x03; //保温状态，做完之后的状态
    public static final byte WORK_STATUS_TIMING = 0x04; //计时状态， 也就是转圈的状态
    public static final byte WORK_STATUS_DONE = 0x05; //做完，进行最后一次搅拌
    public static final byte WORK_STATUS_CHOISE = 0x06; //选取模式状态 点击OPI机器会处于这个状态

    /**
     * Carried on the wire as only its low 16 bits, at offsets 7 and 8, so values above 65535 lose
     * their high bytes; every MODE_ constant here fits.
     */
    public int mode;
    public byte taste;
    public byte pressure;
    public byte gear;
    public byte workStatus; //0x00,待机2个8，0x01,预约1个81，0x02,工作1个81，0x03,保温 1个10，0x04，转圈计时10 0x05完成10，0x06选取模式10

    public byte temperature;
    public byte appointHour;
    public byte appointMin;
    public byte workHour;
    public byte workMin;
    public byte keepPressHour;
    public byte keepPressMin;

    public MideaSoybeanMachineState() {
        this.deviceType = -17;
        this.requestType = 100;
    }

    /**
     * Returns 2 for null or a different class, 1 at the first differing setting, and 0 when all
     * match; workStatus and temperature are not checked, so two states that differ only there
     * compare as 0.
     */
    @Override
    public int compare(DataDeviceState state) {
        if (state == null || !state.getClass().equals(this.getClass())) {
            return 2;
        }

        if (this.mode != ((MideaSoybeanMachineState) state).mode) {
            return 1;
        }

        if (this.taste != ((MideaSoybeanMachineState) state).taste) {
            return 1;
        }

        if (this.pressure != ((MideaSoybeanMachineState) state).pressure) {
            return 1;
        }

        if (this.gear != ((MideaSoybeanMachineState) state).gear) {
            return 1;
        }

        if (this.appointHour != ((MideaSoybeanMachineState) state).appointHour) {
            return 1;
        }

        if (this.appointMin != ((MideaSoybeanMachineState) state).appointMin) {
            return 1;
        }

        if (this.workHour != ((MideaSoybeanMachineState) state).workHour) {
            return 1;
        }

        if (this.workMin != ((MideaSoybeanMachineState) state).workMin) {
            return 1;
        }

        if (this.keepPressHour != ((MideaSoybeanMachineState) state).keepPressHour) {
            return 1;
        }

        if (this.keepPressMin != ((MideaSoybeanMachineState) state).keepPressMin) {
            return 1;
        }

        return 0;
    }

    @Override
    public byte[] getBytes() {
        // Offsets 0-6, 9 and 13 stay zero; the array is 22 long, ending with keepPressMin at
        // offset 21.
        byte[] ret = new byte[22];
        byte[] tmp;

        // Big-endian split: for MODE_SOYBEAN (40007 = 0x9C47), tmp is {0x00, 0x00, 0x9C, 0x47}, so
        // offset 7 gets 0x9C and offset 8 gets 0x47.
        tmp = intToBytes(mode);
        ret[7] = tmp[2];
        ret[8] = tmp[3];

        ret[10] = taste;
        ret[11] = pressure;
        ret[12] = gear;

        ret[14] = workStatus;
        ret[15] = temperature;

        ret[16] = appointHour;
        ret[17] = appointMin;

        ret[18] = workHour;
        ret[19] = workMin;
        ret[20] = keepPressHour;
        ret[21] = keepPressMin;

        return ret;
    }

    @Override
    public void fromBytes(byte[] bt, int ID) {
        // Shorter or null input leaves every field at its current value rather than throwing.
        if (bt == null || bt.length < 23) {
            return;
        }

        // The upper two bytes of tmp stay zero, so the rebuilt mode always lies in 0..65535; bytes
        // 0x9C and 0x47 read back as 40007 with no sign extension.
        byte[] tmp = new byte[4];

        tmp[2] = bt[7];
        tmp[3] = bt[8];

        this.mode = bytesToInt(tmp, 0);

        this.taste        = bt[10];
        this.pressure     = bt[11];
        this.gear         = bt[12];
        this.workStatus   = bt[14];
        this.temperature  = bt[15];
        this.appointHour  = bt[16];
        this.appointMin   = bt[17];
        this.workHour     = bt[18];
        this.workMin      = bt[19];
        this.keepPressHour = bt[20];
        this.keepPressMin  = bt[21];

    }

    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[3] = (byte) (value & 0xFF);
        return src;
    }

    public static int bytesToInt(byte[] src, int offset) {
        int value;
        // Each byte is masked with 0xFF before shifting, so a negative byte such as 0x9C (-100)
        // contributes 156 instead of a sign-extended run of ones; src needs at least offset+4
        // elements.
        value = ((src[offset] & 0xFF) << 24)
                | ((src[offset + 1] & 0xFF) << 16)
                | ((src[offset + 2] & 0xFF) << 8)
                | (src[offset + 3] & 0xFF);
        return value;
    }

    public static MideaSoybeanMachineState fromUartData(UartDataFormat uartDataFormat) {
        if (uartDataFormat == null) {
            return null;
        }

        // The message type code is passed through, but fromBytes in this class does not read it.
        int ID = uartDataFormat.messageTypeCode;
        MideaSoybeanMachineState state = new MideaSoybeanMachineState();

        state.fromBytes(uartDataFormat.message, ID);

        return state;
    }

    public static byte[] getQueryMessage() {
        // Bytes not set here stay zero, and the content does not depend on any instance.
        byte[] ret = new byte[23];
        ret[0] = (byte) 0xaa;
        ret[1] = (byte) 0x55;
        ret[2] = (byte) 0x05;
        ret[5] = (byte) 0x02;
        ret[6] = (byte) 0x02;
        ret[7] = (byte) 0x52;
        ret[8] = (byte) 0xC3;

        return ret;
    }
}
