/*
 * Turns a recognized rice-cooker command into a UART frame. When no function id is given,
 * autoComplete reads the command's value bundle and picks 2003 for a mode, 2011 for operators 1008
 * or 1024, and 2004 otherwise, storing that single id as the function list. assemblyUart then
 * writes either the mode or the work status into the passed state, or records an error and returns
 * null. On success it serializes the state as a type-2 message for device type -22. getStateText
 * adds nothing to the base class.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaRiceCookerState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：电饭煲意图处理类
 */
public class RiceCookerIntentDisposer extends IntentDisposer {

    public RiceCookerIntentDisposer() {
        this.mDeviceType = -22;
    }

    @Override
    protected void autoComplete(Command command) {
        List<Integer> funcIds = new ArrayList<Integer>();

        int operand = command.getOperand();
        int operator = command.getOperator();
        Bundle value = command.getValue();
        if (operand == 0) {
            int mode = value.getInt("mode", -1);
            if (mode != -1) {
                command.setOperand(2003);
                funcIds.add(2003);
            } else {
                if (operator == 1008 || operator == 1024) {
                    command.setOperand(2011);
                    funcIds.add(2011);
                } else {
                    command.setOperand(2004);
                    funcIds.add(0, 2004);
                }
            }
        } else {
            funcIds.add(operand);
        }

        command.setFuncIds(funcIds);
    }

    @Override
    public byte[] assemblyUart(DataDeviceState stateObj, Command command) {

        // This guard runs before the cast. Invalid input returns null without setting an error
        // code.
        if (stateObj == null || !(stateObj instanceof MideaRiceCookerState)
                || command == null) {
            return null;
        }

        autoComplete(command);


        int funcId = command.getOperand();
        int operator = command.getOperator();


        MideaRiceCookerState state = (MideaRiceCookerState) stateObj;
        // Function ids other than 2003, 2004 and 2011 skip every case and send the state
        // unchanged.
        switch (funcId) {
            case 2003: {
                Bundle value = command.getIntent().getBundleExtra("value");
                int mode = value.getInt("mode", 0);
                // Mode codes map to mode bytes as 5300 to 2, 5034 to 7, 5036 to 8, 5037 to 6 and
                // 5301 to 10, and an unlisted code is an error. For operators other than 1007,
                // 1100 and 1026, the mode is left alone and a frame is still built.
                if (operator == 1007 || operator == 1100 || operator == 1026) {
                    if (mode == 5300) {
                        state.setMode((byte) 2);
                    } else if (mode == 5034) {
                        state.setMode((byte) 7);
                    } else if (mode == 5036) {
                        state.setMode((byte) 8);
                    } else if (mode == 5037) {
                        state.setMode((byte) 6);
                    } else if (mode == 5301) {
                        state.setMode((byte) 10);
                    } else {
                        command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);//执行操作不支持
                        return null;
                    }

                }

            }
            break;
            // Function ids 2011 and 2004 share one branch. Operators 1002, 1024 and 1008 all write
            // work status 27, and any other operator is an error.
            case 2011:
            case 2004: {
                if (operator == 1002 || operator == 1024 || operator == 1008) {
                    state.setWorkStatus((byte) 27);
                } else {
                    command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);//执行操作不支持
                    return null;
                }

                break;
            }
        }


        UartDataFormat uartData = new UartDataFormat();
        uartData.deviceType = mDeviceType;
        uartData.messageTypeCode = 2;
        uartData.message = state.getBytes();

        return uartData.toBytes();
    }


    @Override
    public String getStateText(Command command, DataDeviceState state) {
        String answer = super.getStateText(command, state);

        return answer;
    }


}
