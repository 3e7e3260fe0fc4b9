package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaSterilizerState;

import java.util.Map;

public class MideaSterilizer extends ExDataDevice {
    public MideaSterilizer() {
        super();
        state = new MideaSterilizerState();
        deviceType = (byte) 179;
    }

    public MideaSterilizer(Map<String, Object> devMap) {
        super(devMap);
        state = new MideaSterilizerState();
        deviceType = (byte) 179;
    }

    @Override
    public int getStates() {
        // The superclass query runs first and its result is discarded. An all-zero 32-byte frame
        // is then sent as the query.
        super.getStates();
        byte[] querys = new byte[32];
        return sendDataMessage((byte) 3, querys);
    }

    @Override
    protected void setDefaultState() {
        if (state == null) {
            state = new MideaSterilizerState();
        }
    }

    /**
     * 控制电源
     * @param power
     *              :电源状态
     */
    public void setPower(byte power) {
        setDefaultState();
        byte[] b = state.getBytes();
        // Keeps the high four bits of byte 3 and clears the low four, then ORs in power. For
        // example, b[3] = 0x80 and power = 0x01 gives 0x81.
        b[3] = (byte) ((b[3] & 0xF0) | power);
        sendDataMessage((byte) 2, b);
    }

    /**
     * 锁机
     * @param lock
     *              :锁机状态
     */
    public void setLock(byte lock) {
        setDefaultState();
        byte[] b = state.getBytes();
        // Keeps the low four bits of byte 3 and clears the high four, then ORs in lock. For
        // example, b[3] = 0x21 and lock = 0x40 gives 0x41.
        b[3] = (byte) ((b[3] & 0xF) | lock);
        sendDataMessage((byte) 2, b);
    }

    /**
     * 智能消毒
     * @param flag
     *              :消毒状态
     */
    public void setSenseSterilization(byte flag) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[3] = (byte) ((b[3] & 0xF) | flag);
        sendDataMessage((byte) 2, b);
    }

}
