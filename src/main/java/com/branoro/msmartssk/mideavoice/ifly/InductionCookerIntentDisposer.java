/*
 * Applies voice commands to an induction cooker's state and packs that state into a UART packet of
 * message type 0x02. assemblyUart first calls autoComplete, which turns an operand of 0 into a
 * function code chosen from the "mode", "gear", "unit", "hour" and "minue" extras. It then edits
 * the passed MideaInductionCookerState in place for power, mode, temperature or one of three
 * hour/minute times, and sends the whole state. Only unrecognised power operators and unrecognised
 * mode codes stop with an error. Other unmatched or out-of-range values leave the state unchanged,
 * and the packet is still sent.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.content.Intent;
import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaInductionCookerState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * 
 * 电磁炉
 *
 */
public class InductionCookerIntentDisposer extends IntentDisposer {

	/**
	 * Bounds and step for the 2000 temperature branch. A relative change is applied only when the
	 * result stays within 60 to 240.
	 */
	public static final int TEMPERATURE_MIN = 60;
	public static final int TEMPERATURE_MAX = 240;
	public static final int SCALE = 20; //温度调节步长
	
	public InductionCookerIntentDisposer() {
		// Device type byte written into every packet this class builds.
		mDeviceType = -21;
	}

	/**
	 * 组装UART字节流
	 * @param state 设备数据状态
	 * @param command 指令
	 * @return 二进制串口数据
	 */
	@Override
	public byte[] assemblyUart(DataDeviceState state, Command command) {
		
		byte[] uartByte = null;
		// A missing or wrong-typed state, or a null command, returns null without setting an error
		// code.
		if(null == state || !(state instanceof MideaInductionCookerState)){
			return uartByte;
		}
		if(null == command){
			return uartByte;
		}
		
		autoComplete(command);
		int operator = command.getOperator();
		int operand = command.getOperand();
		Intent intent = command.getIntent();
		Bundle bundle = intent.getBundleExtra("value");

		//开关状态/工作状态
		if(operand == 2004){
			// Operators 1001 and 1002 set the power byte to 16 or 17, and 1006 and 1009 set the
			// work status to 5 or 2. A null bundle skips all four, although none of them reads it.
			if(bundle != null){
				if(operator == 1001){
					((MideaInductionCookerState) state).setPower((byte) 16);
				}
				else if(operator == 1002){
					((MideaInductionCookerState) state).setPower((byte) 17);
				}
				else if(operator == 1006){
					((MideaInductionCookerState) state).setWorkStatus((byte) 5);
				}
				else if(operator == 1009){
					((MideaInductionCookerState) state).setWorkStatus((byte) 2);
				}
				else{
					command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
					return uartByte;
				}
			}
		}
		//模式mode
		else if(operand == 2003){
			if(bundle != null){
				// Each mode code from 5031 to 5048 maps to the mode byte code minus 4998; for
				// example, 5035 gives 37. Other operators leave the mode unchanged and set no
				// error.
				if(operator == 1001 || operator == 1100){
					int mode = bundle.getInt("mode", 0);
					if(mode == 5031){
						((MideaInductionCookerState) state).setMode((byte) 33);
					}
					else if(mode == 5032){
						((MideaInductionCookerState) state).setMode((byte) 34);
					}
					else if(mode == 5033){
						((MideaInductionCookerState) state).setMode((byte) 35);
					}
					else if(mode == 5034){
						((MideaInductionCookerState) state).setMode((byte) 36);
					}
					else if(mode == 5035){
						((MideaInductionCookerState) state).setMode((byte) 37);
					}
					else if(mode == 5036){
						((MideaInductionCookerState) state).setMode((byte) 38);
					}
					else if(mode == 5037){
						((MideaInductionCookerState) state).setMode((byte) 39);
					}
					else if(mode == 5038){
						((MideaInductionCookerState) state).setMode((byte) 40);
					}
					else if(mode == 5039){
						((MideaInductionCookerState) state).setMode((byte) 41);
					}
					else if(mode == 5040){
						((MideaInductionCookerState) state).setMode((byte) 42);
					}
					else if(mode == 5041){
						((MideaInductionCookerState) state).setMode((byte) 43);
					}
					else if(mode == 5042){
						((MideaInductionCookerState) state).setMode((byte) 44);
					}
					else if(mode == 5043){
						((MideaInductionCookerState) state).setMode((byte) 45);
					}
					else if(mode == 5044){
						((MideaInductionCookerState) state).setMode((byte) 46);
					}
					else if(mode == 5045){
						((MideaInductionCookerState) state).setMode((byte) 47);
					}
					else if(mode == 5046){
						((MideaInductionCookerState) state).setMode((byte) 48);
					}
					else if(mode == 5047){
						((MideaInductionCookerState) state).setMode((byte) 49);
					}
					else if(mode == 5048){
						((MideaInductionCookerState) state).setMode((byte) 50);
					}
					else{
						command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
						return uartByte;
					}
				}
				
			}
			
		}
		//火力等级
		else if(operand == 2007){
			if(bundle != null){
				if(operator == 1100){
					// The gear is read, but no branch changes the state, so the current state is
					// sent unchanged.
					int gear = bundle.getInt("gear", 0);
					if(gear == 120){
						//暂不处理
					}
				}
			}
		}
		//温度
		else if(operand == 2000){
			if(operator == 1003){
				//升温
				int number = bundle.getInt("number", -1);
				int unit = bundle.getInt("unit", -1);
				if(number == -1 || unit == -1){
					//未给定温度值，按步长升温
					int value = ((MideaInductionCookerState)state).getTemperature();
					if(value <= TEMPERATURE_MAX - SCALE){
						((MideaInductionCookerState)state).setTemperature((byte)(value + SCALE));
					}
				}
				else{
					//给定温度值
					if(unit == 6000){
						// With unit 6000, the given number is added only when the sum stays at or
						// below 240; for example, 200 plus 30 gives 230. Other units change
						// nothing.
						int value = ((MideaInductionCookerState)state).getTemperature();
						if(value <= TEMPERATURE_MAX - number){
							((MideaInductionCookerState)state).setTemperature((byte)(value + number));
						}
					}
				}
			}
			else if(operator == 1004){
				//降温
				int number = bundle.getInt("number", -1);
				int unit = bundle.getInt("unit", -1);
				if(number == -1 || unit == -1){
					//未给定温度值，按步长降温
					int value = ((MideaInductionCookerState)state).getTemperature();
					// The temperature drops by SCALE only if the result stays at or above
					// TEMPERATURE_MIN. For example, 80 becomes 60, but 70 stays 70.
					if(value >= TEMPERATURE_MIN + SCALE){
						((MideaInductionCookerState)state).setTemperature((byte)(value - SCALE));
					}
				}
				else{
					//给定温度值
					if(unit == 6000){
						int value = ((MideaInductionCookerState)state).getTemperature();
						// The given number is subtracted only when the result stays at or above
						// 60.
						if(value >= TEMPERATURE_MIN + number){
							((MideaInductionCookerState)state).setTemperature((byte)(value - number));
						}
					}
				}
			}
			else if(operator == 1100){
				int number = bundle.getInt("number", -1);
				int unit = bundle.getInt("unit", -1);
				if(number != -1 && unit != -1){
					// An absolute target is applied only with unit 6000 and a value within 60 to
					// 240. For example, 180 is set, while 250 is ignored without an error.
					if(unit == 6000 && number >= TEMPERATURE_MIN && number <= TEMPERATURE_MAX){
						((MideaInductionCookerState)state).setTemperature((byte) number);
					}
				}		
			}
		}
		//预约加热
		else if(operand == 2009){
			if(bundle != null){
				// The minute key is "minue" here, in both timer branches below and in
				// autoComplete. A time is stored only when the hour is 0 to 23 and the minute is 0
				// to 59; otherwise nothing changes.
				int hour = bundle.getInt("hour", 0);
				int minute = bundle.getInt("minue", 0);
				if(hour >= 0 && hour < 24 && minute >= 0 && minute < 60){
					((MideaInductionCookerState)state).setAppointHour((byte) hour);
					((MideaInductionCookerState)state).setAppointTime((byte) minute);
				}
			}
		}
		//保温时间
		else if(operand == 2010){
			if(bundle != null){
				// Same range rule as above, stored as the keep-press hour and minute.
				int hour = bundle.getInt("hour", 0);
				int minute = bundle.getInt("minue", 0);
				if(hour >= 0 && hour < 24 && minute >= 0 && minute < 60){
					((MideaInductionCookerState)state).setKeepPressHour((byte) hour);
					((MideaInductionCookerState)state).setKeepPressMin((byte) minute);
				}
			}
		}
		//工作时间
		else if(operand == 2008){
			if(bundle != null){
				// Same range rule again, stored as the work hour and minute. autoComplete picks
				// this operand when the hour or minute is positive.
				int hour = bundle.getInt("hour", 0);
				int minute = bundle.getInt("minue", 0);
				if(hour >= 0 && hour < 24 && minute >= 0 && minute < 60){
					((MideaInductionCookerState)state).setWorkHour((byte) hour);
					((MideaInductionCookerState)state).setWorkMin((byte) minute);
				}
			}
		}
		
		// Sends the full state bytes, including any change made above.
		UartDataFormat uart = new UartDataFormat();
		uart.deviceType = mDeviceType;
		uart.message = state.getBytes();
		uart.messageTypeCode = 0x02;
		uartByte = uart.toBytes();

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
		// When the operand is 0, every extra is read from this bundle, so it must be present.
		Bundle bundle = intent.getBundleExtra("value");
		
		if(operand == 0){
			int mode = bundle.getInt("mode", -1);
			int gear = bundle.getInt("gear", -1);
			int unit = bundle.getInt("unit", -1);
			int hour = bundle.getInt("hour", 0);
			int min = bundle.getInt("minue", 0);
			// Checks run in priority order: mode, then gear, then unit 6000, then a positive hour
			// or minute, otherwise 2004. For example, unit 6000 together with hour 1 completes to
			// 2000. No function id list is set here.
			if(mode != -1){
				command.setOperand(2003);
			}
			else if(gear != -1){
				command.setOperand(2007);
			}
			else if(unit == 6000){
				command.setOperand(2000);
			}
			else if(hour > 0 || min > 0){
				command.setOperand(2008);
			}
			else{
				command.setOperand(2004);
			}
		}
	}
}
