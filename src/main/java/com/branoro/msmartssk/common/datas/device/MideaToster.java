/*
 * Controls an oven data device through the byte frame of its MideaTosterState. Each setter makes
 * sure a state exists, writes its value into one of bytes 0 to 4 (status, mode, minutes and
 * seconds, temperature) and sends the frame with data type 2.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaTosterState;

import java.util.Map;

public class MideaToster extends ExDataDevice {

    public MideaToster() {
        super();
        deviceType = -76;
        state = new MideaTosterState();
    }

    public MideaToster(Map<String, Object> devMap) {
        super(devMap);
        deviceType = -76;
        state = new MideaTosterState();
    }

    /**
     * 控制烤箱
     *
     * @param workStatus
     */
    public void setWorkStatus(byte workStatus) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[0] = workStatus;
        sendDataMessage((byte) 2, b);
    }

    /**
     * @方法说明: 设置烤箱模式
     * 
     * @param mode
     */
    public void setMode(byte mode) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[1] = mode;
        sendDataMessage((byte) 2, b);
    }

    /**
     * @方法说明: 设置时间
     * 
     * @param min
     * @param second
     */
    public void setTime(byte min, byte second) {
        setDefaultState();
        byte[] b = state.getBytes();
        b[2] = min;
        b[3] = second;
        sendDataMessage((byte) 2, b);
    }
    
    public void setTemperature(int temperture) {
        setDefaultState();
        byte[] b = state.getBytes();
        // Temperature is stored in tens with integer division, so 180 becomes 18 and 185 also
        // becomes 18; quotients above 127, from 1280 up, wrap negative in the byte cast.
        b[4] = (byte) (temperture/10);
        sendDataMessage((byte) 2, b);
    }

    @Override
    protected void setDefaultState() {
        if (state == null) {
            state = new MideaTosterState();
        }
    }
}
