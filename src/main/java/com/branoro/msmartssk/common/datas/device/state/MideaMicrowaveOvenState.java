/*
 * Keeps a microwave's work status, mode, power level and remaining minutes and seconds as bytes.
 * Parsing and building share one layout: byte 0 status, 1 mode, 2 minutes, 3 seconds, 4 gear.
 * fromBytes reads that layout whatever the message type code. getBytes writes it into an 11-byte
 * array with the other bytes zero. compare reports a change in any of the five fields, so a
 * countdown tick alone counts as a difference.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * Description  微波炉数据格式
 */

public class MideaMicrowaveOvenState extends DataDeviceState {

    public static final byte WORK_STATUS_STANDBY = 1;// 待机
    public static final byte WORK_STATUS_WORK = 2;// 工作
    public static final byte WORK_STATUS_PAUSE = 3;// 暂停
    public static final byte WORK_STATUS_STOP = 4; // 结束

    public static final byte MODE_MICROWAVE = 1; // 微波
    public static final byte MODE_BAKING = 2;     // 烧烤

    public static final byte GEAR_P1 = 1;// p1档
    public static final byte GEAR_P3 = 3;// p3档
    public static final byte GEAR_P5 = 5;// p5档
    public static final byte GEAR_P8 = (byte) 8;// p8档
    public static final byte GEAR_P10 = (byte) 10;// p10档

    private byte workStatus; //工作状态
    private byte mode; // 模式 （微波 ，烧烤）
    private byte gear; // 档位（P1-P10）
    private byte minute; //剩余时间(分)
    private byte second; //剩余时间(秒)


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

    public byte getGear() {
        return gear;
    }

    public void setGear(byte gear) {
        this.gear = gear;
    }

    public byte getMinute() {
        return minute;
    }

    /**
     * Sets both parts of the remaining time together, so a caller cannot leave minutes and seconds
     * from two different readings.
     */
    public void setTime(byte minute, byte second) {
        this.second = second;
        this.minute = minute;
    }
    public void  setMinute(byte minute){

        this.minute=minute;
    }

    public void setSecond(byte second) {
        this.second = second;
    }

    public byte getSecond() {
        return second;
    }


    public MideaMicrowaveOvenState() {
        this.deviceType = -80;
        requestType = 100;
    }

    /**
     * Returns 2 for null or a state of another class, 1 at the first of the five fields that
     * differs, and 0 when all match.
     */
    @Override
    public int compare(DataDeviceState deviceState) {
        if (deviceState == null || !deviceState.getClass().equals(this.getClass())) {
            return 2;
        }
        if (workStatus != ((MideaMicrowaveOvenState) deviceState).workStatus) {
            return 1;
        } else if (mode != ((MideaMicrowaveOvenState) deviceState).mode) {
            return 1;
        } else if (gear != ((MideaMicrowaveOvenState) deviceState).gear) {
            return 1;
        } else if (minute != ((MideaMicrowaveOvenState) deviceState).minute) {
            return 1;
        }else if(second!=((MideaMicrowaveOvenState) deviceState).second){
            return 1;
        }
        return 0;
    }

    /**
     * 无线数据转文本数据
     *
     * @param uartMsg 无线数据
     * @return 文本数据
     */
    public static MideaMicrowaveOvenState fromUartData(UartDataFormat uartMsg) {
        if (uartMsg == null) {
            return null;
        }
        int typeCode = uartMsg.messageTypeCode;
        MideaMicrowaveOvenState state = new MideaMicrowaveOvenState();
        state.fromBytes(uartMsg.message, typeCode);

        return state;

    }


    @Override
    public void fromBytes(byte[] message, int dataTypeCode) {
        // Bodies of 9 bytes or fewer are ignored entirely even though only bytes 0-4 are read; a
        // 10-byte body is parsed. The type code is not used.
        if (message == null || message.length <= 9) {
            return;
        }
        workStatus = message[0];
        mode = message[1];
        gear = message[4];
        minute=message[2];
        second=message[3];
    }

    @Override
    public byte[] getBytes() {
        // Bytes 5-10 stay zero and no checksum is added. At 11 bytes the frame passes fromBytes'
        // length check, so feeding getBytes output back in restores the same five fields.
        byte[] data = new byte[11];
        data[0]=workStatus;
        data[1]=mode;
        data[4]=gear;
        data[2]=minute;
        data[3]=second;

        return data;
    }
}
