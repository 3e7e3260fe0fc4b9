/*
 * Turns a parsed voice Command into a UART frame for a MideaAirDryerState, and renders that state
 * back into short status text. assemblyUart first normalizes the command through autoComplete. It
 * then refuses anything but a power-on while the dryer is off, writes the requested power, anion,
 * mode or fan speed into the caller's state object, and serializes the whole state into a frame.
 * getStateText builds its own per-operand wording only when the inherited text is "未知". It also
 * runs autoComplete, so both entry points work from the same operand.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaAirDryerState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

/*
 *@description：除湿机语音意图处理器
*/

public class AirDryerIntentDisposer extends IntentDisposer {

    /**
     * assemblyUart copies this inherited value into every frame's deviceType field.
     */
    public AirDryerIntentDisposer() {
        mDeviceType = -95;
    }

    /**
     * Returns null for a null or non-dryer state, a null command, or any rejected command, and
     * most rejections also set an error code on the command. The state object passed in is
     * modified in place, so on success the caller's state already holds the request.
     */
    @Override
    public byte[] assemblyUart(DataDeviceState deviceState, Command command) {
        byte[] uartDatas = null;
        if (deviceState != null && deviceState instanceof MideaAirDryerState) {
            if (command != null) {
                // Must run before the operand is read: a command whose operand is still 0 gets one
                // inferred here from its value bundle.
                autoComplete(command);
                int operand = command.getOperand();
                int operator = command.getOperator();
                // While power reads 0, only operand 2004 with operator 1001 (the branch that sets
                // power to 1) gets through; e.g. a mode change on a switched-off dryer returns
                // null with ERROR_SET_PARAMETER_ON_POWER_OFF.
                if (((MideaAirDryerState)deviceState).getPower() == 0) {
                    if (operand != 2004) {
                        command.setErrorCode(ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF);
                        return null;
                    } else {
                        if (operator != 1001) {
                            command.setErrorCode(ExCode.ERROR_POWER_OFF_TO_POWER_OFF);
                            return null;
                        }
                    }
                }
                switch (operand){
                    case 2001 :
                        // A fan speed is set only from an explicit value under operator 1100; any
                        // other operator returns null without setting an error code.
                        if (operator == 1100) {
                            Bundle value = command.getIntent().getBundleExtra("value");
                            // A missing entry reads -1, lands in the default branch and is
                            // reported as an unrecognized command.
                            int fanspeed = value.getInt(Command.FANSPEED, -1);
                            // The three accepted speed codes map to device levels 40, 60 and 80,
                            // the same values getStateText reads back as 低风, 中风 and 高风.
                            switch (fanspeed) {
                                case 3000:
                                    ((MideaAirDryerState) deviceState).setFanspeed((byte) 40);
                                    break;
                                case 3001:
                                    ((MideaAirDryerState) deviceState).setFanspeed((byte) 60);
                                    break;
                                case 3002:
                                    ((MideaAirDryerState) deviceState).setFanspeed((byte) 80);

                                    break;
                                default:
                                    command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                                    return null;
                            }
                        } else {
                            return null;
                        }
                        break;
                    case 2004:
                        // Operators 1002 and 1008 both switch power off; any other operator is
                        // rejected with a recognition error.
                        if (operator == 1001) {
                            ((MideaAirDryerState) deviceState).setPower((byte) 1);
                        } else if (operator == 1002 || operator == 1008) {
                            ((MideaAirDryerState) deviceState).setPower((byte) 0);

                        } else {
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return null;
                        }
                        break;
                    case 2030 :
                        // Anion is written as 64 for on and 0 for off, the two values getStateText
                        // recognizes; 1024 is accepted as a further off operator.
                        if (operator == 1001) {
                            ((MideaAirDryerState) deviceState).setAnion((byte) 64);
                        } else if (operator == 1002 || operator == 1008 || operator == 1024) {
                            ((MideaAirDryerState) deviceState).setAnion((byte) 0);

                        } else {
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return null;
                        }
                        break;
                    case 2003:
                        // The mode code is read before the operator is checked; a missing entry
                        // reads 0, matches no branch and is rejected.
                        int mode = 0;
                        Bundle bundle = command.getIntent().getBundleExtra("value");
                        mode = bundle.getInt(Command.MODE, 0);
                        // For operators other than 1001 and 1100 the mode stays unchanged, and the
                        // current state is still framed and returned.
                        if (operator == 1001 || operator == 1100) {
                             if (mode == 5011) {
                                ((MideaAirDryerState) deviceState).setMode((byte)1);

                            } else if (mode == 5013) {
                                 ((MideaAirDryerState) deviceState).setMode((byte)3);
                            } else if (mode == 5012) {
                                 ((MideaAirDryerState) deviceState).setMode((byte)2);
                            } else if (mode == 5014) {
                                 ((MideaAirDryerState) deviceState).setMode((byte)4);
                            } else {
                                command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                                return null;
                            }
                        }
                        break;
                    // Operands with no setter here leave the state untouched, so the frame
                    // re-sends the current state.
                    default:
                        break;
                }
                // Message type 2 carries the full serialized state from getBytes, not only the
                // changed field.
                UartDataFormat uart = new UartDataFormat();
                uart.deviceType = mDeviceType;
                uart.messageTypeCode = 2;
                uart.message = ((MideaAirDryerState)deviceState).getBytes();
                uartDatas = uart.toBytes();

            }
        }
        return uartDatas;
    }
    /**
     * Builds a one-element funcIds list for the command. When the operand is still 0 it picks one
     * by what the value bundle holds: mode first, then fan speed, then 2004. For example, a bundle
     * holding both a mode and a fan speed yields operand 2003.
     */
    @Override
    protected void autoComplete(Command command) {
        List<Integer> funcIds = new ArrayList<Integer>();
        int operand = command.getOperand();
        Bundle bundle = command.getValue();
        if (operand == 0) {
            int mode = bundle.getInt(Command.MODE, -1);
            int fanspeed = bundle.getInt(Command.FANSPEED, -1);
            if (mode != -1) {
                command.setOperand(2003);
                funcIds.add(2003);

            } else if (fanspeed != -1) {
                command.setOperand(2001);
                funcIds.add(2001);
            } else {
                command.setOperand(2004);
                funcIds.add(0, 2004);
            }
        } else {
            funcIds.add(operand);
        }
        command.setFuncIds(funcIds); }
    /**
     * Builds dryer-specific text from the current state for the command's operand, but only when
     * the inherited text is "未知".
     */
    @Override
    public String getStateText(Command command, DataDeviceState deviceState) {
        String stateText = super.getStateText(command, deviceState);
        if (stateText.equals("未知")) {
            // Called again so that a command which never went through assemblyUart still has its
            // operand inferred before the switch.
            autoComplete(command);
            StringBuilder sb = new StringBuilder();
            MideaAirDryerState dryerState = (MideaAirDryerState)deviceState;
            // A state value outside the listed ones leaves the builder empty, so the result is an
            // empty string rather than "未知"; only an unhandled operand yields "未知".
            switch (command.getOperand()) {
                case 2004:
                    if (dryerState.getPower() == 1) {
                        sb.append("打开");
                    } else if (dryerState.getPower() == 0) {
                        sb.append("关闭");
                    }
                    break;
                case 2030:
                    if (dryerState.getAnion() == 0) {
                        sb.append("负离子：关闭，");
                    } else if (dryerState.getAnion() == 64){
                        sb.append("负离子：打开，");
                    }
                    break;
                case 2003:
                    if (dryerState.getMode() == 3) {
                        sb.append("模式:自动除湿,");
                    } else if (dryerState.getMode() == 1) {
                        sb.append("模式:设定除湿,");
                    }  else if (dryerState.getMode() == 2) {
                        sb.append("模式:连续除湿,");
                    } else if (dryerState.getMode() == 4) {
                        sb.append("模式:干衣除湿,");
                    }
                    break;
                case 2014:
                    if (dryerState.getCurHumidity() >= 0) {
                        sb.append("当前湿度：" + (int) dryerState.getCurHumidity() + "%");
                    }
                    break;
                case 2001 :
                    sb.append("风速：");
                    if (dryerState.getFanspeed() == 80) {
                        sb.append("高风，");
                    } else if (dryerState.getFanspeed() == 60) {
                        sb.append("中风，");
                    } else if (dryerState.getFanspeed() == 40){
                        sb.append("低风，");
                    }
                    break;
                case 2015:
                    // Tank status is read as a percentage. 100 and 0 get fixed phrases, and e.g.
                    // 55 renders as "水箱水量：55%". Values outside 0..100 add nothing.
                    if (dryerState.getTankStatus() == 100 ) {
                        sb.append("水箱已满");
                    } else if(dryerState.getTankStatus() == 0) {
                        sb.append("水箱缺水");
                    } else if(dryerState.getTankStatus() > 0 && dryerState.getTankStatus() < 100) {
                        sb.append("水箱水量：" + (int) dryerState.getTankStatus() + "%");
                    }
                    break;
                default:
                    sb.append("未知");
                    break;


            }
            stateText = sb.toString();
        }
        return stateText;
    }
}
