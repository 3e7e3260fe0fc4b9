/*
 * Turns a voice command for a drum washer into a UART frame and describes the resulting state as
 * text. autoComplete fills in a missing operand from the "value" bundle or the operator, and
 * stores that operand as the command's only function id. assemblyUart runs autoComplete, checks
 * the power-off rule and writes the requested setting into the shared MideaDurmWasherState. It
 * then serializes the whole state into a frame. getStateText keeps the base class text unless it
 * is "未知". In that case it runs autoComplete again and reads the same state fields back into a
 * Chinese description. Both paths change the Command in place: its operand, function ids and error
 * code.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaDurmWasherState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles one device type, fixed by the constructor, and shares the Command and device-state
 * contract used by IntentDisposer.
 */
public class DurmWasherIntentDisposer extends IntentDisposer {

    /**
     * mDeviceType is inherited and is later copied unchanged into every frame's deviceType.
     */
    public DurmWasherIntentDisposer(){
        mDeviceType = -37;
    }
    /**
     * Picks a concrete operand only when the command arrives with operand 0; any nonzero operand
     * is kept as it is.
     */
    @Override
    protected void autoComplete(Command command) {
        // This list never holds more than one entry, the final operand.
        List<Integer> operands = new ArrayList<>();
        int operand = command.getOperand();
        int operator = command.getOperator();
        // The intent must carry a Bundle extra named "value"; otherwise bundle is null and the
        // getInt calls below throw.
        Bundle bundle = command.getIntent().getBundleExtra("value");
        if (operand == 0) {
            int program = bundle.getInt("mode",-1);
            int tempUnit = bundle.getInt("unit",-1);
            int tempGeneral = bundle.getInt("general",-1);
            // The order of these checks decides the result. A present "mode" wins over every unit.
            // For example, mode 5005 with unit 6000 gives 2003, not 2000. Unit 6000 and general
            // 29002 both lead to 2000.
            if (program != -1){
                command.setOperand(2003);
            }else if (tempUnit == 6000){
                command.setOperand(2000);
            }else if (tempUnit == 6005){
                command.setOperand(2021);
            }else if (tempUnit == 6006){
                command.setOperand(2022);
            }else if (tempGeneral == 29001){
                command.setOperand(2020);
            }else if (tempGeneral == 29002){
                command.setOperand(2000);
            }else {
                // When no bundle key matches, the operator alone chooses the operand. For example,
                // operator 1001 with an empty bundle ends at 2004.
                if (operator == 1020 || operator == 1021){
                    command.setOperand(2006);
                }else if (operator == 1007 || operator == 1010 || operator == 1008 || operator == 1006){
                    //启动、暂停
                    command.setOperand(2011);
                }else {
                    command.setOperand(2004);
                }
            }
        }
        // An operand supplied by the caller is recorded here unchanged, so function ids always
        // mirror the final operand.
        operands.add(command.getOperand());
        command.setFuncIds(operands);
    }

