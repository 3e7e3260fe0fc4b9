/*
 * Converts voice commands for a humidifier into UART packets and describes its state as text. When
 * no function code is given, autoComplete picks one from the "mode" or "fanspeed" extras,
 * defaulting to 2004; assemblyUart and getStateText both run it first. assemblyUart checks power,
 * then usually edits the passed MideaHumidifierState and sends it whole as message type 0x02. For
 * 2014 and 2015 it instead sends a fixed query message as type 0x03 without touching the state.
 * getStateText adds humidifier wording when the base class returns UNKNOWN.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.content.Intent;
import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaHumidifierState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 加湿器
 *
 */
public class HumidifierIntentDisposer extends IntentDisposer {
	public HumidifierIntentDisposer(){
		// Device type byte written into every packet this class builds.
		mDeviceType = -3;
	}

	@Override
	protected void autoComplete(Command command) {
		List<Integer> list = new ArrayList<>();
		
		int operand = command.getOperand();
		Intent intent = command.getIntent();
		Bundle bundle = intent.getBundleExtra("value");
		
		
		if((operand != 0)){
			list.add(operand);
		}
		else{
			// Mode takes priority over fan speed. For example, a bundle with both set completes to
			// 2003, and one with neither completes to 2004.
			int mode = bundle.getInt("mode", -1);
			int fanspeed = bundle.getInt("fanspeed", -1);
			
			if(mode != -1){
				command.setOperand(2003);
				list.add(2003);
			}
			else if(fanspeed != -1){
				command.setOperand(2001);
				list.add(2001);
			}else {
				command.setOperand(2004);
				list.add(0, 2004);
			}

		}
		
		command.setFuncIds(list);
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
		if(null == state || !(state instanceof MideaHumidifierState)){
			return uartBytes;
		}
		if(null == command){
			return uartBytes;
		}
		
		autoComplete(command);
		int operand = command.getOperand();
		int operator = command.getOperator();
		MideaHumidifierState humidifierState = (MideaHumidifierState) state;

		// With power 0, only operand 2004 with operator 1001 continues. Every other power
		// operator, and every other operand including the queries 2014 and 2015, is refused with
		// an error code.
		if(humidifierState.getPower() == 0){
			if(operand == 2004){
				if(operator != 1001){
					command.setErrorCode(ExCode.ERROR_POWER_OFF_TO_POWER_OFF);
					return uartBytes;
				}
			}
			else{
				command.setErrorCode(ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF);
				return uartBytes;
			}
		}
		
		switch(operand) {
		case 2004:
			if(operator == 1001){
				humidifierState.setPower((byte) 1);
			}else if(operator == 1002 || operator == 1008){
				humidifierState.setPower((byte) 0);
			}else{
				command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
				return uartBytes;
			}
			break;
			
		case 2001:
			if(operator == 1100) {
				Intent intent = command.getIntent();
				Bundle bundle = intent.getBundleExtra("value");
				int speed = bundle.getInt("fanspeed", -1);
				// The three speed codes map to the bytes 40, 60 and 80, which getStateText reads
				// back as low, medium and high. Any other value, including the -1 default, is an
				// error.
				switch(speed){
				case 3000:
					humidifierState.setFanspeed((byte) 40);
					break;
				case 3001:
					humidifierState.setFanspeed((byte) 60);
					break;
				case 3002:
					humidifierState.setFanspeed((byte) 80);
					break;
				default:
					command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
					return uartBytes;
				}
			}
			else{
				command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
				return uartBytes;
			}
			break;
			
		case 2003: {
			Intent intent = command.getIntent();
			Bundle bundle = intent.getBundleExtra("value");
			// The default of 0 matches none of the codes below. 5004 and 5012 both set mode 2, and
			// 5008 sets mode 1.
			int mode = bundle.getInt("mode", 0);
			
			// Operators other than 1001 and 1100 change nothing and set no error, so the unchanged
			// state is still sent.
			if(operator == 1001 || operator == 1100){
				if(mode == 5004){
					humidifierState.setMode((byte) 2);
				}else if(mode == 5008){
					humidifierState.setMode((byte) 1);
				}else if(mode == 5012){
					humidifierState.setMode((byte) 2);
				}else{
					command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
					return uartBytes;
				}
			}
			break;
		}
			
		case 2005:
			if(operator == 1100){
				Intent intent = command.getIntent();
				Bundle bundle = intent.getBundleExtra("value");
				// Any non-negative number is narrowed to a byte and stored as the target humidity.
				// getStateText only has wording for 40, 50, 60 and 100.
				int humidy = bundle.getInt("number", -1);
				if(humidy > -1){
					humidifierState.setSetHumidity((byte) humidy);
				}
				else{
					command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
					return uartBytes;
				}
			}
			else{
				command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
				return uartBytes;
			}
			break;
		// Both queries skip the state edit and return a type 0x03 packet. They only reach this
		// point while power is on, since the check above refuses them otherwise.
		case 2014:
		case 2015:
			//查询状态
			UartDataFormat uart = new UartDataFormat();
			uart.deviceType = mDeviceType;
			uart.message = MideaHumidifierState.getQueryMessage();
			uart.messageTypeCode = 0x03;
			return uart.toBytes();
		default:
			break;
		
		}
		
		// Sends the full state bytes, including the change made above, as message type 0x02.
		UartDataFormat uartDataFormat = new UartDataFormat();
		uartDataFormat.deviceType = mDeviceType;
		uartDataFormat.messageTypeCode = 0x02;
		uartDataFormat.message = state.getBytes();
		uartBytes = uartDataFormat.toBytes();
		
		return uartBytes;
	}
	
