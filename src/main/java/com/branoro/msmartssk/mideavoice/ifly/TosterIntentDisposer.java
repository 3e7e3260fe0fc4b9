/*
 * Turns a recognized voice command into a UART control frame for a toaster oven, and into a short
 * status text. assemblyUart calls autoComplete to resolve an operand-0 command from the intent's
 * "value" bundle, then applies the power-off rule. It updates a MideaTosterState in place for
 * power or status, mode, temperature, child lock or time, setting the state's cache flag along the
 * way. Finally it serializes the whole state with device type -76 and message type 2. getStateText
 * uses its own operand switch only when the parent returns the fallback literal.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaTosterState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice intent handler for the toaster oven.
 */
public class TosterIntentDisposer extends IntentDisposer{

    /**
     * Relative changes stop before leaving the range TEMPERATURE_MIN to TEMPERATURE_MAX, and
     * absolute sets outside it are ignored.
     */
    public static final int TEMPERATURE_MIN = 10;
    public static final int TEMPERATURE_MAX = 350;
    /**
     * Step used when an increase or decrease carries no number or no unit.
     */
    public static final int SCALE = 10;

    public TosterIntentDisposer(){
        // -76 goes into the deviceType of every frame built by assemblyUart.
        mDeviceType = -76;
    }

