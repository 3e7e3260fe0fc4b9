/*
 * Controls a plug of kind 16 with one-byte bodies: getStates sends 0x01 with type byte 0x03, and
 * setPower sends the power byte alone with type byte 0x02.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaPlugState;

import java.util.Map;

public class MideaPlug extends ExDataDevice {

    public MideaPlug() {
        super();
        this.state = new MideaPlugState();
        this.deviceType = 16;
    }

    public MideaPlug(Map<String, Object> devMap) {
        super(devMap);
        this.deviceType = 16;
        this.state = new MideaPlugState();
    }

    @Override
    public int getStates() {

        byte[] uartMsgBody = {0x01};

        return sendDataMessage((byte) 0x03, uartMsgBody);
    }

    public void setPower(byte power) {
        setDefaultState();

        // The body holds only the argument, so the state handled above does not affect what is
        // sent.
        byte[] uartMsgBody = {power};

        sendDataMessage((byte) 0x02, uartMsgBody);
    }

}
