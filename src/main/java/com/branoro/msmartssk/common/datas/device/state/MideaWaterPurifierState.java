/*
 * Holds work status, mode and water level for one appliance and compares two instances field by
 * field. Byte conversion is left to the base class, to which fromBytes and getBytes delegate.
 * fromUartData creates an instance and passes the message and its type code to fromBytes.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * 净水机
 */
public class MideaWaterPurifierState extends DataDeviceState {
    /**
     * mode --->  2: 热水     3: 凉水   4:全部
     */

    public static final byte MODE_COOL = 0x03;
    public static final byte MODE_HEAT = 0x02;
    public static final byte MODE_ALL = 0x04;

    private byte workStatus;
    private byte mode;

    public static final byte WORK_STATUS_WORK =  0x01;
    public static final byte WORK_STATUS_STOP =  0x02;

    public static final byte WATER_LEVEL_LOW = 0x03;
    public static final byte WATER_LEVEL_MID = 0x04;
    public static final byte WATER_LEVEL_HIGH = 0x05;
    private byte waterLevel;


    public byte getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(byte workStatus) {
        this.workStatus = workStatus;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getWaterLevel() {
        return waterLevel;
    }

    public MideaWaterPurifierState() {
        this.deviceType = -19;
        this.requestType = 100;
    }

    /**
     * Returns 2 for null or another class, 1 at the first of workStatus, mode or waterLevel that
     * differs, and 0 when all three match.
     */
    @Override
    public int compare(DataDeviceState state) {
        if (state == null || !state.getClass().equals(this.getClass())) {
            return 2;
        }

        if (this.workStatus != ((MideaWaterPurifierState)state).workStatus) {
            return 1;
        }

        if (this.mode != ((MideaWaterPurifierState)state).mode) {
            return 1;
        }

        if (this.waterLevel != ((MideaWaterPurifierState)state).waterLevel) {
            return 1;
        }

        return 0;
    }

    @Override
    public void fromBytes(byte[] bt, int ID) {
        super.fromBytes(bt, ID);
    }

    @Override
    public byte[] getBytes() {
        return super.getBytes();
    }

    public static MideaWaterPurifierState fromUartData(UartDataFormat uartDataFormat) {
        // A null frame yields null instead of an empty state, so callers must check the result.
        if (uartDataFormat == null) {
            return null;
        }

        int ID = uartDataFormat.messageTypeCode;
        MideaWaterPurifierState state = new MideaWaterPurifierState();

        state.fromBytes(uartDataFormat.message, ID);

        return state;
    }
}