    @Override
    public byte[] assemblyUart(DataDeviceState state, Command command){
        // Runs first, so an operand of 0 is resolved to 2003, 2000, 2008, 2006 or 2004 before the
        // checks below.
        autoComplete(command);
        int operator = command.getOperator();
        int operand = command.getOperand();
        // The 2004, 2003 and 2008 branches skip their changes when this bundle is null.
        Bundle value = command.getIntent().getBundleExtra("value");
        // While powered off, only the power-on commands are accepted
        if( ( (MideaTosterState) state ).getWorkStatus() == 7 ){
            if( operand == 2004 ){
                if(operator != 1005 && operator != 1001){
                    command.setErrorCode(ExCode.ERROR_POWER_OFF_TO_POWER_OFF);
                    return null;
                }
            } else{
                command.setErrorCode(ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF);
                return null;
            }
        }
        if( operand == 2004 ){
            if( value != null ){
                // Any nonzero operator clears the cache flag. Operator 0 leaves the flag unchanged
                // and then reaches the error branch.
                if( operator != 0 ) state.setCache(false);
                if( operator == 1005 || operator == 1001 ){
                    ( (MideaTosterState) state ).setWorkStatus((byte) 1);
                } else if( operator == 1009 || operator == 1010 ){
                    ( (MideaTosterState) state ).setWorkStatus((byte) 2);
                } else if( operator == 1002 ){
                    ( (MideaTosterState) state ).setWorkStatus((byte) 7);
                } else if( operator == 1022 ){
                    ( (MideaTosterState) state ).setWorkStatus((byte) 8);
                } else if( operator == 1008 || operator == 1024 ){
                    ( (MideaTosterState) state ).setWorkStatus((byte) 1);
                } else{
                    command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                    return null;
                }
            }
        } else if( operand == 2003 ){// work mode
            // Operators other than 1001 and 1100 skip the mode change, and the unchanged state is
            // still sent.
            if( value != null && ( operator == 1001 || operator == 1100 ) ){
                int mode = value.getInt("mode", 0);
                // Example: mode 5074 sets cache true, temperature 170 and time 0:30, then mode
                // byte 5. An unknown nonzero mode also gets these defaults written before the
                // error return.
                if( mode != 0 ){
                    // a new mode starts from the default temperature and time
                    state.setCache(true);
                    ( (MideaTosterState) state ).setTemperature(170);
                    ( (MideaTosterState) state ).setTime((byte) 0, (byte) 30);
                }
                // 5071 and 5077 both map to mode byte 1. 5073 maps to 10, which getStateText reads
                // back for its 2003 text.
                if( mode == 5071 ){
                    ( (MideaTosterState) state ).setMode((byte) 1);
                } else if( mode == 5038 ){
                    ( (MideaTosterState) state ).setMode((byte) 2);
                } else if( mode == 5065 ){
                    ( (MideaTosterState) state ).setMode((byte) 3);
                } else if( mode == 5072 ){
                    ( (MideaTosterState) state ).setMode((byte) 4);
                } else if( mode == 5073 ){
                    ( (MideaTosterState) state ).setMode((byte) 10);
                } else if( mode == 5074 ){
                    ( (MideaTosterState) state ).setMode((byte) 5);
                } else if( mode == 5077 ){
                    ( (MideaTosterState) state ).setMode((byte) 1);
                } else if( mode == 5075 ){
                    ( (MideaTosterState) state ).setMode((byte) 7);
                } else if( mode == 5076 ){
                    ( (MideaTosterState) state ).setMode((byte) 8);
                } else if( mode == 5078 ){
                    ( (MideaTosterState) state ).setMode((byte) 9);
                } else{
                    command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                    return null;
                }
            }
        } else if( operand == 2000 ){
            // temperature
            int number = value.getInt("number", -1);
            // -1 marks a missing number or unit; increase and decrease then fall back to a step of
            // SCALE.
            int unit = value.getInt("unit", -1);
            // The cache flag is set even when the change below is skipped.
            state.setCache(true);
            if( operator == 1003 ){// increase
                if( number == -1 || unit == -1 ){
                    int tmp = ( (MideaTosterState) state ).getTemperature();
                    // Example: at 340 the step gives 350. At 345 the check fails (345 > 340) and
                    // the temperature stays.
                    if( tmp <= (TEMPERATURE_MAX - SCALE) ){
                        ( (MideaTosterState) state ).setTemperature(tmp + SCALE);
                    }
                } else{
                    // A number given with a unit other than 6000 changes nothing.
                    if( unit == 6000 ){
                        int tmp = ( (MideaTosterState) state ).getTemperature();
                        // Example: at 300, number 40 passes (300 <= 310) and gives 340. Number 60
                        // fails and the temperature stays at 300.
                        if( tmp <= (TEMPERATURE_MAX - number) ){
                            ( (MideaTosterState) state ).setTemperature(tmp + number);
                        }
                    }
                }
            } else if( operator == 1004 ){// decrease
                if( number == -1 || unit == -1 ){
                    int tmp = ( (MideaTosterState) state ).getTemperature();
                    if( tmp >= (TEMPERATURE_MIN + SCALE) ){
                        ( (MideaTosterState) state ).setTemperature(tmp - SCALE);
                    }
                } else{
                    if( unit == 6000 ){
                        int tmp = ( (MideaTosterState) state ).getTemperature();
                        // Example: at 50, number 30 passes (50 >= 40) and gives 20. Number 45
                        // fails because 50 < 55.
                        if( tmp >= (TEMPERATURE_MIN + number) ){
                            ( (MideaTosterState) state ).setTemperature(tmp - number);
                        }
                    }
                }
            } else if( operator == 1100 && number != -1 && unit != -1 ){
                // An absolute set outside 10 to 350, or with another unit, is ignored without an
                // error code.
                if( unit == 6000 && number >= TEMPERATURE_MIN && number <= TEMPERATURE_MAX ){
                    ( (MideaTosterState) state ).setTemperature(number);
                }
            }
        } else if( operand == 2006 ){
            // child lock
            state.setCache(false);
            // The lock is written through the work status: 1021 gives 10, and every other operator
            // gives 5.
            if( operator == 1021 ){
                ( (MideaTosterState) state ).setWorkStatus((byte) 10);
            } else{
                ( (MideaTosterState) state ).setWorkStatus((byte) 5);
            }
        } else if( operand == 2008 ){// time
            if( value != null ){
                // Hours are folded into minutes, so 1 hour 5 minutes gives 65, which fails the
                // range check below.
                int min = value.getInt("minue", 0) + value.getInt("hour", 0) * 60;
                int second = value.getInt("second", 0);
                // When minutes are clamped from below to 0, seconds above 59 are not carried.
                if( min < 0 ){
                    min = 0;
                } else if( second > 59 ){
                    if( min == 0 ){// carry whole minutes out of the seconds
                        // Example: 0 minutes and 90 seconds become 1 minute 30 seconds. With
                        // nonzero minutes, seconds over 59 stay as they are and fail the check
                        // below.
                        min = second / 60;
                        second = second % 60;
                    }
                }
                // Only times under an hour with seconds from 0 to 59 are stored. Anything else
                // sends the state unchanged, with no error code.
                if( second >= 0 && second < 60 && min >= 0 && min < 60 ){
                    state.setCache(true);
                    ( (MideaTosterState) state ).setTime((byte) min, (byte) second);
                }
            }
        }
        UartDataFormat uart = new UartDataFormat();
        uart.deviceType = mDeviceType;
        // The message is the whole serialized state, so fields set earlier, such as the mode
        // defaults, go out together.
        uart.message = state.getBytes();
        uart.messageTypeCode = 2;
        return uart.toBytes();
    }

