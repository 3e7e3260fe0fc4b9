/*
 * Controls an electric steamer data device by editing the byte frame from its MideaSteamerState
 * and sending it with data type 2. Every setter calls setDefaultState first so state is never
 * null, reads state.getBytes(), writes its value at a fixed index and sends the whole frame, so
 * the other bytes go out as the state holds them.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaSteamerState;

import java.util.Map;

/**
 * @ClassName: MideaSteamer
 * @Description: 美的电蒸箱
 */

public class MideaSteamer extends ExDataDevice {

    public MideaSteamer() {
        super();
        state = new MideaSteamerState();
        deviceType = (byte)-78;
    }

    public MideaSteamer(Map<String, Object> devMap) {
        super(devMap);
        state = new MideaSteamerState();
        deviceType = (byte)-78;
    }

    @Override
    protected void setDefaultState() {
        if(state == null) {
            state = new MideaSteamerState();
        }
    }

    /**
     * @方法说明: 控制电源
     * @参数: [power]
     */
    public void setPower(byte power) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[0] = power;
        sendDataMessage((byte) 2, b);
    }

    /**
     * @方法说明: 控制儿童锁
     * @参数: [lock]
     */
    public void setChildLock(byte lock) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[0] = lock;
        sendDataMessage((byte) 2, b);
    }

    /**
     * @方法说明: 控制模式
     * @参数: [mode]
     */
    public void setMode(byte mode) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[1] = mode;
        sendDataMessage((byte) 2, b);
    }

    /**
     * @方法说明: 设置预约时间
     * @参数: [hour，min]
     */
    public void setAppointTime(byte appointHour, byte appointMin) {
        setDefaultState();
        byte[] b = state.getBytes();
        // Appointment time sits at bytes 5 (hour) and 6 (minute), after the work time that
        // setWorkTime writes at bytes 2 and 3.
        b[5] = appointHour;
        b[6] = appointMin;
        sendDataMessage((byte) 2, b);
    }

    /**
     * @方法说明: 设置运行时间
     * @参数: [hour，min]
     */
    public void setWorkTime(byte workHour, byte workMin) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[2] = workHour;
        b[3] = workMin;
        sendDataMessage((byte) 2, b);
    }
}
