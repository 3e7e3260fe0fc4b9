/*
 * Converts a parsed voice Command into a UART frame for a MideaAirPurifierState and describes that
 * state as text. assemblyUart normalizes the command with autoComplete and blocks everything
 * except power-on while the purifier is off. It then applies power, anion, fan speed or mode to
 * the caller's state object in place and serializes the whole state into a frame of message type
 * 2. Fan speed can be set to an explicit level only while mode is 32, and it can also be stepped
 * up or down by 20. getStateText replaces the inherited text only when that text is "未知", using
 * the same operand inference.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaAirPurifierState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

/*
 *@description：空气净化器语音意图处理器
*/


public class AirPurifierIntentDisposer extends IntentDisposer {

    /**
     * assemblyUart copies this value into each frame's deviceType.
     */
    public AirPurifierIntentDisposer() {
        mDeviceType = -4;
    }

    /**
     * Every rejection returns the still-null uartDatas, so callers get null both for invalid input
     * and for refused commands. Refused commands also carry an error code on the command.
     */
    @Override
    public byte[] assemblyUart(DataDeviceState deviceState, Command command) {
        byte[] uartDatas = null;
        if (deviceState != null && deviceState instanceof MideaAirPurifierState) {
            if (command != null) {
                // Runs first, so an operand of 0 is replaced by one inferred from the value bundle
                // before the power check and the switch read it.
                autoComplete(command);
                int operator = command.getOperator();
                int operand = command.getOperand();
                // When power reads 0, anything other than operand 2004 with operator 1001 is
                // refused; e.g. operator 1002 on a switched-off purifier returns null with
                // ERROR_POWER_OFF_TO_POWER_OFF.
                if (((MideaAirPurifierState)deviceState).getPower() == 0) {
                    if (operand != 2004) {
                        command.setErrorCode(ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF);
                        return uartDatas;
                    } else {
                        if (operator != 1001) {
                            command.setErrorCode(ExCode.ERROR_POWER_OFF_TO_POWER_OFF);
                            return uartDatas;
                        }
                    }

                }
                switch (operand) {
                    case 2004:
                        if (operator == 1001) {
                            ((MideaAirPurifierState) deviceState).setPower((byte)1);
                        } else if (operator == 1002 || operator == 1008) {
                            ((MideaAirPurifierState) deviceState).setPower((byte)0);
                        } else {
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return uartDatas;
                        }
                        break;
                    case 2030:
                        if (operator == 1001) {
                            ((MideaAirPurifierState) deviceState).setAnion((byte)64);
                        } else if (operator == 1002 || operator == 1008 || operator == 1024) {
                            ((MideaAirPurifierState) deviceState).setAnion((byte)0);
                        } else {
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return uartDatas;
                        }
                        break;
                    case 2001:
                        if (operator == 1100) {
                            Bundle value = command.getIntent().getBundleExtra(Command.VALUE);
                            int fanspeed = value.getInt(Command.FANSPEED, -1);
                            // The mode is read before any change, so the manual-mode gate below
                            // sees the device's current mode.
                            byte curMode = ((MideaAirPurifierState) deviceState).getMode();
                            // 风速只能在手动模式下设定
                            if (fanspeed != -1) {
                                // An explicit speed is refused unless mode is 32, the value that
                                // mode code 5008 sets and that getStateText shows as 手动. A missing
                                // speed (-1) skips this gate and is rejected by the default branch
                                // instead.
                                if (curMode != 32) {
                                    command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                                    return uartDatas;
                                }
                            }
                            // Besides the 40/60/80 levels, code 3004 maps to 102 and 3005 to 20,
                            // which getStateText reads back as 自动风 and 静音风.
                            switch (fanspeed) {
                                case 3000:
                                    ((MideaAirPurifierState) deviceState).setFanspeed((byte)40);
                                    break;
                                case 3001:
                                    ((MideaAirPurifierState) deviceState).setFanspeed((byte)60);
                                    break;
                                case 3002:
                                    ((MideaAirPurifierState) deviceState).setFanspeed((byte)80);
                                    break;
                                case 3004:
                                    ((MideaAirPurifierState) deviceState).setFanspeed((byte)102);
                                    break;
                                case 3005:
                                    ((MideaAirPurifierState) deviceState).setFanspeed((byte)20);
                                    break;
                                default:
                                    command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                                    return uartDatas;
                            }
                        } else if (operator == 1003) {
                            // Step up adds 20 while the speed is below 80, so 40 becomes 60 and 60
                            // becomes 80, while 80 and 102 stay put. Unlike explicit speeds,
                            // stepping is not restricted by mode.
                            byte fanspeed = ((MideaAirPurifierState) deviceState).getFanspeed();
                            if (fanspeed < 80) {
                                ((MideaAirPurifierState) deviceState).setFanspeed((byte) (fanspeed+20));
                            }
                        } else if (operator == 1004) {
                            // Step down subtracts 20 only when the speed is above 20 and at most
                            // 80, so 80 becomes 60 and 40 becomes 20, while 20 and 102 stay
                            // unchanged.
                            byte fanspeed = ((MideaAirPurifierState) deviceState).getFanspeed();
                            if (fanspeed > 20 && fanspeed <= 80) {
                                ((MideaAirPurifierState) deviceState).setFanspeed((byte) (fanspeed-20));
                            }
                        }
                        // Any other operator leaves the fan speed unchanged and still builds a
                        // frame from the current state.
                        break;

                    case 2003:
                        Bundle bundle = command.getIntent().getBundleExtra(Command.VALUE);
                        // A missing mode reads -1. Under operators 1001 or 1100 it matches no
                        // branch and is rejected; under other operators the mode is left alone.
                        int mode = bundle.getInt(Command.MODE, -1);
                        if (operator == 1001 || operator == 1100) {
                            // Mode codes 5004, 5008 and 5007 map to device modes 16, 32 and 48,
                            // which getStateText renders as 自动, 手动 and 睡眠.
                            if (mode == 5004) {
                                ((MideaAirPurifierState) deviceState).setMode((byte)16);
                            } else if (mode == 5008) {
                                ((MideaAirPurifierState) deviceState).setMode((byte)32);
                            } else if (mode == 5007) {
                                ((MideaAirPurifierState) deviceState).setMode((byte)48);
                            }else {
                                command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                                return uartDatas;
                            }
                        }
                        break;

                        default:
                            break;

                }
                // The frame carries the entire serialized state from getBytes, not only the field
                // changed above.
                UartDataFormat uart = new UartDataFormat();
                uart.deviceType = mDeviceType;
                uart.message = deviceState.getBytes();
                uart.messageTypeCode = 2;
                uartDatas = uart.toBytes();
            }
        }
        return uartDatas;
    }
    /**
     * Sets funcIds on the command. When the operand is still 0 it infers one from the value
     * bundle, checking mode, then fan speed, then unit, and falling back to power.
     */
    @Override
    protected void autoComplete(Command command) {
        List<Integer> funcIds = new ArrayList<Integer>();
        int operand = command.getOperand();
        Bundle bundle = command.getIntent().getBundleExtra(Command.VALUE);
        if (operand == 0) {
            int mode = bundle.getInt(Command.MODE, -1);
            int unit = bundle.getInt(Command.UNIT, -1);
            int fanspeed = bundle.getInt(Command.FANSPEED, -1);
            if (mode != -1) {
                command.setOperand(2003);
                funcIds.add(2003);

            } else if (fanspeed != -1) {
                command.setOperand(2001);
                if (!funcIds.contains(2001)) {
                    funcIds.add(2001);
                }
            } else if (unit != -1) {
                // Unit 6000 sets operand 2000 but adds no funcId, and unit 6001 is treated like a
                // fan speed. Any other unit leaves the operand at 0 with an empty funcIds list.
                if (unit == 6000) {
                    command.setOperand(2000);

                } else if(unit == 6001) {
                    command.setOperand(2001);
                    if (!funcIds.contains(2001)) {
                        funcIds.add(2001);
                    }
                }
            } else {
                // With no mode, fan speed or unit present, the command is treated as a power
                // command.
                command.setOperand(2004);
                funcIds.add(0, 2004);
            }
        } else {
            funcIds.add(operand);
        }
        command.setFuncIds(funcIds); }
    /**
     * Replaces the inherited text only when it is "未知". Operands 2018 and 2019 print the PM2.5 and
     * volatile gas readings as plain numbers followed by a comma.
     */
    @Override
    public String getStateText(Command command, DataDeviceState deviceState) {
        String stateText = super.getStateText(command, deviceState);
        if (stateText.equals("未知")) {
            // Inference runs again so the operand matches what assemblyUart would have used.
            autoComplete(command);
            StringBuilder sb = new StringBuilder();
            switch (command.getOperand()) {
                case 2004:
                    if (((MideaAirPurifierState) deviceState).getPower() == 1) {
                        sb.append("打开，");
                    } else if (((MideaAirPurifierState) deviceState).getPower() == 0) {
                        sb.append("关闭，");
                    }
                    break;
                case 2030:
                    if (((MideaAirPurifierState) deviceState).getAnion() == 0) {
                        sb.append("负离子：关闭，");
                    } else if (((MideaAirPurifierState) deviceState).getAnion() == 64){
                        sb.append("负离子：打开，");
                    }
                    break;
                case 2003:
                    sb.append("模式：");
                    if (((MideaAirPurifierState) deviceState).getMode() == 16) {
                        sb.append("自动，");
                    } else if (((MideaAirPurifierState) deviceState).getMode() == 32) {
                        sb.append("手动，");
                    }  else if (((MideaAirPurifierState) deviceState).getMode() == 48) {
                        sb.append("睡眠，");
                    }
                    break;
                case 2001:
                    sb.append("风速：");
                    if (((MideaAirPurifierState) deviceState).getFanspeed() == 102) {
                        sb.append("自动风，");
                    } else if (((MideaAirPurifierState) deviceState).getFanspeed() == 101) {
                        sb.append("固定风，");
                    }  else if (((MideaAirPurifierState) deviceState).getFanspeed() == 80) {
                        sb.append("高风，");
                    } else if (((MideaAirPurifierState) deviceState).getFanspeed() == 60) {
                        sb.append("中风，");
                    } else if (((MideaAirPurifierState) deviceState).getFanspeed() == 40) {
                        sb.append("低风，");
                    } else if (((MideaAirPurifierState) deviceState).getFanspeed() == 20) {
                        sb.append("静音风，");
                    }
                    break;
                case 2018:
                    int pm25 = ((MideaAirPurifierState) deviceState).getPm25();
                    sb.append("PM2.5：" + pm25 + ",");
                    break;
                case 2019:
                    int tVoc = ((MideaAirPurifierState) deviceState).getTvoc();
                    sb.append("挥发性气体指数：" + tVoc + ",");
                    break;
                default:
                    break;
            }
            // An empty builder, from an unhandled operand or a state value outside the listed
            // ones, is reported as "未知" rather than as an empty string.
            if (sb.toString().isEmpty()) {
                stateText = "未知";
            } else {
                stateText = sb.toString();
            }
        }
        return stateText;
    }
}