    @Override
    public String getStateText(Command command, DataDeviceState state){
        // The parent's text is returned unless it equals the fallback literal; only then is a
        // toaster-specific text built.
        String text = super.getStateText(command, state);
        if(text.equals("\u672a\u77e5")){
            // Resolves an operand-0 command. A nonzero operand is kept and only the func ids are
            // reset.
            autoComplete(command);
            StringBuilder sb = new StringBuilder();
            MideaTosterState fryingState = (MideaTosterState) state;
            // 2011 and 2016 never come from autoComplete. 2004, 2006 and 2008 have no case here
            // and give the fallback literal. A mode or status with no branch, such as mode byte 2,
            // yields an empty string.
            switch(command.getOperand()){
                case 2003:
                    if(fryingState.getMode() == 10){
                        sb.append("\u6a21\u5f0f\uff1a\u5355\u4e0b\u7ba1\u53d1\u70ed");
                    } else if(fryingState.getMode() == 5){
                        sb.append("\u6a21\u5f0f\uff1a\u5355\u4e0a\u7ba1\u53d1\u70ed");
                    } else if(fryingState.getMode() == 7){
                        sb.append("\u6a21\u5f0f\uff1a\u65cb\u8f6c\u70e7\u70e4");
                    } else if(fryingState.getMode() == 8){
                        sb.append("\u6a21\u5f0f\uff1a\u70ed\u98ce\u70e7\u70e4");
                    } else if(fryingState.getMode() == 1){
                        sb.append("\u6a21\u5f0f\uff1a\u4e0a\u4e0b\u7ba1\u53d1\u70ed");
                    } else if(fryingState.getMode() == 9){
                        sb.append("\u6a21\u5f0f\uff1a\u53d1\u9175");
                    }
                    break;
                case 2011:
                    if(fryingState.getWorkStatus() == 1){
                        sb.append("\u5de5\u4f5c\u72b6\u6001\uff1a\u5f85\u673a");
                    } else if(fryingState.getWorkStatus() == 7){
                        sb.append("\u5de5\u4f5c\u72b6\u6001\uff1a\u5173\u673a");
                    } else if(fryingState.getWorkStatus() == 2){
                        sb.append("\u5de5\u4f5c\u72b6\u6001\uff1a\u5de5\u4f5c");
                    } else if(fryingState.getWorkStatus() == 8){
                        sb.append("\u5de5\u4f5c\u72b6\u6001\uff1a\u505c\u6b62");
                    }
                    break;
                case 2016:
                    // 2016 reports getCurTemp, while 2000 below reports the set temperature that
                    // assemblyUart changes.
                    sb.append("\u5f53\u524d\u6e29\u5ea6\uff1a" + fryingState.getCurTemp() + "\u5ea6");
                    break;
                case 2000:// set temperature
                    sb.append("\u8bbe\u5b9a\u6e29\u5ea6\uff1a" + fryingState.getTemperature() + "\u5ea6");
                    break;
                default:
                    sb.append("\u672a\u77e5");
                    break;
            }
            text = sb.toString();
        }
        return text;
    }

    @Override
    protected void autoComplete(Command command){
        // Receives exactly one func id per call.
        List<Integer> list = new ArrayList<>();
        int operand = command.getOperand();
        int operator = command.getOperator();
        Bundle value = command.getIntent().getBundleExtra("value");
        if(operand == 0){
            // Priority is mode, then unit 6000, then hour or minute above 0, then operator 1020 or
            // 1021, else 2004. Example: no mode, unit 6000 and minue 10 resolves to 2000, not
            // 2008.
            int mode = value.getInt("mode", -1);
            int unit = value.getInt("unit", -1);
            int hour = value.getInt("hour", 0);
            int minue = value.getInt("minue", 0);
            if(mode != -1){
                command.setOperand(2003);
                list.add(2003);
            } else if(unit == 6000){
                command.setOperand(2000);
                list.add(2000);
            } else if(hour > 0 || minue > 0){
                command.setOperand(2008);
                list.add(2008);
            } else if(operator == 1020 || operator == 1021){
                command.setOperand(2006);
                list.add(2006);
            } else{
                command.setOperand(2004);
                list.add(0, 2004);
            }
        } else{
            // A nonzero operand is kept as it is and becomes the only func id.
            list.add(operand);
        }
        command.setFuncIds(list);
    }
}
