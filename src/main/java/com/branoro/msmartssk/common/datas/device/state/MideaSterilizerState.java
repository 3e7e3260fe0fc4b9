package com.branoro.msmartssk.common.datas.device.state;

/**
 * -0x4D 消毒柜
 */
public class MideaSterilizerState extends DataDeviceState {
    public final static byte POWER_ON  = 0x01;  //开
    public final static byte POWER_OFF = 0x00;  //关

    public final static byte SENSE_STERILIZATION_ON  = 0x40;  //感应灭菌 开
    public final static byte SENSE_STERILIZATION_OFF = 0x00;  //感应灭菌 关

    public final static byte WORK_STATUS_PAUSE = 0x02;
    public final static byte WORK_STATUS_APPOINTMENT = 0x03;
    public final static byte WORK_STATUS_BREAKDOWN = 0x04;

    public final static byte LOCK_ON  = (byte) 0x80;//锁
    public final static byte LOCK_OFF = 0x00; //解锁


    public byte power;

    public byte senseSterilization;

    public byte lock;

    public byte lowSterilizationMin;
    public byte highSterilizationTemp;

    public byte appointHour; //预约小时
    public byte appointMin;  //预约分钟

    public MideaSterilizerState() {
        this.deviceType = -77;
        this.requestType = 100;
    }

    @Override
    public int compare(DataDeviceState state) {
        return super.compare(state);
    }

    @Override
    public byte[] getBytes() {
        // The frame is 32 bytes and only byte 3 is set.
        byte[] ret = new byte[32];

        // Flags are packed into byte 3: power, lock and senseSterilization are already
        // in position and are combined unshifted. The cast keeps only the low 8 bits of the combined int.
        ret[3] = (byte) (power | lock | senseSterilization);


        return ret;
    }

    @Override
    public void fromBytes(byte[] bt, int ID) {
        // Parsing is left entirely to DataDeviceState and no field of this class is set here.
        super.fromBytes(bt, ID);
    }
}
