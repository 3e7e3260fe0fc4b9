/*
 * Turns a recognized refrigerator command into a UART frame and also answers state queries as
 * text. Both assemblyUart and getStateText rely on autoComplete, which fills in a missing function
 * id (operand 0) from the "value" bundle and stores the chosen id as the command's function list.
 * assemblyUart uses the function id, the operator and the command's component (8001 storage, 8002
 * freezer, 8003 variable) to edit the passed MideaRefrigeratorState in place before serializing
 * it. Unsupported combinations set an error code on the command and return null. getStateText
 * builds its own reply only when the base class answers "未知".
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaRefrigeratorState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：冰箱意图处理类(单发)
 */
public class RefrigeratorIntentDisposer extends IntentDisposer {



    public static final int STORAGE_SCALE = 1;//冷藏室调温温度
    public static final int FREEZING_SCALE = 1;//冷冻室调温温度


    /**
     * The freezer limits are negative, so a positive spoken number can reach them only after the
     * sign handling below negates it.
     */
    public static final int STORAGE_TEMPERATURE_MIN = 2;//冷藏室最小设置温度
    public static final int STORAGE_TEMPERATURE_MAX = 8;//冷藏室最大设置温度
    public static final int FREEZING_TEMPERATURE_MIN = -24;//冷冻室最小设置温度
    public static final int FREEZING_TEMPERATURE_MAX = -15;//冷冻室最大设置温度


    public RefrigeratorIntentDisposer() {
        mDeviceType = -54;
    }

    @Override
    protected void autoComplete(Command command) {
        List<Integer> funcIds = new ArrayList<Integer>();
        int funcId = command.getOperand();
        Bundle value = command.getIntent().getBundleExtra("value");
        // A function id is inferred only when the operand is 0. A mode selects 2003, unit 6000
        // selects 2000, query 2026 selects 2026, and anything else selects 2004.
        if (funcId == 0) {
            int mode = value.getInt("mode", -1);
            int unit = value.getInt("unit", -1);
            int query = value.getInt("query", -1);
            if (mode != -1) {
                command.setOperand(2003);
                funcIds.add(2003);
            } else if (unit == 6000) {
                command.setOperand(2000);
                funcIds.add(2000);
            } else {
                if (query == 2026) {
                    command.setOperand(2026);
                    funcIds.add(2026);
                } else {
                    command.setOperand(2004);
                    funcIds.add(0, 2004);
                }
            }
        } else {
            funcIds.add(funcId);
        }

        // The list set here holds exactly one id, equal to the resolved operand, on every path.
        command.setFuncIds(funcIds);

    }


