/*
 * Turns a recognized voice command into a UART control frame for a steamer, and into a short
 * status text for the reply. assemblyUart first runs autoComplete, so a command with operand 0
 * gets an operand and func ids. It then applies the power-off rule and writes the requested work
 * status, mode or lock into the passed MideaSteamerState. Finally it serializes the whole state
 * with device type -78 and message type 2. getStateText builds its own text from the same state
 * only when the parent returns the fallback literal, and it runs autoComplete again first.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaSteamerState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice intent handler for the steamer.
 */
public class SteamerIntentDisposer extends IntentDisposer{

    public SteamerIntentDisposer(){
        // -78 is written into uartData.deviceType of every frame assemblyUart builds.
        mDeviceType = -78;
    }

    /**
     * When the operand is 0, infers it from the request. A "mode" entry wins, then operators
     * 1020/1021 give 2006, 1007/1009 give 2004, and anything else gives 2004. The resolved operand
     * is also the only func id stored on the command.
     */
    @Override
    protected void autoComplete(Command command){
        // Receives exactly one func id per call, since every branch below adds one entry.
        List<Integer> list = new ArrayList<>();
        int operand = command.getOperand();
        Bundle value = command.getValue();
        if(operand == 0){
            // -1 marks a missing key, so any stored mode value, including 0, counts as a mode
            // request.
            int mode = value.getInt("mode", -1);
            int operator = command.getOperator();
            if(mode != -1){
                command.setOperand(2003);
                list.add(2003);
            } else if (operator == 1020 || operator == 1021){
                command.setOperand(2006);
                list.add(2006);
            } else if (operator == 1007 || operator == 1009){
                command.setOperand(2004);
                list.add(2004);
            } else{
                command.setOperand(2004);
                // On an empty list add(0, ...) behaves like add, so the result matches the branch
                // above.
                list.add(0, 2004);
            }
        } else{
            // A nonzero operand is kept as given, even one with no case in assemblyUart; the
            // unchanged state is then sent.
            list.add(operand);
        }
        command.setFuncIds(list);
    }

    @Override
    public byte[] assemblyUart(DataDeviceState state, Command command){
        // A null state, a state of another type or a null command yields null without any error
        // code being set.
        if(state == null || !(state instanceof MideaSteamerState) || command == null) return null;
        // Must run before the operand is read, because an operand of 0 becomes 2003, 2004 or 2006
        // here.
        autoComplete(command);
        byte[] bytes = null;
        int operand = command.getOperand();
        int operator = command.getOperator();
        MideaSteamerState fryingState = (MideaSteamerState) state;
        // While powered off, only the power-on command is accepted
        if(( (MideaSteamerState) state ).getWorkStatus() == 7){
            if(operand == 2004){
                if(operator != 1001){
                    command.setErrorCode(ExCode.ERROR_POWER_OFF_TO_POWER_OFF);
                    return null;
                }
            } else{
                command.setErrorCode(ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF);
                return null;
            }
        }
        // Operands other than 2003, 2004 and 2006 change nothing, and the current state is still
        // serialized and returned.
        switch(operand){
            case 2004:// work status
                // Operators 1001 and 1024 both give status 1. Status 7 written here makes later
                // commands pass through the power-off check above.
                if(operator == 1001){
                    fryingState.setWorkStatus((byte) 1);
                } else if(operator == 1002){
                    fryingState.setWorkStatus((byte) 7);
                } else if(operator == 1007 || operator == 1009){
                    fryingState.setWorkStatus((byte) 2);
                } else if(operator == 1006){// pause
                    fryingState.setWorkStatus((byte) 3);
                } else if(operator == 1024){
                    fryingState.setWorkStatus((byte) 1);
                } else{
                    command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                    return null;
                }
                break;
            case 2003:// work mode
                Bundle bundle = command.getIntent().getBundleExtra("value");
                int mode = bundle.getInt("mode", 0);
                // With any operator other than 1007 or 1100 the mode is ignored and the frame
                // carries the state unchanged. A missing mode reads as 0 and, under an accepted
                // operator, reaches the error branch.
                if(operator == 1007 || operator == 1100){
                    // Each recognized mode id maps to a device mode byte; for example, 5306
                    // becomes 9. getStateText reads these same bytes back for its 2003 text.
                    if(mode == 5302){
                        fryingState.setMode((byte) 3);
                    } else if(mode == 5303){
                        fryingState.setMode((byte) 4);
                    } else if(mode == 5304){
                        fryingState.setMode((byte) 5);
                    } else if(mode == 5305){
                        fryingState.setMode((byte) 6);
                    } else if(mode == 5306){
                        fryingState.setMode((byte) 9);
                    } else if(mode == 5307){
                        fryingState.setMode((byte) 10);
                    } else{
                        command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
                        return null;
                    }
                }
                break;
            case 2006:// child lock
                // Only 1021 gives 16; every other operator, including 1020, gives 80. getStateText
                // maps these two values back to text.
                if(operator == 1021){
                    fryingState.setLock((byte) 16);
                } else{
                    fryingState.setLock((byte) 80);
                }
                break;
        }
        // The message is the full serialized state, not just the changed field, so every value in
        // fryingState at this point is sent.
        UartDataFormat uartData = new UartDataFormat();
        uartData.deviceType = mDeviceType;
        uartData.messageTypeCode = 2;
        uartData.message = fryingState.getBytes();

        bytes = uartData.toBytes();

        return bytes;
    }

