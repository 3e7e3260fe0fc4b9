/*
 * Holds a few status bytes for one appliance and converts them to and from a 14-byte frame, with
 * work status and lock sharing byte 0 as its low and high nibbles. fromUartData creates an
 * instance and fills it through fromBytes, and getBytes packs the fields back.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * 蒸汽炉
 */

public class MideaSteamerState extends DataDeviceState {
    public final static byte POWER_OFF = 0x07;
    public final static byte POWER_ON = 0x01;

    public final static byte MODE_STEAM_RICE = 0x0a;
    public final static byte MODE_STEAM_FISH = 0x03;
    public final static byte MODE_STEAM_MEAT = 0x04;
    public final static byte MODE_STEAM_WATER_EGG = 0x05;
    public final static byte MODE_STEAM_SEAFOOD = 0x06;
    public final static byte MODE_STEAM_SWEET_POTATO = 0x09;

    public final static byte WORK_STATUS_CANCEL = 0x01;
    public final static byte WORK_STATUS_START = 0x02;
    public final static byte WORK_STATUS_PAUSE = 0x03;

    /**
     * Both lock values use only the high nibble, so OR-ing either with any WORK_STATUS_ value
     * keeps the two fields separable in byte 0.
     */
    public final static byte LOCK_OFF = 0x10;
    public final static byte LOCK_ON = 0x50;

    private byte workStatus;
    private byte lock;
    private byte mode;
    private byte temperature;

    private byte workHour; //工作小时
    private byte workMin; //工作分钟
    private byte appointHour; //预约小时
    private byte appointMin; //预约分钟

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
        // Selecting a mode also overwrites workStatus with WORK_STATUS_START, temperature with
        // 0x64 and lock with 0, so a lock set earlier must be set again afterwards.
        this.workStatus = 0x02;
        this.temperature = 0x64;
        this.lock = 0;
        this.mode = mode;
    }

    public byte getLock() {
        return lock;
    }

    public void setLock(byte lock) {
        this.lock = lock;
    }

    public MideaSteamerState() {
        this.deviceType = -78;
        this.requestType = 100;
    }

    @Override
    public int compare(DataDeviceState state) {
        return super.compare(state);
    }

    @Override
    public byte[] getBytes() {
        byte[] ret = new byte[14];

        // Example: WORK_STATUS_START 0x02 with LOCK_ON 0x50 gives 0x52, which fromBytes splits
        // back into 0x02 and 0x50; offsets 2-3 and 5-13 stay zero, and the time fields are not
        // written.
        ret[0] = (byte) (workStatus | lock);
        ret[1] = mode;
        ret[4] = temperature;
        return ret;
    }

    @Override
    public void fromBytes(byte[] bt, int ID) {
        // Needs at least 14 bytes, the length getBytes writes. Only bytes 0 and 1 are read, so
        // temperature and the time fields keep their values.
        if (bt == null || bt.length < 14) {
            return;
        }

        // 低四位为工作状态，高四位为锁状态
        this.workStatus  = (byte) (bt[0]&0x0F);

        this.lock = (byte) (bt[0]&0xF0);

        this.mode = bt[1];

    }

    @Override
    public String toString() {
        return super.toString();
    }

    public static MideaSteamerState fromUartData(UartDataFormat uartDataFormat) {
        if (uartDataFormat == null) {
            return null;
        }

        int ID = uartDataFormat.messageTypeCode;
        MideaSteamerState state = new MideaSteamerState();

        state.fromBytes(uartDataFormat.message, ID);

        return state;
    }
}
