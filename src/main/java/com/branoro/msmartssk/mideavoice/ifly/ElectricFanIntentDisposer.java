/*
 * Turns a parsed voice command into a control frame for a fan-type device state, and turns that
 * state back into a short Chinese reply. autoComplete runs first in both paths: when the operand
 * is 0 it picks the function code from the keys in the command's value bundle, and it stores that
 * code as the command's single func id. assemblyUart then edits the passed MideaElectricFanState
 * in place for that function and serializes the whole state into a UartDataFormat frame. On a
 * rejected request it instead sets an error code on the command and returns null. getStateText
 * builds its own text only when the base class answers "未知".
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaElectricFanState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：电风扇意图理解解析器<br>
 * 类型编码：0x00FA
 */
public class ElectricFanIntentDisposer extends IntentDisposer {

    /**
     * Sets the inherited device type byte that assemblyUart copies into every frame it builds.
     */
    public ElectricFanIntentDisposer() {
        mDeviceType = (byte) 0xFA;
    }

    /**
     * Returns null when the state is not a MideaElectricFanState, when the command is null, or
     * when a check below rejects the command. Only the rejections set an error code; the type
     * check does not. The state object is written directly, so after a successful call the
     * caller's object holds the new values.
     */
    @Override
    public byte[] assemblyUart(DataDeviceState deviceState, Command command) {
        byte[] uart = null;
        if (deviceState != null && deviceState instanceof MideaElectricFanState && command != null) {
            // Must run before the operand is read. An operand of 0 is rewritten from the bundle
            // keys, and a fanspeed of 3005 redirects any other operand to 2003.
            autoComplete(command);
            int funcId = command.getOperand();
            int operator = command.getOperator();            //获取操作符
            // While power reads 0, only function 2004 with operator 1001 gets past these two
            // checks. Any other function, or 2004 with another operator, is rejected, and each of
            // the two cases gets its own error code.
            if (((MideaElectricFanState) deviceState).getPower() == (byte) 0 && funcId != 2004) {
                command.setErrorCode(ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF);
                return null;
            } else if (((MideaElectricFanState) deviceState).getPower() == (byte) 0 && operator != 1001) {
                command.setErrorCode(ExCode.ERROR_POWER_OFF_TO_POWER_OFF);
                return null;
            }
            // A function code with no case here changes nothing, and a frame is still built from
            // the current state.
            switch (funcId) {
                case 2003:
                    Bundle mode = command.getValue();
                    int m = mode.getInt("mode");
                    // fanspeed defaults to -1, so a missing key can never match 3005 below. mode
                    // defaults to 0, which matches none of the listed values.
                    int m1 = mode.getInt("fanspeed", -1);
                    // Other operators leave the mode untouched but still fall through to frame
                    // building rather than raising an error.
                    if (operator != 1100 && operator != 1001) {
                        break;
                    }
                    // Recognized values map to device bytes: 5015→2, 5018→8, 5016→4, 5017→6, and
                    // 3005 in either mode or fanspeed →10. For example, a command redirected by
                    // autoComplete because fanspeed is 3005 has no mode key, so m is 0 and m1 is
                    // 3005, giving byte 10.
                    if (m == 5015) {   //正常模式
                        ((MideaElectricFanState) deviceState).setMode((byte) 2);
                    } else if (m == 5018) {
                        ((MideaElectricFanState) deviceState).setMode((byte) 8);
                    } else if (m == 5016) { //自然风模式
                        ((MideaElectricFanState) deviceState).setMode((byte) 4);
                    } else if (m == 5017) {
                        ((MideaElectricFanState) deviceState).setMode((byte) 6);
                    } else if (m == 3005 || m1 == 3005) { //静音风模式
                        ((MideaElectricFanState) deviceState).setMode((byte) 10);
                    } else {
                        command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                        return null;
                    }
                    break;
                case 2004:
                    // Operator 1001 sets power to 1, and 1002 or 1008 set it to 0, the value the
                    // power-off checks above test for.
                    if (operator == 1001) {
                        ((MideaElectricFanState) deviceState).setPower((byte) 1);
                    } else if (operator == 1002 || operator == 1008) {
                        ((MideaElectricFanState) deviceState).setPower((byte) 0);
                    } else {
                        command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                        return null;
                    }
                    break;
                case 2002:
                    Bundle swing = command.getValue();
                    int s = swing.getInt("swing");
                    // Operators 1001 and 1100 choose a swing byte from the swing value: 4008→19,
                    // 4009→35, 4010→51, 4013→2. Operators 1002 and 1008 write byte 2 directly, the
                    // byte getStateText renders as 不摇头. Any other swing value or operator is
                    // rejected.
                    if (operator == 1001 || operator == 1100) {
                        if (s == 4008) {   //30
                            ((MideaElectricFanState) deviceState).setSwingAngle((byte) 19);
                        } else if (s == 4009) { //60
                            ((MideaElectricFanState) deviceState).setSwingAngle((byte) 35);
                        } else if (s == 4010) { //90
                            ((MideaElectricFanState) deviceState).setSwingAngle((byte) 51);
                        } else if (s == 4013) {  //不摇头
                            ((MideaElectricFanState) deviceState).setSwingAngle((byte) 2);
                        } else {
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return null;
                        }

                    } else if (operator == 1002 || operator == 1008) {
                        ((MideaElectricFanState) deviceState).setSwingAngle((byte) 2);
                    } else {
                        command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                        return null;
                    }
                    break;
                case 2007:
                    Bundle g = command.getValue();
                    // A missing number reads as 0. Absolute setting then ignores it, and a
                    // relative step leaves the gear at its current value.
                    int gear = g.getInt("number", 0);
                    if (operator == 1100 || operator == 1001) {
                        // An absolute gear outside 1..26 is ignored without an error code, and the
                        // frame still carries the old gear.
                        if (gear > 0 && gear <= 26) {
                            ((MideaElectricFanState) deviceState).setGear((byte) gear);
                        }
                    } else if (operator == 1003) {
                        // Relative step up: the result must land in 1..26. For example, gear 25
                        // plus 3 gives 28 and the command is rejected, while gear 3 plus 2 gives 5
                        // and is stored.
                        int g1 = ((MideaElectricFanState) deviceState).getGear() + gear;
                        if (g1 > 0 && g1 < 27) {
                            ((MideaElectricFanState) deviceState).setGear((byte) g1);
                        } else {  //无效的功能值
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return null;
                        }
                    } else if (operator == 1004) {
                        // Relative step down uses the same 1..26 bound. For example, gear 1 minus
                        // 1 gives 0 and is rejected.
                        int g1 = ((MideaElectricFanState) deviceState).getGear() - gear;
                        if (g1 > 0 && g1 < 27) {
                            ((MideaElectricFanState) deviceState).setGear((byte) g1);
                        } else {  //无效的功能值
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return null;
                        }
                    } else {  //无效的功能值
                        command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                        return null;
                    }
                    break;
            }
            // The message is the full serialized state after the edit above, sent with message
            // type code 2.
            UartDataFormat format = new UartDataFormat();
            format.deviceType = mDeviceType;
            format.message = deviceState.getBytes();
            format.messageTypeCode = 2;
            uart = format.toBytes();
        }
        return uart;
    }

