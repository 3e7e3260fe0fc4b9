/*
 * Turns a recognized voice command for the air conditioner into a UART frame, and builds spoken
 * status text for it. assemblyUart runs autoComplete to choose an operand when none is given and
 * to record the function ids involved. It then checks power, edits the given
 * MideaAirConditionerState in place and serializes it as a type-2 frame. When it rejects a command
 * it sets an error code on that command. getStateText reads the state only when the base class
 * returns its unknown text, and it also runs autoComplete first.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaAirConditionerState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 空调的意图处理器
 */
public class AirConditionerIntentDisposer extends IntentDisposer {
    /**
     * The temperature bounds are inclusive and are checked before every change. SCALE is the step
     * used when a relative command gives no amount.
     */
    public static final int TEMPERATURE_MAX = 30;//最高温度
    public static final int TEMPERATURE_MIN = 17;//最低温度
    public static final int SCALE = 1;

    public AirConditionerIntentDisposer() {
        // Device type written into each frame this class builds.
        mDeviceType = -84;
    }

    /**
     * 命令未指明操作对象时，根据参数补全操作对象，并记录涉及的功能编号
     *
     * @param command 命令
     */
    @Override
    protected void autoComplete(Command command) {
        // The list is rebuilt on every call, so ids from an earlier call are replaced, not added
        // to.
        List<Integer> funcIds = new ArrayList<>();
        int operand = command.getOperand();

        // The "value" bundle extra must be present whenever the operand is 0 or 2003, because it
        // is read without a null check.
        Bundle b = command.getIntent().getBundleExtra("value");
        if (operand == 0) {
            int mode = b.getInt("mode", -1);
            int unit = b.getInt("unit", -1);
            int fanspeed = b.getInt("fanspeed", -1);
            int swing = b.getInt("swing", -1);
            int number = b.getInt("number", -1);
            // Order of preference: mode, fanspeed, swing, then unit 6000 or any number, then unit
            // 6001, and otherwise power. For example, fanspeed 3001 with number 2 becomes operand
            // 2001, because fanspeed is tested first.
            if (mode != -1) {
                command.setOperand(2003);
                // On this path the recorded id is the mode value itself, not the operand 2003.
                funcIds.add(mode);
            } else if (fanspeed != -1) {
                command.setOperand(2001);
                if (!funcIds.contains(2001)) {
                    funcIds.add(2001);
                }
            } else if (swing != -1) {
                command.setOperand(2002);
                funcIds.add(2002);
            } else if (unit == 6000 || number != -1) {
                command.setOperand(2000);
                funcIds.add(2000);
            } else if (unit == 6001) {
                command.setOperand(2001);
                if (!funcIds.contains(2001)) {
                    funcIds.add(2001);
                }
            } else {
                command.setOperand(2004);
                funcIds.add(0, 2004);
            }
        } else if (operand == 2003) {
            command.setOperand(operand);
            funcIds.add(operand);
            int mode = b.getInt("mode", -1);
            if (mode == 5141 || mode == 5005 || mode == 5143) {
                funcIds.add(mode);
            }
        } else {
            // Any other explicit operand is kept and recorded as its own id.
            funcIds.add(operand);
        }
        command.setFuncIds(funcIds);
    }