	@Override
	public String getStateText(Command command, DataDeviceState state) {
		// The base text wins unless it is UNKNOWN.
		String text = super.getStateText(command, state);
		if(text.equals(UNKNOWN)){
			autoComplete(command);
			StringBuilder sb = new StringBuilder();
			MideaHumidifierState curState = (MideaHumidifierState) state;
			switch(command.getOperand()){
			case 2004:
				if(curState.getPower() == 1)
					sb.append("打开");
				else if(curState.getPower() == 0)
					sb.append("关闭");
				break;
			case 2001:
				// The operand text is always prefixed. A fan speed other than 80, 60 or 40 leaves
				// only the prefix.
				sb.append(command.getOperandText() + "：");
				if(curState.getFanspeed() == 80)
					sb.append("高风，");
				else if(curState.getFanspeed() == 60)
					sb.append("中风，");
				else if(curState.getFanspeed() == 40)
					sb.append("低风，");
				break;
			case 2005:
				if(curState.getSetHumidity() == 40){
					sb.append("设定湿度：40%");
				}
				else if(curState.getSetHumidity() == 50){
					sb.append("设定湿度：50%");
				}
				else if(curState.getSetHumidity() == 60){
					sb.append("设定湿度：60%");
				}
				else if(curState.getSetHumidity() == 100){
					sb.append("设定湿度：100%");
				}
				break;
			case 2014:
				// Current humidity is shown only within 1 to 100. For example, 45 gives a 45%
				// text, while 0 gives an empty string.
				if(curState.getCurHumidity() >= 1 && curState.getCurHumidity() <= 100){
					sb.append("当前湿度：" + (int) curState.getCurHumidity() + "%");
				}
				break;
			case 2015:
				// A tank level of 0 or 100 gets fixed wording, values in between are shown as a
				// percentage, and anything else yields an empty string.
				int status = curState.getTankStatus();
				if(status == 0){
					sb.append("水箱缺水");
				}
				else if(status == 100){
					sb.append("水箱水满");
				}
				else if(status > 0 && status < 100){
					sb.append("水箱水量：" + (int) curState.getTankStatus() + "%");
				}
				break;
			default:
				sb.append(UNKNOWN);
				break;
			}
			
			text = sb.toString();
		}
		return text;
	}
}