    /**
     * Fills in a fan-specific reply only when the base class text equals "未知". It calls
     * autoComplete first so the operand matches the one assemblyUart used. A state value outside
     * the listed ones yields an empty string, and an operand with no case yields "未知". The cast
     * expects a MideaElectricFanState.
     */
    @Override
    public String getStateText(Command command, DataDeviceState deviceState) {
        String text = super.getStateText(command, deviceState);
        if (text.equals("未知")) {
            autoComplete(command);
            StringBuilder builder = new StringBuilder();
            MideaElectricFanState state = (MideaElectricFanState) deviceState;
            int operand = command.getOperand();    //获取功能码
            switch (operand) {
                case 2004:
                    if (state.getPower() == 1) {
                        builder.append("打开");
                    } else if (state.getPower() == 0) {
                        builder.append("关闭");
                    }
                    break;
                case 2003:
                    if (state.getMode() == 2) {
                        builder.append("模式:正常风,");
                    } else if (state.getMode() == 4) {
                        builder.append("模式:自然风,");
                    } else if (state.getMode() == 6) {
                        builder.append("模式:睡眠风,");
                    } else if (state.getMode() == 8) {
                        builder.append("模式:舒适风,");
                    } else if (state.getMode() == 10) {
                        builder.append("模式:静音风,");
                    }
                    break;
                case 2007:
                    // Only gears 1..10 are reported, so a stored gear from 11 to 26 yields an
                    // empty reply.
                    if (state.getGear() >= 1 && state.getGear() <= 10) {
                        builder.append("档位是" + state.getGear() + " 档");
                    }
                    break;
                case 2002:
                    if (state.getSwingAngle() == 2) {
                        builder.append("不摇头，");
                    } else if (state.getSwingAngle() == 19) {
                        builder.append("30度摇头");
                    } else if (state.getSwingAngle() == 35) {
                        builder.append("60度摇头");
                    } else if (state.getSwingAngle() == 51) {
                        builder.append("90度摇头");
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
     * Always stores a one-element func id list. With operand 0 the first matching key wins, in
     * this order: mode gives 2003, swing gives 2002, unit 6001 gives 2007, and anything else gives
     * 2004. With a nonzero operand, a fanspeed of 3005 overrides it with 2003; otherwise the
     * operand is kept. A second call on the same command leaves the operand as the first call set
     * it.
     */
    @Override
    protected void autoComplete(Command command) {
        List<Integer> list = new ArrayList<>();
        int operand = command.getOperand();
        Bundle value = command.getValue();
        if (operand == 0) {
            int mode = value.getInt("mode", -1);
            int swing = value.getInt("swing", -1);
            int general = value.getInt("unit", -1);
            if (mode != -1) {  //功能码设为模式
                command.setOperand(2003);
                list.add(2003);
            } else if (swing != -1) {
                command.setOperand(2002);
                list.add(2002);
            } else {
                if (general == 6001) {
                    command.setOperand(2007);
                    list.add(2007);
                } else {
                    command.setOperand(2004);
                    // Inserting at index 0 of the empty list has the same effect as a plain add.
                    list.add(0, 2004);
                }
            }
        } else {
            int fanspeed = value.getInt("fanspeed", -1);
            if (fanspeed == 3005) {
                command.setOperand(2003);
                list.add(2003);
            } else {
                list.add(operand);
            }
        }
        command.setFuncIds(list);
    }
}
