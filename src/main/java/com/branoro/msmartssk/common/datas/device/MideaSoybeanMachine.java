/*
 * Drives a soybean-milk machine data device by editing a byte frame from its
 * MideaSoybeanMachineState and sending it. Each setter first calls setDefaultState so a state
 * object exists, then reads state.getBytes(), overwrites the fixed positions for its setting and
 * sends the whole frame with data type 2, which matches
 * DataDeviceState.DATA_TYPE_CONTROL_RESPONSE. The other bytes go out as the state holds them.
 * getStates sends the state class's query message with data type 3 instead.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaSoybeanMachineState;

import java.util.Map;

/**
 * @ClassName: MideaSoybeanMachine
 * @Description: 豆浆机
 */

public class MideaSoybeanMachine extends ExDataDevice {

    public MideaSoybeanMachine() {
        super();
        // Constructors install a fresh state so setters have a frame to edit; setDefaultState
        // recreates it only when state is null.
        state = new MideaSoybeanMachineState();
        deviceType = (byte)-17;
    }

    public MideaSoybeanMachine(Map<String, Object> devMap) {
        super(devMap);
        state = new MideaSoybeanMachineState();
        deviceType = (byte)-17;
    }

    @Override
    protected void setDefaultState() {
        if(state == null) {
            state = new MideaSoybeanMachineState();
        }
    }

    /**
     * @方法说明: 设置工作模式
     * @参数: [mode]
     */
    public void setMode(int mode) {
        setDefaultState();
        byte[] b = state.getBytes();
        // Only the low 16 bits of mode are sent, high byte at 7 and low byte at 8: mode 0x0102
        // gives mBytes {0x00,0x00,0x01,0x02}, so b[7]=0x01 and b[8]=0x02; bits above 16, as in
        // 0x10005, are dropped.
        byte[] mBytes = intToBytes(mode);
        b[7] = mBytes[2];
        b[8] = mBytes[3];
        sendDataMessage((byte) 2, b);
    }

    /**
     * Splits value big-endian into four bytes; the char literals in the first two shifts act as
     * shift counts 24 and 16. For example, 0x12345678 gives {0x12,0x34,0x56,0x78}.
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[0] = (byte)(value >> '\u0018' & 255);
        src[1] = (byte)(value >> '\u0010' & 255);
        src[2] = (byte)(value >> 8 & 255);
        src[3] = (byte)(value & 255);
        return src;
    }

    /**
     * @方法说明: 设置口味
     * @参数: [taste]
     */
    public void setTaste(byte taste) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[10] = taste;
        sendDataMessage((byte) 2, b);
    }

    /**
     * @方法说明: 设置预约气压
     * @参数: [pressure]
     */
    public void setPressure(byte pressure) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[11] = pressure;
        sendDataMessage((byte) 2, b);
    }

    /**
     * @方法说明: 设置打浆档
     * @参数: [gear]
     */
    public void setGear(byte gear) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[12] = gear;
        sendDataMessage((byte) 2, b);
    }

    /**
     * @方法说明: 控制开关
     * @参数: [workStatus]
     */
    public void setWorkStatus(byte workStatus) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[14] = workStatus;
        sendDataMessage((byte) 2, b);
    }

    /**
     * @方法说明: 设置保温温度
     * @参数: [temperature]
     */
    public void setTemperature(byte temperature) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[15] = temperature;
        sendDataMessage((byte) 2, b);
    }

    /**
     * @方法说明: 设置预约时间
     * @参数: [hour, min]
     */
    public void setAppointTime(byte appointHour, byte appointMin) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[16] = appointHour;
        b[17] = appointMin;
        sendDataMessage((byte) 2, b);
    }

    /**
     * @方法说明: 设置打浆时间
     * @参数: [hour, min]
     */
    public void setWorkTime(byte workHour, byte workMin) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[18] = workHour;
        b[19] = workMin;
        sendDataMessage((byte) 2, b);
    }

    /**
     * @方法说明: 设置保温时间
     * @参数: [hour, min]
     */
    public void setKeepPressTime(byte keepPressHour, byte keepPressMin) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[20] = keepPressHour;
        b[21] = keepPressMin;
        sendDataMessage((byte) 2, b);
    }

    /**
     * @方面说明: 获取状态
     * @参数: []
     * @返回值: int
     */
    @Override
    public int getStates() {
        // Data type 3 matches DATA_TYPE_QUERY_RESPONSE; the query body comes from the static
        // getQueryMessage named on MideaSoybeanMachineState, and the int returned is whatever
        // sendDataMessage reports.
        return sendDataMessage((byte) 3,
                MideaSoybeanMachineState.getQueryMessage());
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
