/*
 * Turns a voice command for a range hood into a UART control packet and describes the hood's state
 * in text. When the command gives no function code (operand), autoComplete picks one from the
 * operator and the "number" gear in the "value" bundle, and it records the function id list. Both
 * assemblyUart and getStateText call autoComplete before they read the operand. assemblyUart
 * refuses most commands while the hood is off, edits the passed MideaHoodState in place, and then
 * sends the whole state as message type 0x02.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.content.Intent;
import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaHoodState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 抽油烟机
 *
 */
public class HoodIntentDisposer extends IntentDisposer {
	public HoodIntentDisposer(){
		// Device type byte written into every packet that assemblyUart builds.
		mDeviceType = -74;
	}
	
	@Override
	protected void autoComplete(Command command) {
		// Function id list passed to setFuncIds: either the given operand alone, or the one or two
		// ids completed below.
		List<Integer> list = new ArrayList<>();
		
		int operand = command.getOperand();
		int operator = command.getOperator();
		Intent intent = command.getIntent();
		Bundle bundle = intent.getBundleExtra("value");
		
		
		if((operand != 0)){
			list.add(operand);
		}
		else{//未指定功能项时，根据操作和档位补全
			// The "value" bundle is only read on this path, so a command with operand 0 needs that
			// extra.
			int gear = bundle.getInt("number", -1);
			
			// Operators 1020 and 1021 complete to 2006, which assemblyUart maps to workstatus 5 or
			// 1. Every other operator completes to 2004.
			if(operator != 1020 && operator != 1021){
				command.setOperand(2004);
				list.add(0, 2004);
			}
			else{
				command.setOperand(2006);
				list.add(2006);
			}

			// A gear of 1 to 4 overrides the operand with 2007, because the last setOperand wins.
			// For example, operator 1001 with number 3 gives list [2004, 2007] and operand 2007,
			// while number 5 leaves operand 2004.
			if(gear != -1 && gear > 0 && gear < 5){
				command.setOperand(2007);
				list.add(2007);
			}
		}
		
		command.setFuncIds(list);//设置功能项指令列表
	}

	/** 
	 * @param state 当前设备状态数据
	 * @param command 当前指令
	 * @return 状态描述文本，无法识别时返回"未知"
	 */
	@Override
	public String getStateText(Command command, DataDeviceState state) {
		
		// The base text is used whenever it is not UNKNOWN. Only then does the hood-specific
		// wording below apply.
		String text = super.getStateText(command, state);
		if(text.equals(UNKNOWN)){
			autoComplete(command);
			StringBuilder sb = new StringBuilder();
			MideaHoodState s = (MideaHoodState) state;
			// Operands other than 2004 and 2028 give UNKNOWN. A workstatus or floodlight value
			// outside the ones listed leaves an empty string.
			switch(command.getOperand()){
			case 2004:
				if(s.getWorkstatus() == 1)
					sb.append("打开");
				else if(s.getWorkstatus() == 0)
					sb.append("关闭");
				break;
			case 2028:
				if(s.getFloodlight() == -128)
					sb.append("照明灯打开");
				else if(s.getFloodlight() == 0)
					sb.append("照明灯关闭");
				break;
			default:
				sb.append(UNKNOWN);
				break;
			}
			text = sb.toString();
		}
		return text;
	}
	
	/**
	 * 组装UART包
	 * @param state 当前设备状态数据
	 * @param command 当前指令
	 * @return UART字节流
	 */
	@Override
	public byte[] assemblyUart(DataDeviceState state, Command command){
		byte[] uartBytes = null;
		// A missing or wrong-typed state, or a null command, returns null without setting an error
		// code.
		if(null == state || !(state instanceof MideaHoodState)){
			return uartBytes;
		}
		if(null == command){
			return uartBytes;
		}
		
		autoComplete(command);
		int operand = command.getOperand();
		int operator = command.getOperator();
		MideaHoodState hoodState = (MideaHoodState) state;
		
		
		// While workstatus is 0, only operand 2004 may continue, and 2004 with operator 1002 gets
		// ERROR_POWER_OFF_TO_POWER_OFF. Any other operand is refused with
		// ERROR_SET_PARAMETER_ON_POWER_OFF.
		if(hoodState.getWorkstatus() == 0){
			if(operand == 2004){
				if(operator == 1002){
					command.setErrorCode(ExCode.ERROR_POWER_OFF_TO_POWER_OFF);
					return uartBytes;
				}
			}
			else{
				command.setErrorCode(ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF);
				return uartBytes;
			}
		}
		
		//根据功能项和操作构建新的状态
		switch(operand) {
		// Each branch mutates the caller's state object. An unrecognised operator sets
		// ERROR_RECOGNITION_COMMAND_ERROR and returns null before any packet is built.
		case 2004:
			if(operator == 1001 || operator == 1005){
				hoodState.setWorkstatus((byte) 1);
			}
			else if(operator == 1002){
				hoodState.setWorkstatus((byte) 0);
			}else {
				command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
				return uartBytes;
			}
			break;
			
		case 2006://设置工作状态
			if(operator == 1020){
				hoodState.setWorkstatus((byte) 5);
			}
			else if(operator == 1021){
				hoodState.setWorkstatus((byte) 1);
			}
			else{
				command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
				return uartBytes;
			}
			break;
			
		case 2007:  //设置档位
			// Narrows the "number" extra to a byte. autoComplete chooses 2007 only for numbers 1
			// to 4, but an explicit operand 2007 arrives here with whatever the bundle holds.
			hoodState.setGear((byte) (command.getValue().getInt("number")));
			break;
			
		case 2028: //照明灯
			if(operator == 1001){
				hoodState.setFloodlight((byte) -128);//打开照明灯		
			}else if(operator == 1002){    
				hoodState.setFloodlight((byte) 0); //关闭照明灯
			}else{
				command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
				return uartBytes;
			}
			break;
			
		default:
			// Unlisted operands leave the state unchanged but still produce a packet of the
			// current state.
			break;
		}
		
		//新建并构建UART包
		UartDataFormat uartDataFormat = new UartDataFormat();
		// The packet carries the full state bytes, including any change made above.
		uartDataFormat.deviceType = mDeviceType;
		uartDataFormat.messageTypeCode = 0x02;
		uartDataFormat.message = state.getBytes();
		uartBytes = uartDataFormat.toBytes();
		
		return uartBytes;
	}
}
