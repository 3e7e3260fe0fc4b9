/*
 * Turns a recognized voice command into a curtain control frame. assemblyUart first fills the
 * command's function ids, then maps the operator to a work-status byte written into the given
 * state, and serializes that state into a UART frame. The state object is changed in place.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaCurtainState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

public class CurtainIntentDisposer extends IntentDisposer {

    public CurtainIntentDisposer() {
        // 窗帘设备类型
        mDeviceType = 20;
    }

    @Override
    public byte[] assemblyUart(DataDeviceState deviceState, Command intentCommand) {
        // Runs before the operator check, so a rejected command still leaves with its function ids
        // set.
        autoComplete(intentCommand);

        int operator = intentCommand.getOperator();
        switch (operator) {
            case Constants.OPERATOR_OPEN:
                ((MideaCurtainState) deviceState).setWorkStatus((byte) 1);
                break;
            case Constants.OPERATOR_CLOSE:
                ((MideaCurtainState) deviceState).setWorkStatus((byte) 2);
                break;
            case Constants.OPERATOR_PAUSE:
            case Constants.OPERATOR_STOP:
                ((MideaCurtainState) deviceState).setWorkStatus((byte) 3);
                break;
            default:
                // Operators such as INCREASE produce a null frame; callers read the error code
                // instead.
                intentCommand.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                return null;
        }

        UartDataFormat uartDataFormat = new UartDataFormat();
        uartDataFormat.deviceType = mDeviceType;
        // Read after the switch, so the frame carries the status byte just set.
        uartDataFormat.message = deviceState.getBytes();
        uartDataFormat.messageTypeCode = 2;
        return uartDataFormat.toBytes();

    }

    @Override
    protected void autoComplete(Command intentCommand) {
        List<Integer> funIds = new ArrayList<>();
        //窗帘
        funIds.add(Constants.OPERAND_WORK_STATUS);
        intentCommand.setFuncIds(funIds);
    }
}