    /**
     * 空调的命令汇编
     *
     * @param deviceState 要操作的设备状态
     * @param command     命令
     * @return 汇编后的串口指令
     */
    @Override
    public byte[] assemblyUart(DataDeviceState deviceState, Command command) {
        byte[] bytes = null;
        // Any other state type, or a null argument, returns null without setting an error code.
        if (deviceState != null && deviceState instanceof MideaAirConditionerState && command != null) {
            autoComplete(command);
            int operator = command.getOperator();
            int operand = command.getOperand();
            Bundle b = command.getIntent().getBundleExtra("value");
            MideaAirConditionerState acstate = (MideaAirConditionerState) deviceState;
            // While the power is off, only a power-on command passes: operand 2004 with operator
            // 1001. Anything else sets one of two error codes and returns null before the state is
            // changed.
            if (acstate.getPower() == 0) {
                if (operand != 2004) {
                    command.setErrorCode(ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF);
                    return null;
                }
                if (operator != 1001) {
                    command.setErrorCode(ExCode.ERROR_POWER_OFF_TO_POWER_OFF);
                    return null;
                }
            }
            switch (operand) {
                case 2000: {
                    // An absolute set applies only with unit 6000 and a number within 17..30.
                    // Otherwise the state is left as is, but a frame is still built.
                    if (operator == 1100) {
                        int number = b.getInt("number", -1);
                        int unit = b.getInt("unit", -1);
                        if (number != -1 && unit != -1) {
                            if (unit == 6000) {
                                if (number >= TEMPERATURE_MIN && number <= TEMPERATURE_MAX) {
                                    acstate.setTemperature((byte) number);
                                }
                            }
                        }
                    } else if (operator == 1003) {
                        int number = b.getInt("number", -1);
                        int unit = b.getInt("unit", -1);
                        if (number != -1 && unit != -1) {
                            if (unit == 6000) {
                                int temperature = acstate.getTemperature();
                                // Raising by a number is refused when it would pass 30. At 29 with
                                // number 2, the check 29 <= 28 is false, so the temperature stays
                                // 29.
                                if (temperature <= TEMPERATURE_MAX - number) {
                                    acstate.setTemperature((byte) (temperature + number));
                                }
                            }
                        } else {
                            // With no number or no unit, the temperature steps by SCALE: 25
                            // becomes 26, while 30 stays 30.
                            int temperature = acstate.getTemperature();
                            if (temperature <= TEMPERATURE_MAX - SCALE) {
                                acstate.setTemperature((byte) (temperature + SCALE));
                            }
                        }
                    } else if (operator == 1004) {
                        int number = b.getInt("number", -1);
                        int unit = b.getInt("unit", -1);
                        if (number != -1 && unit != -1) {
                            if (unit == 6000) {
                                int temperature = acstate.getTemperature();
                                // Lowering mirrors raising. At 18 with number 2, the check 18 >=
                                // 19 fails, so the temperature stays 18.
                                if (temperature >= TEMPERATURE_MIN + number) {
                                    acstate.setTemperature((byte) (temperature - number));
                                }
                            }
                        } else {
                            int temperature = acstate.getTemperature();
                            if (temperature >= TEMPERATURE_MIN + SCALE) {
                                acstate.setTemperature((byte) (temperature - SCALE));
                            }
                        }
                    }
                    break;
                }
                case 2001: {
                    if (operator == 1100) {
                        int speed = command.getIntent().getBundleExtra("value").getInt("fanspeed", -1);
                        // An unknown fanspeed value sets an error code and returns null, instead
                        // of sending the current state.
                        switch (speed) {
                            case 3002:
                                acstate.setFanspeed((byte) 80);
                                break;
                            case 3001:
                                acstate.setFanspeed((byte) 60);
                                break;
                            case 3000:
                                acstate.setFanspeed((byte) 40);
                                break;
                            case 3004:
                                acstate.setFanspeed((byte) 101);
                                break;
                            case 3005:
                                acstate.setFanspeed((byte) 20);
                                break;
                            default: {
                                command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                                return null;
                            }
                        }

                    } else if (operator == 1003) {
                        // Step up adds 20 while the speed is below 80: 40 becomes 60 and 60
                        // becomes 80, while 80 and 101 stay unchanged.
                        byte speed = acstate.getFanspeed();
                        if (speed < 80) {
                            acstate.setFanspeed((byte) (speed + 20));
                        }
                    } else if (operator == 1004) {
                        byte speed = acstate.getFanspeed();
                        // Step down subtracts 20 only within 21..80, so 40 becomes 20, while 20
                        // and 101 stay unchanged.
                        if (speed > 20 && speed <= 80) {
                            acstate.setFanspeed((byte) (speed - 20));
                        }
                    }
                    break;
                }
                case 2002: {
                    // Swing 4000 sets SwingUd to 12 and 4001 sets SwingLr to 3. Operators 1002 and
                    // 1008 write 0 to the same field; both values are ones getStateText tests for.
                    if (operator == 1100 || operator == 1001) {
                        int swing = command.getIntent().getBundleExtra("value").getInt("swing", -1);
                        switch (swing) {
                            case 4000:
                                acstate.setExtraSwingUd((byte) 12);
                                break;
                            case 4001:
                                acstate.setExtraSwingLr((byte) 3);
                                break;
                            default: {
                                command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                                return null;
                            }
                        }
                    } else if (operator == 1002 || operator == 1008) {
                        int swing = command.getIntent().getBundleExtra("value").getInt("swing", -1);
                        switch (swing) {
                            case 4000:
                                acstate.setExtraSwingUd((byte) 0x0);
                                break;
                            case 4001:
                                acstate.setExtraSwingLr((byte) 0x0);
                                break;
                            default: {
                                command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                                return null;
                            }
                        }
                    }
                    break;
                }
                case 2003: {
                    // A missing mode defaults to 0 here. That matches no branch, so it sets the
                    // recognition error for every operator handled below.
                    int modes = command.getIntent().getBundleExtra("value").getInt("mode", 0);
                    // Five modes set the main mode byte. 5141, 5005 and 5143 instead set their own
                    // extra flag and leave the mode byte as is.
                    if (operator == 1100 || operator == 1001 || operator == 1010) {
                        if (modes == 5004) {
                            acstate.setMode((byte) 32);
                        } else if (modes == 5001) {
                            acstate.setMode((byte) -128);

                        } else if (modes == 5003) {
                            acstate.setMode((byte) -96);

                        } else if (modes == 5000) {
                            acstate.setMode((byte) 64);
                        } else if (modes == 5002) {
                            acstate.setMode((byte) 96);
                        } else if (modes == 5141) {
                            acstate.setExtraDry((byte) 4);
                        } else if (modes == 5005) {
                            acstate.setExtraEco((byte) -128);
                        } else if (modes == 5143) {
                            acstate.setExtraPurifier((byte) 32);
                        } else {
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return null;
                        }
                    } else if (operator == 1002 || operator == 1008) {
                        if (modes == 5141) {
                            acstate.setExtraDry((byte) 0);
                        } else if (modes == 5005) {
                            acstate.setExtraEco((byte) 0);
                        } else if (modes == 5143) {
                            acstate.setExtraPurifier((byte) 0);
                        } else {
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return null;
                        }
                    }
                    break;
                }
                case 2004: {
                    // On writes 1, and off (operator 1002 or 1008) writes 0. These match the
                    // values that the power check above and getStateText compare against.
                    if (operator == 1001) {
                        acstate.setPower((byte) 1);
                    } else if (operator == 1002 || operator == 1008) {
                        acstate.setPower((byte) 0);
                    } else {
                        command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                        return null;
                    }
                    break;
                }
                // Other operands, including 2024 and 2016, which only getStateText handles, leave
                // the state unchanged and send it as is.
                default:
                    break;
            }
            UartDataFormat uartData = new UartDataFormat();
            uartData.deviceType = mDeviceType;
            // The frame carries the whole edited state, and the caller's state object keeps these
            // edits even if the frame is never sent.
            uartData.message = deviceState.getBytes();
            uartData.messageTypeCode = 2;
            bytes = uartData.toBytes();
        }
        return bytes;
    }