    @Override
    public byte[] assemblyUart(DataDeviceState stateObj, Command command) {

        // This guard runs before any cast. A null or foreign state, or a null command, returns
        // null without setting an error code.
        if (stateObj == null || !(stateObj instanceof MideaRefrigeratorState) || command == null) {
            return null;
        }

        // autoComplete must run first so that getOperand below returns the resolved function id
        // rather than 0.
        autoComplete(command);

        int operator = command.getOperator();
        int funcId = command.getOperand();
        Bundle value = command.getIntent().getBundleExtra("value");
        // The component is used as given here. Only the 2004 branch defaults 0 to the storage
        // compartment, so in 2000 a component of 0 changes nothing but still produces a frame.
        int components = command.getComponents();//获取查询的组件


        switch (funcId) {
            case 2000: {//多组适配
                int number = value.getInt("number", -1);//温度
                int unit = value.getInt("unit", -1);//温度单位
                int sign = value.getInt("sign", -1);

                // Sign 301 or 302 negates the spoken number, so 18 becomes -18. A missing number
                // stays at the -1 sentinel and is not negated.
                if (number != -1) {
                    if (sign == 301 || sign == 302) {
                        number = 0 - number;
                    }

                }

                if (components == 8001) {//操作组件为冷藏室
                    // Storage power value 1 blocks every storage temperature change: the command
                    // gets an error code and the method returns null.
                    if (((MideaRefrigeratorState) stateObj).getStoragePower() == 1) {//电源关闭
                        command.setErrorCode(ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF);
                        return null;
                    }
                    if (operator == 1003) {//增加温度
                        if (number == -1 || unit == -1) {//无温度
                            int temp = ((MideaRefrigeratorState) stateObj).getStorageTemperature();
                            // With no number, one degree is added only if the result stays within
                            // STORAGE_TEMPERATURE_MAX. At 7 the temperature becomes 8; at 8
                            // nothing changes, and the unchanged state is still sent.
                            if (temp <= STORAGE_TEMPERATURE_MAX - STORAGE_SCALE) {
                                ((MideaRefrigeratorState) stateObj).setStorageTemperature((byte) (temp + 1));
                            }
                        } else {//有温度
                            if (unit == 6000) {//摄氏度
                                int temp = ((MideaRefrigeratorState) stateObj).getStorageTemperature();
                                // A spoken number is added only when temp + number stays at or
                                // below 8. For example, 5 plus 3 gives 8, but 6 plus 3 is skipped.
                                if (temp <= (STORAGE_TEMPERATURE_MAX - number)) {
                                    ((MideaRefrigeratorState) stateObj).setStorageTemperature((byte) (temp + number));
                                }
                            }
                        }
                    } else if (operator == 1004) {//减少温度
                        if (number == -1 || unit == -1) {//无温度
                            int temp = ((MideaRefrigeratorState) stateObj).getStorageTemperature();
                            if (temp >= STORAGE_TEMPERATURE_MIN + STORAGE_SCALE) {
                                ((MideaRefrigeratorState) stateObj).setStorageTemperature((byte) (temp - STORAGE_SCALE));
                            }
                        } else {//有温度
                            if (unit == 6000) {//摄氏度
                                int temp = ((MideaRefrigeratorState) stateObj).getStorageTemperature();
                                // Decreases check against STORAGE_TEMPERATURE_MIN. For example, 5
                                // minus 3 gives 2, but 4 minus 3 is skipped.
                                if (temp >= (STORAGE_TEMPERATURE_MIN + number)) {
                                    ((MideaRefrigeratorState) stateObj).setStorageTemperature((byte) (temp - number));
                                }
                            }
                        }
                    } else if (operator == 1100) {//设置冷藏室温度
                        if (number != -1 && unit != -1) {
                            // An absolute storage setting needs unit 6000 and a value within 2..8.
                            // Out-of-range values are ignored without an error.
                            if (unit == 6000 && number >= STORAGE_TEMPERATURE_MIN && number <= STORAGE_TEMPERATURE_MAX) {
                                ((MideaRefrigeratorState) stateObj).setStorageTemperature((byte) number);
                            }
                        }
                    }
                } else if (components == 8002) {//操作组件为冷冻室
                    // Freezer changes proceed whatever the power values are; no power check is
                    // made in this branch.
                    if (operator == 1003) {//增加温度
                        if (number == -1 || unit == -1) {//无温度
                            // Freezer values are handled as bytes. At -16 a step gives -15; at -15
                            // the step is skipped.
                            byte temp = ((MideaRefrigeratorState) stateObj).getFreezingTemperature();
                            if (temp <= FREEZING_TEMPERATURE_MAX - FREEZING_SCALE) {
                                ((MideaRefrigeratorState) stateObj).setFreezingTemperature((byte) (temp + FREEZING_SCALE));
                            }
                        } else {//有温度
                            if (unit == 6000) {//摄氏度
                                byte temp = ((MideaRefrigeratorState) stateObj).getFreezingTemperature();
                                // A spoken increase must keep the result inside both limits. From
                                // -20, number 4 gives -16, while number 6 would reach -14 and is
                                // skipped.
                                if (temp <= (FREEZING_TEMPERATURE_MAX - number) && temp >= (FREEZING_TEMPERATURE_MIN - number)) {
                                    ((MideaRefrigeratorState) stateObj).setFreezingTemperature((byte) (temp + number));
                                }
                            }
                        }
                    } else if (operator == 1004) {//减少温度
                        if (number == -1 || unit == -1) {//无温度
                            byte temp = ((MideaRefrigeratorState) stateObj).getFreezingTemperature();
                            if (temp >= FREEZING_TEMPERATURE_MIN + FREEZING_SCALE) {
                                ((MideaRefrigeratorState) stateObj).setFreezingTemperature((byte) (temp - FREEZING_SCALE));
                            }
                        } else {//有温度
                            if (unit == 6000) {//摄氏度
                                byte temp = ((MideaRefrigeratorState) stateObj).getFreezingTemperature();
                                // A decrease is checked against both limits too. From -20, number
                                // 3 gives -23, while number 5 would reach -25 and is skipped.
                                if (temp >= (FREEZING_TEMPERATURE_MIN + number) && temp <= (FREEZING_TEMPERATURE_MAX + number)) {
                                    ((MideaRefrigeratorState) stateObj).setFreezingTemperature((byte) (temp - number));
                                }
                            }
                        }
                    } else if (operator == 1100) {//设置冷冻室温度
                        if (number != -1 && unit != -1) {
                            // Only values in -24..-15 are accepted, so a positive number must
                            // first be negated by sign 301 or 302. For example, 18 with sign 301
                            // sets -18.
                            if (unit == 6000 && number >= FREEZING_TEMPERATURE_MIN && number <= FREEZING_TEMPERATURE_MAX) {
                                ((MideaRefrigeratorState) stateObj).setFreezingTemperature((byte) number);
                            }
                        }
                    }
                }
                break;
            }
            case 2003: {
                int mode = value.getInt("mode", 0);
                // Mode changes apply only to operator 1100. Other operators skip this block and
                // send the state unchanged.
                if (operator == 1100) {
                    // Mode 5082 maps to mode byte 1 and is refused while storage power is 1. Mode
                    // 5084 maps to 4 and 5083 maps to 2, with no power check. Any other mode is an
                    // error.
                    if (mode == 5082) {
                        if (((MideaRefrigeratorState) stateObj).getStoragePower() == 1) {//冷藏室电源关闭
                            command.setErrorCode(ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF);
                            return null;
                        }
                        ((MideaRefrigeratorState) stateObj).setMode((byte) 1);
                    } else if (mode == 5084) {
                        ((MideaRefrigeratorState) stateObj).setMode((byte) 4);
                    } else if (mode == 5083) {
                        ((MideaRefrigeratorState) stateObj).setMode((byte) 2);
                    } else {
                        command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);//执行操作不支持
                        return null;
                    }
                }
                break;
            }
            case 2004: {//多组件适配
                if (operator == 1001) {
                    // For operator 1001, a component of 0 defaults to storage, which gets power
                    // byte 0; the variable compartment also gets byte 0. A freezer component
                    // (8002) is accepted but changes no field, so the frame carries the current
                    // state.
                    if (components == 0) {//默认操作为冷藏室
                        components = 8001;
                    }
                    if (components == 8001) {
                        ((MideaRefrigeratorState) stateObj).setStoragePower((byte) 0);

                    } else if (components == 8003) {
                        ((MideaRefrigeratorState) stateObj).setVariablePower((byte) 0);
                    } else if (components != 8002) {
                        command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);//执行操作不支持
                        return null;
                    }
                } else if (operator == 1002
                        || operator == 1008) {
                    // Operators 1002 and 1008 write storage power 1 or variable power 4. Here a
                    // component of 0 is not defaulted, so it falls to the error branch.
                    if (components == 8001) {
                        ((MideaRefrigeratorState) stateObj).setStoragePower((byte) 1);

                    } else if (components == 8003) {
                        ((MideaRefrigeratorState) stateObj).setVariablePower((byte) 4);
                    } else if (components != 8002) {
                        command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);//执行操作不支持
                        return null;
                    }
                } else {
                    command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);//执行操作不支持
                    return null;
                }
                break;
            }
            // Function ids with no case, such as 2026 from autoComplete, change nothing but still
            // produce a frame of the current state.
            default: {
                break;
            }

        }

        // The whole state is serialized as a type-2 message for device type -54.
        UartDataFormat uartDataFormat = new UartDataFormat();
        uartDataFormat.deviceType = mDeviceType;
        uartDataFormat.message = stateObj.getBytes();
        uartDataFormat.messageTypeCode = 2;
        byte[] data = uartDataFormat.toBytes();

        return data;
    }


    @Override
    public String getStateText(Command command, DataDeviceState state) {
        // The base answer is returned as it is unless it equals "未知", so it must not be null. Only
        // in that case is a compartment-specific reply built.
        String answer = super.getStateText(command, state);
        if (answer.equals("未知")) {
            // Resolving the operand here lets a query with operand 0 reach the cases below. The
            // call also sets the command's operand and function list.
            autoComplete(command);
            StringBuilder stringBuilder = new StringBuilder();
            int components = command.getComponents();
            MideaRefrigeratorState refrigeratorState = (MideaRefrigeratorState) state;
            // Every case except 2026 defaults a component of 0 to storage; 2026 reads only the
            // fault flag. A component a case does not handle leaves the builder empty, so the
            // reply becomes an empty string.
            switch (command.getOperand()) {
                case 2000: {//多组适配
                    if (components == 0) {//默认操作为冷藏室
                        components = 8001;
                    }
                    if (components == 8001) {//操作组件为冷藏室
                        stringBuilder.append("冷藏室设定温度：" + refrigeratorState.getStorageTemperature() + "度，");
                        stringBuilder.append("当前温度：" + refrigeratorState.getStorageCurTemp() + "度");
                    } else if (components == 8002)//操作组件为冷冻室
                    {
                        stringBuilder.append("冷冻室设定温度：" + refrigeratorState.getFreezingTemperature() + "度，");
                        stringBuilder.append("当前温度：" + refrigeratorState.getFreezingCurTemp() + "度");
                    }
                }
                break;
                case 2003: {

                    if (components == 0) {
                        components = 8001;
                    }

                    if (components == 8001) {
                        stringBuilder.append("冷藏室模式：");
                        // Only storage mode 1 is named; any other value leaves just the label.
                        if (refrigeratorState.getStorageMode() == 1) {
                            stringBuilder.append("速冷模式");
                        }
                    } else if (components == 8002) {
                        stringBuilder.append("冷冻室模式：");
                        if (refrigeratorState.getFreezingMode() == 2) {
                            stringBuilder.append("速冻模式 ");
                        } else if (refrigeratorState.getFreezingMode() == 4) {
                            stringBuilder.append("智能模式");
                        }
                    }


                }
                break;
                case 2004: {//多设置场景适配
                    if (components == 0) {
                        components = 8001;
                    }

                    if (components == 8001) {
                        if (refrigeratorState.getStoragePower() == 0) {
                            stringBuilder.append("电源打开");
                        } else if (refrigeratorState.getStoragePower() == 1) {
                            stringBuilder.append("电源关闭");
                        }
                    } else if (components == 8002) {
                        // Unlike the storage compartment, any freezer power other than 0 is
                        // reported as off.
                        if (refrigeratorState.getFreezingPower() == 0) {
                            stringBuilder.append("电源打开");
                        } else {
                            stringBuilder.append("电源关闭");
                        }


                    } else if (components == 8003) {
                        if (refrigeratorState.getVariablePower() == 0) {
                            stringBuilder.append("电源打开");
                        } else if (refrigeratorState.getVariablePower() == 4) {
                            stringBuilder.append("电源关闭");
                        }


                    }

                }
                break;
                case 2016: {
                    if (components == 0) {
                        components = 8001;
                    }
                    if (components == 8001) {
                        stringBuilder.append("冷藏室当前温度：" + refrigeratorState.getStorageCurTemp() + "度");
                    } else if (components == 8002) {
                        stringBuilder.append("冷冻室当前温度：" + refrigeratorState.getFreezingCurTemp() + "度");
                    }
                }
                break;
                case 2026: {
                    if (refrigeratorState.getIsFault() == 1) {
                        stringBuilder.append("发生了故障");
                    } else if (refrigeratorState.getIsFault() == 0) {
                        stringBuilder.append("良好");
                    }
                }
                break;
                case 2025: {//设置多组适配
                    if (components == 0) {
                        components = 8001;
                    }
                    if (components == 8001) {
                        // Open values differ per compartment: storage uses 1, freezer 2 and
                        // variable 4, while 0 means closed for all three. Any other value produces
                        // no text.
                        if (refrigeratorState.getStorgeDoorStatus() == 1) {
                            stringBuilder.append("冷藏室门打开");
                        } else if (refrigeratorState.getStorgeDoorStatus() == 0) {
                            stringBuilder.append("冷藏室门关闭");
                        }

                    } else if (components == 8002) {
                        if (refrigeratorState.getFreezingDoorStatus() == 2) {
                            stringBuilder.append("冷冻室门打开");
                        } else if (refrigeratorState.getFreezingDoorStatus() == 0) {
                            stringBuilder.append("冷冻室门关闭");
                        }


                    } else if (components == 8003) {
                        if (refrigeratorState.getVariableDoorStatus() == 4) {
                            stringBuilder.append("变温室门打开");
                        } else if (refrigeratorState.getVariableDoorStatus() == 0) {
                            stringBuilder.append("变温室门关闭");
                        }
                    }
                    break;
                }
                // Function ids with no case reproduce the base answer "未知".
                default: {
                    stringBuilder.append("未知");
                }
                break;
            }

            // The built text replaces the base answer even when it is empty.
            answer = stringBuilder.toString();
        }

        return answer;
    }

}