    /**
     * Returns null, with no frame, when the state is not a MideaDurmWasherState or the command is
     * null. It also returns null when validation sets an error code, so callers must look at the
     * command's error code to tell the cases apart.
     */
    @Override
    public byte[] assemblyUart(DataDeviceState dataDeviceState, Command command) {
        byte[] uartDatas = null;

        if(dataDeviceState != null && dataDeviceState instanceof MideaDurmWasherState && command != null){
            // This call must come before getOperand below, because the operand can still be 0
            // until autoComplete has filled it in.
            autoComplete(command);
            MideaDurmWasherState dataState = (MideaDurmWasherState)dataDeviceState;
            int operator = command.getOperator();
            int operand = command.getOperand();

            Bundle bundle = command.getIntent().getBundleExtra("value");
            // A missing "number" or "unit" reads as -1, which the range checks below treat as
            // absent.
            int number = bundle.getInt("number",-1);
            int unit = bundle.getInt("unit",-1);

            //如果待机状态下：只能处理开关机操作，其他操作一律不处理
            if(dataState.getPower() == 0){
                if(operand != 2004){
                    command.setErrorCode(ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF);
                    return uartDatas;
                }
                if(operator != 1001){
                    command.setErrorCode(ExCode.ERROR_POWER_OFF_TO_POWER_OFF);
                    return uartDatas;
                }
            }

            switch (operand){
                case 2000:
                    //温度设置
                    dataState.setCache(true);
                    // When the operator is not 1100 or number is missing, the temperature stays as
                    // it was and a frame is still built from the current state.
                    if(operator == 1100 && number > -1){
                        // The numbers 20, 30, 40, 60 and 95, each with unit 6000, map to codes 2
                        // through 6. getStateText turns those codes back into the same degrees.
                        if(number == 20 && unit == 6000){
                            dataState.setTemperature((byte)2);
                        }else if(number == 30 && unit == 6000){
                            dataState.setTemperature((byte)3);
                        }else if(number == 40 && unit == 6000){
                            dataState.setTemperature((byte)4);
                        }else if(number == 60 && unit == 6000){
                            dataState.setTemperature((byte)5);
                        }else if(number == 95 && unit == 6000){
                            dataState.setTemperature((byte)6);
                        }else if(number == 29002){
                            dataState.setTemperature((byte) 1);
                        }else {
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return uartDatas;
                        }
                    }
                    break;
                case 2020:
                    //水位
                    dataState.setCache(true);
                    if(operator == 1100){
                        // Levels 1 to 4 are stored as they are, so number 3 becomes byte 3. Number
                        // 29001 is stored as 5, which getStateText shows as automatic.
                        if(number >= 1 && number <= 4){
                            dataState.setWaterLevel((byte)number);
                        }else if(number == 29001){
                            dataState.setWaterLevel((byte)5);
                        }else {
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return uartDatas;
                        }
                    }
                    break;
                case 2021:
                    //漂洗次数
                    dataState.setCache(true);
                    // The outer condition already limits number to 1 through 4 and requires unit
                    // 6005, so each branch stores the number itself. Any other input leaves the
                    // count unchanged and raises no error.
                    if(operator == 1100 && number >= 1 && number <=4 && unit == 6005){
                        if(number == 1){
                            dataState.setSoakCount((byte)1);
                        }else if(number == 2){
                            dataState.setSoakCount((byte)2);
                        }else if(number == 3){
                            dataState.setSoakCount((byte)3);
                        }else if(number == 4){
                            dataState.setSoakCount((byte)4);
                        }else {
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return uartDatas;
                        }
                    }
                    break;
                case 2022:
                    //脱水转速
                    dataState.setCache(true);
                    // Speeds map to codes as 0→0, 600→2, 800→3, 1000→4 and 1400→6. Any other
                    // non-negative number fails with ERROR_RECOGNITION_COMMAND_ERROR.
                    if(operator == 1100 && number > -1 && unit == 6006){
                        if(number == 0){
                            dataState.setDehydrationSpeed((byte)0);
                        }else if(number == 600){
                            dataState.setDehydrationSpeed((byte)2);
                        }else if(number == 800){
                            dataState.setDehydrationSpeed((byte)3);
                        }else if(number == 1000){
                            dataState.setDehydrationSpeed((byte)4);
                        }else if(number == 1400){
                            dataState.setDehydrationSpeed((byte)6);
                        }else {
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return uartDatas;
                        }
                    }
                    break;
                case 2023:
                    //脱水时间
                    dataState.setCache(true);
                    // "minue" is read only in this case. The byte cast keeps the low 8 bits, so a
                    // value of 300 is stored as 44.
                    int minue = bundle.getInt("minue",-1);
                    if(operator == 1100 && minue > 0){
                        dataState.setDehydrationMin((byte)minue);
                    }
                    break;
                case 2003:
                    //程序设置
                    int program = bundle.getInt("mode",0);
                    if(operator == 1100 || operator == 1025){
                        dataState.setCache(false);
                        if(program == 5220){
                            dataState.setProgram((byte)0);
                        }else if(program == 5005){
                            dataState.setProgram((byte)1);
                        }else if(program == 5222){
                            // Both 5222 and 5107 store program 2, so getStateText cannot tell them
                            // apart.
                            dataState.setProgram((byte)2);
                        }else if(program == 5107){
                            dataState.setProgram((byte)2);
                        }else if(program == 5223){
                            dataState.setProgram((byte)3);
                        }else if(program == 5224){
                            dataState.setProgram((byte)5);
                        }else if(program == 5225){
                            dataState.setProgram((byte)7);
                        }else if(program == 5226){
                            dataState.setProgram((byte)8);
                        }else if(program == 5227){
                            dataState.setProgram((byte)9);
                        }else if(program == 5228){
                            dataState.setProgram((byte)10);
                        }else if(program == 5229){
                            dataState.setProgram((byte)11);
                        }else if(program == 5230){
                            dataState.setProgram((byte)12);
                        }else if(program == 5231){
                            dataState.setProgram((byte)15);
                        }else if(program == 5232){
                            dataState.setProgram((byte)16);
                        }else if(program == 5233){
                            dataState.setProgram((byte)17);
                        }else if(program == 5234){
                            dataState.setProgram((byte)18);
                        }else if(program == 5235){
                            dataState.setProgram((byte)28);
                        }else {
                            command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                            return uartDatas;
                        }
                    }
                    break;
                case 2004:
                    //开机-关机操作
                    dataState.setCache(false);
                    // Operator 1001 stores power 1 and operator 1002 stores power 0. This is the
                    // only case that can pass the power-off check above.
                    if(operator == 1001){
                        dataState.setPower((byte)1);
                    }else if(operator == 1002){
                        dataState.setPower((byte)0);
                    }else {
                        command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                        return uartDatas;
                    }
                    break;
                case 2006:
                    //童锁
                    dataState.setCache(false);
                    // Operator 1021 stores lock 0. Operators 1020 and 1100 store 32, which
                    // getStateText reads as locked.
                    if(operator == 1021){
                        dataState.setLock((byte)0);
                    }else if(operator == 1020 || operator == 1100){
                        dataState.setLock((byte)32);
                    }else {
                        command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                        return uartDatas;
                    }
                    break;
                case 2011:
                    //启动-暂停
                    dataState.setCache(false);
                    // 1007, 1010 and 1009 store work status 1; 1006 and 1008 store 0.
                    if(operator == 1007 || operator == 1010 || operator == 1009){
                        dataState.setWorkStatus((byte)1);
                    }else if(operator == 1006 || operator == 1008){
                        dataState.setWorkStatus((byte)0);
                    }else {
                        command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                        return uartDatas;
                    }
                    break;
                // Any other operand changes no field. A frame is still built from the current
                // state.
                default:

                    break;
            }

            // The frame always carries the whole state snapshot from getBytes, not just the
            // changed field, with message type 2.
            UartDataFormat uartDataFormat = new UartDataFormat();
            uartDataFormat.deviceType = mDeviceType;
            uartDataFormat.message = dataState.getBytes();
            uartDataFormat.messageTypeCode = 2;
            uartDatas = uartDataFormat.toBytes();
        }
        return uartDatas;
    }

