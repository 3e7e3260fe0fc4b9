/*
 * Models a fan's state and converts it to and from a 14-byte frame. getBytes places power at byte
 * 0, mode at 4, gear at 5 and a swing code at 8. fromBytes reads the same positions plus an
 * ambient temperature at byte 12, and fromUartData wraps fromBytes for a received UART message.
 * compare checks whether another state of exactly this class matches on the four controllable
 * fields.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * @ClassName: MideaAirConditionerFansState
 * @Description: 美的风扇
 */

public class MideaAirConditionerFansState extends DataDeviceState {
    /**
     * 电源
     */
    private byte power;
    /**
     * 电源开
     */
    public static final byte POWER_ON = 0x01;
    /**
     * 电源关
     */
    public static final byte POWER_OFF = 0x02;

    /**
     * 模式
     */
    private byte mode;
    /**
     * 普通风
     */
    public static final byte MODE_NORMAL_WIND = 0x01;
    /**
     * 制冷风
     */
    public static final byte MODE_COOL_WIND = 0x20;
    /**
     * 制热风
     */
    public static final byte MODE_HEAT_WIND = 0x10;

    /**
     * 风档
     */
    private byte gear;
    /**
     * 风档低档
     */
    public static final byte GEAR_LOW = 0x01;
    /**
     * 风档中档
     */
    public static final byte GEAR_MID = 0x02;
    /**
     * 风档高档
     */
    public static final byte GEAR_HIGH = 0x04;

    /**
     * 摇头
     */
    private byte swingType;
    /**
     * 摇头关
     */
    public static final byte SWING_TYPE_OFF = 0x02;
    /**
     * 上下摇头
     */
    public static final byte SWING_TYPE_UP_DOWN = 0x08;
    /**
     * 左右摇头
     */
    public static final byte SWING_TYPE_LEFT_RIGHT = 0x04;
    /**
     * W型摇摆
     */
    public static final byte SWING_TYPE_W = 0x10;

    public byte getPower() {
        return power;
    }

    public void setPower(byte power) {
        this.power = power;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getGear() {
        return gear;
    }

    public void setGear(byte gear) {
        this.gear = gear;
    }

    public byte getSwingType() {
        return swingType;
    }

    public void setSwingType(byte swingType) {
        this.swingType = swingType;
    }

    public byte getCurTemp() {
        return curTemp;
    }

    /**
     * 环境温度
     */
    public byte curTemp;

    /**
     * Marks this state for full-state requests.
     */
    public MideaAirConditionerFansState() {
        super();
        deviceType = (byte) -2;
        requestType = DataDeviceState.REQUEST_TYPE_FULL;
    }

    @Override
    public int compare(DataDeviceState deviceState) {
        // getClass().equals rules out subclasses as well as other types, so both give
        // FLAG_COMPARE_UNKNOWN rather than UNFIT.
        if (deviceState == null || !deviceState.getClass().equals(this.getClass())) {
            return FLAG_COMPARE_UNKNOWN;
        }

        // Checks stop at the first difference; curTemp is not compared, so two states that differ
        // only in temperature are FIT.
        if(this.power != ((MideaAirConditionerFansState) deviceState).power) {
            return FLAG_COMPARE_UNFIT;
        }

        if (this.mode != ((MideaAirConditionerFansState) deviceState).mode) {
            return FLAG_COMPARE_UNFIT;
        }

        if ( this.gear != ((MideaAirConditionerFansState) deviceState).gear) {
            return FLAG_COMPARE_UNFIT;
        }

        if ( this.swingType != ((MideaAirConditionerFansState) deviceState).swingType) {
            return FLAG_COMPARE_UNFIT;
        }

        return FLAG_COMPARE_FIT;
    }

    @Override
    public byte[] getBytes() {
        byte[] data = new byte[14];
        data[0] = power;
        data[4] = mode;
        data[5] = gear;
        // Any swing other than off is sent with bit 0 set: SWING_TYPE_LEFT_RIGHT 0x04 becomes 0x05
        // and SWING_TYPE_W 0x10 becomes 0x11, while off is sent as 0x02 alone.
        if( swingType != SWING_TYPE_OFF) {
            data[8] = (byte) (0x01 | swingType);
        } else {
            data[8] = SWING_TYPE_OFF;
        }
        return data;
    }

    @Override
    public void fromBytes(byte[] message, int dataType) {
        // A null or shorter frame leaves every field as it was, since the code reads up to byte 12
        // and requires at least 14 bytes.
        if (message == null || message.length < 14) {
            return;
        }

        this.power = message[0];
        this.mode = message[4];
        this.gear = message[5];

        // The low two bits tell off from on: 0x02 means off; otherwise bits 2 to 4 give the
        // direction, so 0x05 reads back as 0x04 and 0x11 as 0x10, undoing getBytes.
        byte moveLeftAndRight = (byte) (0x03 & message[8]);

        if(moveLeftAndRight == SWING_TYPE_OFF) {
            swingType = SWING_TYPE_OFF;
        } else {
            swingType = (byte) (0x1c & message[8]);
        }

        // curTemp is only read here; getBytes leaves byte 12 as zero.
        this.curTemp = message[12];
    }

    public static MideaAirConditionerFansState fromUartData(UartDataFormat uartData) {
        MideaAirConditionerFansState fans = null;
        // Returns null for null input; otherwise a new state is filled from the message, and its
        // fields stay zero when the message is null or too short.
        if (uartData == null) {
            return null;
        }
        int dataType = uartData.messageTypeCode;
        fans = new MideaAirConditionerFansState();
        fans.fromBytes(uartData.message, dataType);

        return fans;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("class:MideaAirConditionerFansState,state:{");
        stringBuffer.append("power:").append(power).append(",");
        stringBuffer.append("mode:").append(mode).append(",");
        stringBuffer.append("gear:").append(gear).append(",");
        stringBuffer.append("swingType:").append(swingType).append(",");
        stringBuffer.append("curTemp:").append(curTemp).append("}");

        return stringBuffer.toString();
    }
}
