/*
 * Turns a recognized command into a UART control frame for a plug-type device (device type 16).
 * assemblyUart first calls autoComplete, which sets the command's function list to the single id
 * 2004. It then maps operator 1001 or 1002 onto the state's power byte (1 or 0) and serializes the
 * whole state as a type-2 message. Any other operator records a recognition error on the command
 * and returns null, so callers must check for null and then read the error code.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaPlugState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：插座意图处理类
 */
public class MideaPlugIntentDisposer extends IntentDisposer {

    public MideaPlugIntentDisposer() {
        mDeviceType = 16;
    }


    @Override
    protected void autoComplete(Command command) {
        List<Integer> funcIds = new ArrayList<Integer>();
        funcIds.add(2004);
        command.setFuncIds(funcIds);
    }

    @Override
    public byte[] assemblyUart(DataDeviceState stateObj, Command command) {
        autoComplete(command);

        int operator = command.getOperator();

        switch (operator) {
            case 1001:
                ((MideaPlugState) stateObj).setPower((byte) 1);
                break;
            case 1002:
                ((MideaPlugState) stateObj).setPower((byte) 0);
                break;
            default:
                command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                return null;
        }

        UartDataFormat uartDataFormat = new UartDataFormat();
        uartDataFormat.deviceType = mDeviceType;
        // The frame carries the full state snapshot, so fields not changed above keep whatever
        // values stateObj already held.
        uartDataFormat.message = stateObj.getBytes();
        uartDataFormat.messageTypeCode = 2;

        return uartDataFormat.toBytes();
    }
}
