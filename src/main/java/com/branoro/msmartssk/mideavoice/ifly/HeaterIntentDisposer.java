/*
 * Converts a parsed voice command into a control frame for a heater state, and renders that state
 * as a short Chinese reply. autoComplete runs first in both paths: it chooses the function code
 * from the value bundle when the operand is 0, and otherwise redirects to 2007 whenever a fanspeed
 * key is present. assemblyUart refuses settings while power reads 2, edits the passed
 * MideaHeaterState in place, and serializes the whole state into a UartDataFormat frame. On
 * rejection it returns null with an error code. Power is encoded here as 1 and 2, not 1 and 0 as
 * in the fan and water-heater handlers.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaHeaterState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

public class HeaterIntentDisposer extends IntentDisposer {

    //设定温度最小值
    public static final int TEMPERATURE_MIN = 5;
    //设定温度最大值
    public static final int TEMPERATURE_MAX = 35;

    /**
     * Step in degrees for relative temperature changes when number and unit are not both given.
     */
    public static final int SCALE = 5;

    /**
     * Sets the inherited device type byte that is copied into each frame.
     */
    public HeaterIntentDisposer() {
        mDeviceType = (byte) 0xFB;
    }

    /**
     * Returns null for a state of another type, for a null command, or for any rejection below;
     * only the rejections set an error code. Changes are written to the passed state object
     * itself.
     */
    @Override
    public byte[] assemblyUart(DataDeviceState deviceState, Command command) {
        byte[] uart = null;
        if (deviceState != null && deviceState instanceof MideaHeaterState && command != null) {
            autoComplete(command);
            int operator = command.getOperator();
            int funcId = command.getOperand();    //获取功能码
            Bundle value = command.getValue();
            // Power value 2 counts as off. While it holds, only function 2004 with operator 1001
            // passes, and every other request gets one of the two error codes.
            if (((MideaHeaterState)deviceState).getPower() == 2 && funcId != 2004) {
                command.setErrorCode(ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF);
                return null;
            } else if (((MideaHeaterState)deviceState).getPower() == 2 && operator != 1001) {
                command.setErrorCode(ExCode.ERROR_POWER_OFF_TO_POWER_OFF);
                return null;
            }
            int m;
            switch (funcId) {
                case 2003:
                    // Operators other than 1100 and 1001 leave the mode as is and still produce a
                    // frame.
                    if (operator == 1100 || operator == 1001) {
                        Bundle mode = command.getValue();
                        m = mode.getInt("mode", 0);
                        // Mode values map as 5005→2, 5021→4, 5022→8 and 5020→7. Anything else is
                        // rejected, including the 0 default for a missing key.
                        if (m == 5005) {
                            ((MideaHeaterState)deviceState).setMode((byte) 2);
                        } else if (m ==5021) {
                            ((MideaHeaterState)deviceState).setMode((byte) 4);
                        } else if (m == 5022) {
                            ((MideaHeaterState)deviceState).setMode((byte) 8);
                        } else if (m == 5020) {
                            ((MideaHeaterState)deviceState).setMode((byte) 7);
                        } else {
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return null;
                        }
                    }
                    break;
                case 2004:
                    // Operator 1001 sets power to 1, and 1002 or 1008 set power to 2, which the
                    // checks above read as off.
                    if (operator == 1001) {
                        ((MideaHeaterState)deviceState).setPower((byte) 1);
                    } else if (operator == 1002 || operator == 1008) {
                        ((MideaHeaterState)deviceState).setPower((byte) 2);
                    } else {
                        command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                        return null;
                    }
                    break;
                case 2000:
                    // Relative raise: with both number and unit set, only unit 6000 moves the
                    // setpoint by number, and only if the result stays at or below 35. For
                    // example, 32 plus 3 becomes 35, while 33 plus 3 is left unchanged. Otherwise
                    // the setpoint steps by SCALE under the same ceiling.
                    if (operator == 1003) { //温度加
                        int t = value.getInt("number", -1);
                        int u = value.getInt("unit", -1);
                        if (t != -1 && u != -1) {
                            if (u == 6000) {
                                int temp = ((MideaHeaterState)deviceState).getTemperature();
                                if (temp <= TEMPERATURE_MAX - t) {
                                    ((MideaHeaterState)deviceState).setTemperature((byte) (temp + t));
                                }
                            }
                        } else {
                            int temp = ((MideaHeaterState)deviceState).getTemperature();
                            if (temp <= TEMPERATURE_MAX - SCALE) {
                                ((MideaHeaterState)deviceState).setTemperature((byte) (temp + SCALE));
                            }
                        }
                    } else if (operator == 1004) { //温度减
                        // Relative lower mirrors the raise against the floor of 5. For example, 8
                        // minus SCALE fails 8 >= 10 and stays at 8.
                        int t = value.getInt("number", -1);
                        int u = value.getInt("unit", -1);
                        if (t != -1 && u != -1) {
                            if (u == 6000) {
                                int temp = ((MideaHeaterState)deviceState).getTemperature();
                                if (temp >= TEMPERATURE_MIN + t) {
                                    ((MideaHeaterState)deviceState).setTemperature((byte) (temp - t));
                                }
                            }
                        } else {
                            int temp = ((MideaHeaterState)deviceState).getTemperature();
                            if (temp >= TEMPERATURE_MIN + SCALE) {
                                ((MideaHeaterState)deviceState).setTemperature((byte) (temp - SCALE));
                            }
                        }
                    } else if (operator == 1100) { //温度设定
                        int t = value.getInt("number", -1);
                        int u = value.getInt("unit", -1);
                        // A missing number and unit simply change nothing here, and a frame is
                        // still built. Only unit 6000 with a target in 5..35 is applied.
                        if (u == 6000) {
                            if (t >= TEMPERATURE_MIN && t <= TEMPERATURE_MAX) {
                                ((MideaHeaterState)deviceState).setTemperature((byte) t);
                            }
                        }
                    }
                    break;
                case 2007:
                    // Only operator 1100 is accepted for gear. fanspeed 3000 or 3002 sets gear 1
                    // or 2 first. A unit of 6001 then requires number in 1..10, so a gear already
                    // set from fanspeed remains on the state object when that check returns null.
                    if (operator == 1100) {
                        int gear = value.getInt("number", -1);
                        int u = value.getInt("unit", -1);
                        value.getInt("general", -1);
                        int windSpeed = value.getInt("fanspeed", -1);
                        if(windSpeed == 3000){
                            ((MideaHeaterState)deviceState).setGear((byte) 1);
                        }else if(windSpeed == 3002){
                            ((MideaHeaterState)deviceState).setGear((byte) 2);
                        }
                        if (u == 6001) {
                            if (gear <= 10 && gear >= 1) {
                                ((MideaHeaterState)deviceState).setGear((byte) gear);
                            } else {
                                command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                                return null;
                            }
                        }
                    } else {
                        command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                        return null;
                    }
                    break;
            }
            // The frame holds the whole edited state with message type code 2.
            UartDataFormat format = new UartDataFormat();
            format.deviceType = mDeviceType;
            format.message = deviceState.getBytes();
            format.messageTypeCode = 2;
            uart = format.toBytes();
        }
        return uart;
    }

    /**
     * Replaces the base text only when it equals "未知". For 2000, a setpoint outside 5..35 leaves
     * the reply empty, and for 2007 so does a gear outside 1..10. An operand with no case gives
     * "未知".
     */
    @Override
    public String getStateText(Command command, DataDeviceState deviceState) {
        String text = super.getStateText(command, deviceState);
        if (text.equals("未知")) {
            autoComplete(command);
            StringBuilder builder = new StringBuilder();
            MideaHeaterState state = (MideaHeaterState) deviceState;
            int operand = command.getOperand();    //获取功能码
            switch (operand) {
                case 2016:
                    builder.append("当前温度：" + state.getCurTemp() + "度");
                    break;
                case 2000:
                    if (state.getTemperature() < TEMPERATURE_MIN || state.getTemperature() > TEMPERATURE_MAX) {
                        break;
                    }
                    builder.append("设定温度：" + state.getTemperature() + "度");
                    break;
                case 2004:
                    if (state.getPower() == 1) {
                        builder.append("打开，");
                    } else if (state.getPower() == 2) {
                        builder.append("关闭，");
                    }
                    break;
                case 2007:
                    if (state.getGear() >= 1 && state.getGear() <= 10) {
                        String s = String.valueOf(state.getGear());
                        if (state.getGear() == 29003) {
                            s = "高暖风";
                        } else if (state.getGear() == 29004) {
                            s = "低暖风";
                        }
                        builder.append("档位：" + s);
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
     * Reads fanspeed before branching because a nonzero operand is redirected to 2007 whenever
     * fanspeed is present. With operand 0 the first match wins: mode gives 2003, unit 6000 gives
     * 2000, unit 6001 or any general value gives 2007, and anything else gives 2004. So with
     * operand 0, fanspeed alone falls through to 2004. The func id list always holds one element.
     */
    @Override
    protected void autoComplete(Command command) {
        List<Integer> list = new ArrayList<>();
        int operand = command.getOperand();
        Bundle value = command.getIntent().getBundleExtra("value");
        int windSpeed = value.getInt("fanspeed", -1);
        if (operand == 0) {     //功能码未知
            int mode = value.getInt("mode", -1);
            int unit = value.getInt("unit", -1);
            int general = value.getInt("general", -1);
            if (mode != -1) {
                command.setOperand(2003);
                list.add(2003);
            } else if (unit == 6000) {
                command.setOperand(2000);
                list.add(2000);
            } else if (unit == 6001) {
                command.setOperand(2007);
                list.add(2007);
            } else if(general != -1) {
                command.setOperand(2007);
                list.add(2007);
            } else {
                command.setOperand(2004);
                list.add(0, 2004);
            }
        } else {
            if(windSpeed != -1){
                command.setOperand(2007);
                list.add(2007);
            } else {
                list.add(operand);
            }
        }
        command.setFuncIds(list);
    }
}