    /**
     * 空调的设备状态播报
     *
     * @param command     命令
     * @param deviceState 设备当前状态
     * @return 要播报的语句
     */
    @Override
    public String getStateText(Command command, DataDeviceState deviceState) {
        // The base text is used unless it equals "未知"; only then is the state read here. The base
        // text must therefore not be null.
        String text = super.getStateText(command, deviceState);
        if (text.equals("未知")) {
            // This runs again so that a command with operand 0 picks the same operand as in
            // assemblyUart; the function id list is rebuilt.
            autoComplete(command);
            StringBuilder sb = new StringBuilder();
            // deviceState must be a MideaAirConditionerState, because each branch casts it without
            // a check. A value matching no listed case appends nothing, so mode 0 yields an empty
            // string, while an unlisted operand yields "未知".
            switch (command.getOperand()) {
                case 2004: {
                    if (((MideaAirConditionerState) deviceState).getPower() == 1) {
                        sb.append("打开");
                    } else if (((MideaAirConditionerState) deviceState).getPower() == 0) {
                        sb.append("关闭");
                    }
                    break;
                }
                case 2000: {
                    sb.append("当前温度：");
                    sb.append((int) ((MideaAirConditionerState) deviceState).getTemperature() + "度,");
                    break;
                }
                case 2003: {
                    if (((MideaAirConditionerState) deviceState).getMode() == 32) {
                        sb.append("模式:自动,");
                    } else if (((MideaAirConditionerState) deviceState).getMode() == 64) {
                        sb.append("模式:制冷,");
                    } else if (((MideaAirConditionerState) deviceState).getMode() == -96) {
                        sb.append("模式:送风,");
                    } else if (((MideaAirConditionerState) deviceState).getMode() == -128) {
                        sb.append("模式:制热,");
                    } else if (((MideaAirConditionerState) deviceState).getMode() == 96) {
                        sb.append("模式:抽湿,");
                    }
                    break;
                }
                case 2001: {
                    sb.append("风速：");
                    // 101 and 102 give the same text; 101 is the value that assemblyUart writes
                    // for fanspeed 3004.
                    if (((MideaAirConditionerState) deviceState).getFanspeed() == 101) {
                        sb.append("自动风，");
                    } else if (((MideaAirConditionerState) deviceState).getFanspeed() == 102) {
                        sb.append("自动风，");
                    } else if (((MideaAirConditionerState) deviceState).getFanspeed() == 80) {
                        sb.append("高风，");
                    } else if (((MideaAirConditionerState) deviceState).getFanspeed() == 60) {
                        sb.append("中风，");
                    } else if (((MideaAirConditionerState) deviceState).getFanspeed() == 40) {
                        sb.append("低风，");
                    } else if (((MideaAirConditionerState) deviceState).getFanspeed() == 20) {
                        sb.append("静音风，");
                    }
                    break;
                }
                case 2002: {
                    // Both swing fields are reported, whichever swing the command named.
                    sb.append("左右摆风");
                    if (((MideaAirConditionerState) deviceState).getExtraSwingLr() == 3) {
                        sb.append("打开,");
                    } else if (((MideaAirConditionerState) deviceState).getExtraSwingLr() == 0) {
                        sb.append("关闭,");
                    }
                    sb.append("上下摆风");
                    if (((MideaAirConditionerState) deviceState).getExtraSwingUd() == 12) {
                        sb.append("打开,");
                    } else if (((MideaAirConditionerState) deviceState).getExtraSwingUd() == 0) {
                        sb.append("关闭,");
                    }

                    break;
                }
                case 2024: {
                    // An outdoor reading of exactly 0 gets its own fixed sentence instead of a
                    // number.
                    if (((MideaAirConditionerState) deviceState).getOutdoorTemperature() == 0) {
                        sb.append("没有室外温度传感器。");
                    } else {
                        sb.append("室温温度：");
                        sb.append((int) ((MideaAirConditionerState) deviceState).getOutdoorTemperature() + "度,");
                    }
                    break;
                }
                case 2016: {
                    sb.append("当前室温：");
                    sb.append((int) ((MideaAirConditionerState) deviceState).getIndoorTemperature() + "度,");
                    break;
                }
                default:
                    sb.append("未知");
            }
            text = sb.toString();
        }
        return text;
    }
}
