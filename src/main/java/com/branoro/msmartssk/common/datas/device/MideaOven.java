/*
 * Sends oven commands by copying the state's bytes, overwriting one of bytes 0–4 or the
 * hour/minute pair, and passing the body to the inherited sendDataMessage with type byte 0x02. No
 * check byte is added. Each setter first calls setDefaultState, which recreates the state only
 * when the field is null.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaOvenState;

import java.util.Map;

/**
 * 美的蒸烤箱
 */
public class MideaOven extends ExDataDevice {

    public MideaOven() {
        super();
        this.deviceType = -79;
        this.state = new MideaOvenState();
    }

    public MideaOven(Map<String, Object> map) {
        super(map);
        this.deviceType = -79;
        this.state = new MideaOvenState();
    }

    /************************发送命令**************************/

    //0-关机 1-开机
    public void setWorkStatus(byte status) {
        setDefaultState();
        byte[] bytes = state.getBytes();
        bytes[0] = status;
        sendDataMessage((byte) 0x02, bytes);
    }

    public void setMode(byte status) {
        setDefaultState();
        byte[] bytes = state.getBytes();
        bytes[1] = status;
        sendDataMessage((byte) 0x02, bytes);
    }

    //设置时间 时分
    public void setTime(byte hour, byte minutes) {
        setDefaultState();
        byte[] bytes = state.getBytes();
        // The hour goes in byte 2 and the minutes in byte 3.
        bytes[2] = hour;
        bytes[3] = minutes;
        sendDataMessage((byte) 0x02, bytes);
    }

    //设置温度
    public void setTemperature(byte t) {
        setDefaultState();
        byte[] bytes = state.getBytes();
        bytes[4] = t;
        sendDataMessage((byte) 0x02, bytes);
    }


    @Override
    public void setDefaultState() {
        if (state == null)
            state = new MideaOvenState();
    }


}