    @Override
    public String getStateText(Command command, DataDeviceState dataDeviceState) {
        // Only the exact text "未知" from the base class triggers the device-specific text below.
        String content = super.getStateText(command, dataDeviceState);

        if(content.equals("未知")) {
            // This runs autoComplete again on the same command and resets its function ids to the
            // single resolved operand.
            autoComplete(command);

            StringBuilder builder = new StringBuilder();
            // The cast has no type check, so the caller must pass a MideaDurmWasherState; any
            // other type throws ClassCastException.
            MideaDurmWasherState dataState = (MideaDurmWasherState) dataDeviceState;
            switch (command.getOperand()) {
                case 2000:
                    // When a matched case finds a stored code with no branch, nothing is appended.
                    // For example, temperature 0 ends as an empty string, not "未知".
                    if (dataState.getTemperature() == 1) {
                        builder.append("温度：冷水");
                    } else if (dataState.getTemperature() == 2) {
                        builder.append("温度：20度");
                    } else if (dataState.getTemperature() == 3) {
                        builder.append("温度：30度");
                    } else if (dataState.getTemperature() == 4) {
                        builder.append("温度：40度");
                    } else if (dataState.getTemperature() == 5) {
                        builder.append("温度：60度");
                    } else if (dataState.getTemperature() == 6) {
                        builder.append("温度：95度");
                    }
                    break;
                case 2020:
                    //水位
                    if(dataState.getWaterLevel() == 5){
                        builder.append("水位自动");
                    }else {
                        // Water levels other than 5 are printed as raw numbers. A level of 2 gives
                        // "水位为2".
                        builder.append("水位为" + dataState.getWaterLevel());
                    }
                    break;
                case 2021:
                    //漂洗次数
                    if (dataState.getSoakCount() == 1) {
                        builder.append("漂洗次数1次");
                    } else if (dataState.getSoakCount() == 2) {
                        builder.append("漂洗次数2次");
                    } else if (dataState.getSoakCount() == 3) {
                        builder.append("漂洗次数3次");
                    } else if (dataState.getSoakCount() == 4) {
                        builder.append("漂洗次数4次");
                    }
                    break;
                case 2022:
                    //脱水转速
                    if (dataState.getDehydrationSpeed() == 0) {
                        builder.append("脱水速度0转");
                    } else if (dataState.getDehydrationSpeed() == 2) {
                        builder.append("脱水速度600转");
                    } else if (dataState.getDehydrationSpeed() == 3) {
                        builder.append("脱水速度800转");
                    } else if (dataState.getDehydrationSpeed() == 4) {
                        builder.append("脱水速度1000转");
                    } else if (dataState.getDehydrationSpeed() == 6) {
                        builder.append("脱水速度1400转");
                    }
                    break;
                case 2003:
                    //程序设置
                    if (dataState.getProgram() == 0) {
                        builder.append("程序：棉麻");
                    } else if (dataState.getProgram() == 1) {
                        builder.append("程序：节能");
                    } else if (dataState.getProgram() == 2) {
                        builder.append("程序：快洗15分钟");
                    } else if (dataState.getProgram() == 3) {
                        builder.append("程序：混合洗");
                    } else if (dataState.getProgram() == 5) {
                        builder.append("程序：羊毛");
                    } else if (dataState.getProgram() == 7) {
                        builder.append("程序：简自洁");
                    } else if (dataState.getProgram() == 8) {
                        builder.append("程序：运动服");
                    } else if (dataState.getProgram() == 9) {
                        builder.append("程序：单脱水");
                    } else if (dataState.getProgram() == 10) {
                        builder.append("程序：漂洗加脱水");
                    } else if (dataState.getProgram() == 11) {
                        builder.append("程序：大件");
                    } else if (dataState.getProgram() == 12) {
                        builder.append("程序：婴儿服");
                    } else if (dataState.getProgram() == 15) {
                        builder.append("程序：羽绒服");
                    } else if (dataState.getProgram() == 16) {
                        builder.append("程序：护色");
                    } else if (dataState.getProgram() == 17) {
                        builder.append("程序：智能洗");
                    } else if (dataState.getProgram() == 18) {
                        builder.append("程序：速洗45分钟");
                    } else if (dataState.getProgram() == 28) {
                        builder.append("程序：衬衫");
                    }
                    break;
                case 2006:
                    //童锁
                    if (dataState.getLock() == 32) {
                        builder.append("童锁上锁");
                    } else if (dataState.getLock() == 0) {
                        builder.append("童锁解锁");
                    }
                    break;
                case 2004:
                    //关机-开机
                    if (dataState.getWorkStatus() == 0) {
                        builder.append("工作状态：已关机");
                    } else if (dataState.getWorkStatus() == 1) {
                        builder.append("工作状态：待机中");
                    } else if (dataState.getWorkStatus() == 2) {
                        builder.append("工作状态：启动中");
                    } else if (dataState.getWorkStatus() == 3) {
                        builder.append("工作状态：暂停中");
                    }
                    break;
                // Operands 2011 and 2023 have no case here, so they also produce "未知".
                default:
                    builder.append("未知");
                    break;
            }
            // The built text replaces the base text even when it is empty.
            content = builder.toString();
        }
        return content;
    }
}
