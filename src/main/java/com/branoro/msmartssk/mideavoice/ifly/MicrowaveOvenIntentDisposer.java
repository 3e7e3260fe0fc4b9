/*
 * Applies voice commands to a microwave oven's state and packs the whole state into a UART packet
 * of message type 0x02. assemblyUart first runs autoComplete, which picks an operand from the
 * "mode", "gear", "minue" and "second" extras when none is given. It then edits the passed
 * MideaMicrowaveOvenState in place for mode, work status, gear or timer. No branch sets an error
 * code, so unknown operators or values leave the state unchanged and a packet is still built.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.content.Intent;
import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaMicrowaveOvenState;
import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * 微波炉
 *
 */
public class MicrowaveOvenIntentDisposer extends IntentDisposer {

	public MicrowaveOvenIntentDisposer() {
		// Device type byte written into every packet this class builds.
		mDeviceType = -80;
	}

	/**
	 * 组装UART字节流
	 * @param state 设备状态
	 * @param command 指令
	 * @return 二进制串口字节数据
	 */
	@Override
	public byte[] assemblyUart(DataDeviceState state, Command command) {
		
		// No null or type check comes first, so the command and state must be non-null and the
		// state must be a MideaMicrowaveOvenState.
		autoComplete(command);
		int operator = command.getOperator();
		int operand = command.getOperand();
		Intent intent = command.getIntent();
		Bundle bundle = intent.getBundleExtra("value");

		//模式mode
		if(operand == 2003){
			if(bundle != null){
				// Only operator 1100 with mode 5130 or 5131 changes the mode, to 1 or 2.
				if(operator == 1100){
					int mode = bundle.getInt("mode", 0);
					if(mode == 5130){
						((MideaMicrowaveOvenState) state).setMode((byte) 1);
					}
					else if(mode == 5131){
						((MideaMicrowaveOvenState) state).setMode((byte) 2);
					}
				}
				
			}
			
		}
		//开关状态/工作状态
		else if(operand == 2004){
			// Operators 1005, 1009, 1006 and 1002 set work status 1, 2, 3 and 4.
			if(operator == 1005){
				((MideaMicrowaveOvenState) state).setWorkStatus((byte) 1);
			}
			else if(operator == 1009){
				((MideaMicrowaveOvenState) state).setWorkStatus((byte) 2);
			}
			else if(operator == 1006){
				((MideaMicrowaveOvenState) state).setWorkStatus((byte) 3);
			}
			else if(operator == 1002){
				((MideaMicrowaveOvenState) state).setWorkStatus((byte) 4);
			}
		}
		//火力等级
		else if(operand == 2007){
			if(bundle != null){
				int gear = bundle.getInt("gear", 0);
				// Gear codes 4200, 4202, 4204, 4207 and 4209 map to gear bytes 1, 3, 5, 8 and 10,
				// which is the code minus 4199. Other codes change nothing.
				if(gear == 4200){
					((MideaMicrowaveOvenState) state).setGear((byte) 1);
				}
				else if(gear == 4202){
					((MideaMicrowaveOvenState) state).setGear((byte) 3);
				}
				else if(gear == 4204){
					((MideaMicrowaveOvenState) state).setGear((byte) 5);
				}
				else if(gear == 4207){
					((MideaMicrowaveOvenState) state).setGear((byte) 8);
				}
				else if(gear == 4209){
					((MideaMicrowaveOvenState) state).setGear((byte) 10);
				}
			}
		}
		//定时器
		else if(operand == 2008){
			if(bundle != null && operator == 1100){
				// A missing minute or second defaults to 0, so a bundle with only second 30 sets 0
				// minutes and 30 seconds.
				int minue = bundle.getInt("minue", 0);
				int second = bundle.getInt("second", 0);
				((MideaMicrowaveOvenState) state).setTime((byte) minue, (byte) second);
			}
		}
		
		UartDataFormat uart = new UartDataFormat();
		uart.deviceType = mDeviceType;
		uart.message = state.getBytes();
		uart.messageTypeCode = 0x02;
		byte[] uartByte = uart.toBytes();
		return uartByte;
	}

	/**
	 * 未指定功能项时，根据指令参数补全功能项
	 * @param command 当前指令
	 */
	@Override
	protected void autoComplete(Command command) {
		int operand = command.getOperand();
		
		Intent intent = command.getIntent();
		Bundle bundle = intent.getBundleExtra("value");
		
		if(operand == 0){
			int mode = bundle.getInt("mode", -1);
			int gear = bundle.getInt("gear", -1);
			int minue = bundle.getInt("minue", 0);
			int second = bundle.getInt("second", 0);
			// Checks run in priority order: mode, then gear, then a positive minute or second,
			// otherwise 2004. For example, a bundle with both gear and second completes to 2007.
			if(mode != -1){
				command.setOperand(2003);
			}
			else if(gear != -1){
				command.setOperand(2007);
			}
			else if(minue > 0 || second > 0){
				command.setOperand(2008);
			}
			else {
				command.setOperand(2004);
			}
		}
	}

}
