/*
 * Sends microwave commands by copying the state's bytes, replacing one or two fields and passing
 * the body to the inherited sendDataMessage with type byte 0x02. No check byte is written. Each
 * setter calls setDefaultState first, which recreates the state when the field is null, before
 * getBytes is used.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaMicrowaveOvenState;

import java.util.Map;

/**
 * 美的微波炉
 */
public class MideaMicrowaveOven extends ExDataDevice {

    public MideaMicrowaveOven() {
        super();
        this.deviceType = -80;
        this.state = new MideaMicrowaveOvenState();
    }

    public MideaMicrowaveOven(Map<String, Object> map) {
        super(map);
        this.deviceType = -80;
        this.state = new MideaMicrowaveOvenState();
    }

    public void setWorkStatus(byte power) {
        setDefaultState();

        byte[] bytes = state.getBytes();
        bytes[0] = power;

        sendDataMessage((byte) 0x02, bytes);
    }

    public void setMode(byte mode) {
        setDefaultState();

        byte[] bytes = state.getBytes();
        bytes[1] = mode;

        sendDataMessage((byte) 0x02, bytes);
    }

    public void setGear(byte gear) {
        setDefaultState();

        byte[] bytes = state.getBytes();
        bytes[4] = gear;

        sendDataMessage((byte) 0x02, bytes);
    }

	/**
	 * Minutes go in byte 2 and seconds in byte 3.
	 */
	public void setTime(byte min, byte seconde){
        setDefaultState();

        byte[] bytes = state.getBytes();
        bytes[2] = min;
        bytes[3] = seconde;

        sendDataMessage((byte) 0x02, bytes);
     }


    @Override
    protected void setDefaultState() {
        if (state == null)
            state = new MideaMicrowaveOvenState();

    }
}
