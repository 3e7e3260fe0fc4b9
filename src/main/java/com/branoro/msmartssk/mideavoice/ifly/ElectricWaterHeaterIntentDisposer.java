/*
 * Turns a parsed voice command into a control frame for a water-heater state, and renders that
 * state as a short Chinese reply. autoComplete runs first in both paths. When the operand is 0 it
 * chooses the function code from the value bundle, and it may default the operator to 1100.
 * assemblyUart edits the passed MideaElectricWaterHeaterState in place and serializes the whole
 * state into a UartDataFormat frame. It returns null on a rejected value or on any exception, and
 * it applies no power-off check before changing settings.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaElectricWaterHeaterState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

public class ElectricWaterHeaterIntentDisposer extends IntentDisposer {

    //电热水器设定温度最小值
    public static final int TEMPERATURE_MIN = 35;
    //电热水器设定温度最大值
    public static final int TEMPERATURE_MAX = 75;

    /**
     * Step in degrees used by relative temperature changes when the command lacks an explicit
     * number and unit pair.
     */
    public static final int SCALE = 5;

    /**
     * Sets the inherited device type byte that is copied into each frame.
     */
    public ElectricWaterHeaterIntentDisposer() {
        mDeviceType = (byte) 0xe2;
    }

    /**
     * Returns null when the state has another type, when the command is null, when a value is
     * rejected, or when anything inside the switch throws. The catch-all path sets no error code.
     * Changes are written into the passed state object itself.
     */
    @Override
    public byte[] assemblyUart(DataDeviceState deviceState, Command command) {
        byte[] uart = null;
        if (deviceState != null && deviceState instanceof MideaElectricWaterHeaterState && command != null) {
            autoComplete(command);
            int operator = command.getOperator();
            int funcId = command.getOperand();    //获取功能码
            // This bundle is read once here and used by the temperature branch; the mode branch
            // reads the same extra again.
            Bundle value = command.getIntent().getBundleExtra("value");
            int m;
            try {
                switch (funcId) {
                    case 2003:
                        // Other operators skip the mode change without an error and still produce
                        // a frame.
                        if (operator == 1100 || operator == 1001) {
                            Bundle mode = command.getIntent().getBundleExtra("value");
                            m = mode.getInt("mode", 0);
                            // Mode values 5200..5207 map to the single-bit bytes 1, 2, 4, 8, 16,
                            // 32, 64 and 0x80 in order. 5067 shares byte 64 with 5206, and any
                            // other value is rejected.
                            if (m == 5200) {
                                ((MideaElectricWaterHeaterState)deviceState).setMode((byte) 1);
                            } else if (m == 5201) {
                                ((MideaElectricWaterHeaterState)deviceState).setMode((byte) 2);
                            } else if (m == 5202) {
                                ((MideaElectricWaterHeaterState)deviceState).setMode((byte) 4);
                            } else if (m == 5203) {
                                ((MideaElectricWaterHeaterState)deviceState).setMode((byte) 8);
                            } else if (m == 5204) {
                                ((MideaElectricWaterHeaterState)deviceState).setMode((byte) 16);
                            } else if (m == 5205) {
                                ((MideaElectricWaterHeaterState)deviceState).setMode((byte) 32);
                            } else if (m == 5206 || m == 5067) {
                                ((MideaElectricWaterHeaterState)deviceState).setMode((byte) 64);
                            } else if (m == 5207) {
                                ((MideaElectricWaterHeaterState)deviceState).setMode((byte) 0x80);
                            } else {
                                command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                                return null;
                            }
                        }
                        break;
                    case 2004:
                        // Operator 1001 sets power to 1, and 1002 or 1008 set it to 0; any other
                        // operator is rejected.
                        if (operator == 1001) {
                            ((MideaElectricWaterHeaterState)deviceState).setPower((byte) 1);
                        } else if (operator == 1002 || operator == 1008) {
                            ((MideaElectricWaterHeaterState)deviceState).setPower((byte) 0);
                        } else {
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return null;
                        }
                        break;
                    case 2000:
                        // Relative raise: when both number and unit are present, only unit 6000
                        // moves the setpoint by number, and only if the result stays at or below
                        // 75. For example, 70 plus 5 passes 70 <= 70 and becomes 75. If either key
                        // is missing, the setpoint steps by SCALE under the same ceiling.
                        if (operator == 1003) { //温度加
                            int t = value.getInt("number", -1);
                            int u = value.getInt("unit", -1);
                            if (t != -1 && u != -1) {
                                if (u == 6000) {
                                    int temp = ((MideaElectricWaterHeaterState)deviceState).getTemperature();
                                    if (temp <= TEMPERATURE_MAX - t) {
                                        ((MideaElectricWaterHeaterState)deviceState).setTemperature((byte) (temp + t));
                                    }
                                }
                            } else {
                                int temp = ((MideaElectricWaterHeaterState)deviceState).getTemperature();
                                // For example, 72 fails 72 <= 70 and stays at 72; a step that
                                // would overshoot is dropped, not clamped to 75.
                                if (temp <= TEMPERATURE_MAX - SCALE) {
                                    ((MideaElectricWaterHeaterState)deviceState).setTemperature((byte) (temp + SCALE));
                                }
                            }
                        } else if (operator == 1004) { //温度减
                            // Relative lower mirrors the raise against TEMPERATURE_MIN. For
                            // example, 38 minus SCALE fails 38 >= 40 and stays at 38.
                            int t = value.getInt("number", -1);
                            int u = value.getInt("unit", -1);
                            if (t != -1 && u != -1) {
                                if (u == 6000) {
                                    int temp = ((MideaElectricWaterHeaterState)deviceState).getTemperature();
                                    if (temp >= TEMPERATURE_MIN + t) {
                                        ((MideaElectricWaterHeaterState)deviceState).setTemperature((byte) (temp - t));
                                    }
                                }
                            } else {
                                int temp = ((MideaElectricWaterHeaterState)deviceState).getTemperature();
                                if (temp >= TEMPERATURE_MIN + SCALE) {
                                    ((MideaElectricWaterHeaterState)deviceState).setTemperature((byte) (temp - SCALE));
                                }
                            }
                        } else if (operator == 1100) { //温度设定
                            int t = value.getInt("number", -1);
                            int u = value.getInt("unit", -1);
                            // Returns null without an error code only when both keys are missing.
                            // A unit other than 6000, or a target outside 35..75, changes nothing
                            // but still yields a frame.
                            if (t == -1 && u == -1) {
                                return null;
                            }
                            if (u == 6000) {
                                if (t >= TEMPERATURE_MIN && t <= TEMPERATURE_MAX) {
                                    ((MideaElectricWaterHeaterState)deviceState).setTemperature((byte) t);
                                }
                            }
                        }
                        break;

                }
            } catch (Exception e) {
                // Any exception thrown in the switch ends the call with null and leaves the
                // command's error code as it was.
                return null;
            }
            // The frame carries the entire state after any edit, with message type code 2.
            UartDataFormat format = new UartDataFormat();
            format.deviceType = mDeviceType;
            format.message = deviceState.getBytes();
            format.messageTypeCode = 2;
            uart = format.toBytes();
        }
        return uart;
    }

    /**
     * Builds its own reply only when the base class returns "未知". Operands 2016 and 2017 report
     * current temperature and hot-water level, fields that assemblyUart never changes.
     */
    @Override
    public String getStateText(Command command, DataDeviceState deviceState) {
        String text = super.getStateText(command, deviceState);
        if (text.equals("未知")) {
            autoComplete(command);
            StringBuilder builder = new StringBuilder();
            int operand = command.getOperand();    //获取功能码
            MideaElectricWaterHeaterState state = (MideaElectricWaterHeaterState) deviceState;
            switch (operand) {
                case 2016:
                    builder.append("当前温度：" + state.getCurTemp() + "度");
                    break;
                case 2000:
                    builder.append("设定温度：" + state.getTemperature() + "度");
                    break;
                case 2017:
                    builder.append("热水量：" + state.getHeatWaterLevel() + "%");
                    break;
                case 2004:
                    // Power 1 or 0 gives the on or off word; any other power value leaves the
                    // reply empty.
                    if (state.getPower() == 1) {
                        builder.append("打开，");
                    } else if (state.getPower() == 0) {
                        builder.append("关闭，");
                    }
                    break;
                default:
                    builder.append("未知");
                    break;
            }
            text = builder.toString();
        }
        return  text;
    }

    /**
     * With operand 0, a mode key selects 2003. Otherwise unit 6000 or any number selects 2000, and
     * an operator still at 0 becomes 1100, so assemblyUart takes the absolute-setting path.
     * Anything else selects 2004. A nonzero operand is kept unchanged, and the func id list always
     * ends up with one element.
     */
    @Override
    protected void autoComplete(Command command) {
        int operand = command.getOperand();
        List<Integer> list = new ArrayList<>();
        Bundle value = command.getIntent().getBundleExtra("value");
        if (operand == 0) {   //功能码未知
            int mode = value.getInt("mode", -1);
            int unit = value.getInt("unit", -1);
            int number = value.getInt("number", -1);
            if (mode != -1) {
                command.setOperand(2003);
                list.add(2003);
            } else if (unit == 6000 || number != -1) {
                if (command.getOperator() == 0) {
                    command.setOperator(1100);
                }
                command.setOperand(2000);
                list.add(2000);
            } else {
                command.setOperand(2004);
                list.add(0, 2004);
            }
        } else {
            list.add(operand);
        }
        command.setFuncIds(list);
    }
}
