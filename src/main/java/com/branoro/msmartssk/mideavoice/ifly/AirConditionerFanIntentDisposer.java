/*
 * Turns a recognized voice command into a UART frame for the fan-type device. assemblyUart first
 * fills in a missing operand through autoComplete. It then edits the given
 * MideaAirConditionerFansState in place according to the operand and operator. Finally it
 * serializes the whole edited state into a frame of message type 2. Unsupported values return null
 * and set no error code.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaAirConditionerFansState;
import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * 电风扇的意图处理器
 */
public class AirConditionerFanIntentDisposer extends IntentDisposer {

    public AirConditionerFanIntentDisposer() {
        // Device type written into each frame this class builds.
        mDeviceType = -2;
    }

    @Override
    public byte[] assemblyUart(DataDeviceState deviceState, Command command) {
        byte[] bytes = null;
        // Any other state type, or a null argument, yields null without touching the state.
        if (deviceState != null && deviceState instanceof MideaAirConditionerFansState && command != null) {
            MideaAirConditionerFansState acstate = (MideaAirConditionerFansState) deviceState;
            // This must run first, so that a command with operand 0 is routed by which value it
            // carries.
            autoComplete(command);
            int operand = command.getOperand();
            int operator = command.getOperator();
            switch (operand) {
                case 2001: {
                    Bundle b = command.getValue();
                    int fanspeed = b.getInt("fanspeed");
                    // Absolute setting: fanspeed 3000, 3001 and 3002 map to gears 1, 2 and 4; any
                    // other value returns null.
                    if (operator == 1100 || operator == 1001) {
                        if (fanspeed == 3000) {
                            acstate.setGear((byte) 1);
                        } else if (fanspeed == 3001) {
                            acstate.setGear((byte) 2);
                        } else if (fanspeed == 3002) {
                            acstate.setGear((byte) 4);
                        } else {
                            return null;
                        }
                    } else if (operator == 1003) {
                        // Step up doubles the gear while it is below 4: 1 becomes 2, 2 becomes 4,
                        // and at 4 the command returns null.
                        byte gear = acstate.getGear();
                        if (gear < 4) {
                            acstate.setGear((byte) (gear * 2));
                        } else {
                            return null;
                        }
                    } else if (operator == 1004) {
                        // Step down halves the gear while it is above 1: 4 becomes 2, 2 becomes 1,
                        // and at 1 the command returns null.
                        byte gear = acstate.getGear();
                        if (gear > 1) {
                            acstate.setGear((byte) (gear / 2));
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                    break;
                }
                case 2002: {
                    Bundle b = command.getValue();
                    int swing = b.getInt("swing");
                    // An unlisted swing value, or another operator, leaves the state as is, yet a
                    // frame is still built below. Mode works the same way.
                    if (operator == 1100) {
                        if (swing == 4001) {
                            acstate.setSwingType((byte) 4);
                        } else if (swing == 4000) {
                            acstate.setSwingType((byte) 8);
                        } else if (swing == 4007) {
                            acstate.setSwingType((byte) 16);
                        }
                    } else if (operator == 1002) {
                        acstate.setSwingType((byte) 2);
                    }
                    break;
                }
                case 2003: {
                    Bundle b = command.getValue();
                    int mode = b.getInt("mode");
                    if (operator == 1100 || operator == 1001) {
                        if (mode == 5015 || mode == 5020) {
                            acstate.setMode((byte) 1);
                        } else if (mode == 5000) {
                            acstate.setMode((byte) 32);
                        } else if (mode == 5001) {
                            acstate.setMode((byte) 16);
                        }
                    }
                    break;
                }
                case 2004: {
                    if (operator == 1001) {
                        acstate.setPower((byte) 1);
                    } else if (operator == 1002) {
                        acstate.setPower((byte) 2);
                    } else {
                        return null;
                    }
                    break;
                }
                // Other operands change nothing, so the frame simply repeats the current state.
                default:
                    break;
            }
            UartDataFormat uartData = new UartDataFormat();
            uartData.deviceType = mDeviceType;
            // The message is the full state after the edits above, and the given state object
            // keeps those changes.
            uartData.message = deviceState.getBytes();
            uartData.messageTypeCode = 2;
            bytes = uartData.toBytes();
        }
        return bytes;
    }

    @Override
    protected void autoComplete(Command command) {
        int operand = command.getOperand();
        // The command's value bundle must be non-null here, because it is read without a check
        // when the operand is 0.
        Bundle b = command.getValue();
        // Only operand 0 is filled in. The order of preference is mode, then fanspeed, then swing;
        // a bundle with none of these becomes a power command, operand 2004.
        if (operand == 0) {
            int mode = b.getInt("mode", -1);
            int fanspeed = b.getInt("fanspeed", -1);
            int swing = b.getInt("swing", -1);
            if (mode != -1) {
                command.setOperand(2003);
            } else if (fanspeed != -1) {
                command.setOperand(2001);
            } else if (swing != -1) {
                command.setOperand(2002);
            } else {
                command.setOperand(2004);
            }
        }
    }
}