    @Override
    public String getStateText(Command command, DataDeviceState state){
        // The parent's text is returned unless it equals the fallback literal; only then is a
        // steamer-specific text built.
        String text = super.getStateText(command, state);
        if(text.equals("\u672a\u77e5")){
            // Resolves an operand-0 command before switching. If assemblyUart already ran, the
            // operand is nonzero and only the func ids are reset.
            autoComplete(command);
            StringBuilder sb = new StringBuilder();
            MideaSteamerState fryingState = (MideaSteamerState) state;
            // 2011 never comes from autoComplete, so it applies only to commands that already
            // carry it. A value with no branch, such as work status 2 under 2004, leaves sb empty
            // and returns an empty string rather than the fallback.
            switch(command.getOperand()){
                case 2003:
                    if(fryingState.getMode() == 3){
                        sb.append("\u6a21\u5f0f\uff1a\u84b8\u9c7c");
                    } else if(fryingState.getMode() == 4){
                        sb.append("\u6a21\u5f0f\uff1a\u84b8\u8089");
                    } else if(fryingState.getMode() == 5){
                        sb.append("\u6a21\u5f0f\uff1a\u84b8\u6c34\u86cb");
                    } else if(fryingState.getMode() == 6){
                        sb.append("\u6a21\u5f0f\uff1a\u84b8\u6d77\u9c9c");
                    } else if(fryingState.getMode() == 9){
                        sb.append("\u6a21\u5f0f\uff1a\u84b8\u7ea2\u85af");
                    } else if(fryingState.getMode() == 10){
                        sb.append("\u6a21\u5f0f\uff1a\u84b8\u7c73\u996d");
                    }
                    break;
                case 2004:
                    if(fryingState.getWorkStatus() == 1){
                        sb.append("\u6253\u5f00");
                    } else if(fryingState.getWorkStatus() == 7){
                        sb.append("\u5173\u95ed");
                    }
                    break;
                case 2006:// child lock
                    if(fryingState.getLock() == 80){
                        sb.append("\u7ae5\u9501\u4e0a\u9501");
                    } else if(fryingState.getLock() == 16){
                        sb.append("\u7ae5\u9501\u89e3\u9501");
                    }
                    break;
                case 2011:
                    if(fryingState.getWorkStatus() == 2){
                        sb.append("\u5de5\u4f5c\u72b6\u6001\uff1a\u5f00\u59cb\u5de5\u4f5c");
                    } else if(fryingState.getWorkStatus() == 3){
                        sb.append("\u5de5\u4f5c\u72b6\u6001\uff1a\u6682\u505c");
                    } else if(fryingState.getWorkStatus() == 1){
                        sb.append("\u5de5\u4f5c\u72b6\u6001\uff1a\u53d6\u6d88");
                    }
                    break;
                default:
                    // Unknown operands return the same fallback literal the parent used to signal
                    // that it had no text.
                    sb.append("\u672a\u77e5");
                    break;
            }
            text = sb.toString();
        }
        return text;
    }
}
