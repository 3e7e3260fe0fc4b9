/*
 * Turns a dishwasher voice command into a UART control frame, and describes the washer's current
 * state as text for a query. Both assemblyUart and getStateText first call autoComplete, which
 * fills in a missing operand from the command's "value" bundle. assemblyUart then checks the power
 * state and picks a function code and value for a 5-byte message by operand and operator. It wraps
 * that message in a UartDataFormat frame. getStateText only builds its own text when the parent
 * class answers "未知", reading the field of the state that matches the operand.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaDishWasherState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.ArrayList;
import java.util.List;

public class DishWasherIntentDisposer extends IntentDisposer {

	public DishWasherIntentDisposer() {
		super();
		// Copied into the deviceType of every frame that assemblyUart builds.
		mDeviceType = -31;
	}

	@Override
	protected void autoComplete(Command command) {
		// Records the resolved operand as a function id on the command; when an operand is already
		// given, it is stored unchanged.
		List<Integer> funcIds = new ArrayList<Integer>();
		int operand = command.getOperand();
		int operator = command.getOperator();
		// When the operand is 0, the "value" bundle must be present, since its keys are read
		// straight away.
		Bundle parameters = command.getIntent().getBundleExtra("value");
		if (operand == 0) {
			int mode = parameters.getInt("mode", -1);
			int hour = parameters.getInt("hour", 0);
			int minue = parameters.getInt("minue", 0);
			// 自动补齐操作数
			if (mode != -1) {
				if (mode == 5120 
						|| mode == 5119) {
					command.setOperand(2012);
				} else if (mode == 5121 
						|| mode == 5122
						|| mode == 5123) {
					command.setOperand(2013);
				} else {
					// 程序洗
					command.setOperand(2003);
					funcIds.add(2003);
				}
			} else if (hour <= 0 && minue <= 0) {
				if (operator == 1020 || operator == 1021){
					// 儿童锁
					command.setOperand(2006);
					funcIds.add(2006);
				} else {
					// 开关机
					command.setOperand(2004);
					// The list is still empty here, so inserting at index 0 is the same as
					// appending.
					funcIds.add(0, 2004);
				}
			} else {
				// 定时
				command.setOperand(2008);
				funcIds.add(2008);
			}
		} else {
			funcIds.add(operand);
		}
		command.setFuncIds(funcIds);
	}

	@Override
	public byte[] assemblyUart(DataDeviceState deviceState, Command command) {
		byte[] message = null;
		if (deviceState != null && deviceState instanceof MideaDishWasherState && command != null) {
			// The operand is resolved before the power check, so a command given only as a mode or
			// timer is judged by its real function.
			autoComplete(command);
			int operand = command.getOperand();
			int operator = command.getOperator();
			Bundle value = command.getIntent().getBundleExtra("value");	
			MideaDishWasherState dishWasherState = (MideaDishWasherState)deviceState;
			// While the washer is off, only a power command with an operator outside 1006, 1007,
			// 1008 and 1010 gets through. For example, operator 1002 (off) still builds the off
			// frame.
			if (dishWasherState.getPower() == 0) {
				if (operand != 2004) {
					// 关机状态下只允许开关机操作
					command.setErrorCode(ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF);
					return null;
				}
				if (operator == 1006 || operator == 1008
						|| operator == 1007 || operator == 1010) {
					// 关机状态下开关机以外的操作非法
					command.setErrorCode(ExCode.ERROR_POWER_OFF_TO_POWER_OFF);
					return null;
				}
			}
			// Byte 0 of the message selects the function and byte 1 carries its value. The unset
			// bytes stay zero by Java array defaults. For example, operand 2003 with mode 5104
			// gives {2, 4, 0, 0, 0}.
			switch(operand) {
				case 2003://设置程序洗
					if (operator == 1001
							|| operator == 1100) {
						// The mode is read again from the bundle rather than from autoComplete, so
						// a mode outside 5100 to 5108 is rejected here even when the operand was
						// supplied directly.
						int mode = command.getIntent().getBundleExtra("value").getInt("mode", 0);
						switch(mode) {
							case 5100:
								message = new byte[5];
								message[0] = 2;
								message[1] = 0;
								break;
							case 5101:
								message = new byte[5];
								message[0] = 2;
								message[1] = 1;
								break;
							case 5102:
								message = new byte[5];
								message[0] = 2;
								message[1] = 2;
								break;
							case 5103:
								message = new byte[5];
								message[0] = 2;
								message[1] = 3;
								break;
							case 5104:
								message = new byte[5];
								message[0] = 2;
								message[1] = 4;
								break;
							case 5105:
								message = new byte[5];
								message[0] = 2;
								message[1] = 5;
								break;
							case 5106:
								message = new byte[5];
								message[0] = 2;
								message[1] = 6;
								break;
							case 5107:
								message = new byte[5];
								message[0] = 2;
								message[1] = 7;
								break;
							case 5108:
								message = new byte[5];
								message[0] = 2;
								message[1] = 8;
								break;
							default:
								command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
								return null;
						}
					}
					break;
				case 2004://开关洗碗机
					if (operator == 1001){
						// 开
						message = new byte[5];
						message[0] = 0;
						message[1] = 1;
					} else if (operator == 1002) {
						// 关
						message = new byte[5];
						message[0] = 0;
						message[1] = 0;
					}  else if (operator == 1006) {
						message = new byte[5];
						message[0] = 5;
						message[1] = 0;
					} else if (operator == 1008) {
						message = new byte[5];
						message[0] = (byte) 0x06;
						message[1] = 0x02;
					} else if (operator == 1007
							|| operator == 1010) {
						message = new byte[5];
						message[0] = 5;
						message[1] = 1;
					} else {
						command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
						return null;
					}
					break;
				case 2006:
					if (operator == 1020 
							|| operator == 1100) {
						// 儿童锁上锁
						message = new byte[5];
						message[0] = 7;
						message[1] = 1;
					} else if (operator == 1021) {
						// 儿童锁解锁
						message = new byte[5];
						message[0] = 7;
						message[1] = 0;
					} else {
						command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
						return null;
					} 
					break;
				case 2008://定时
					if (value != null) {
						int hour = value.getInt("hour", 0);
						int minute = value.getInt("minue", 0);
						// A negative minute is clamped to 0 before the range check.
						if (minute < 0) {
							minute = 0;
						} else if (minute > 59) {
							// A minute count above 59 is carried into the hours, so 150
							// adds 2 hours and leaves minute 30.
							hour = hour + minute / 60;
							minute = minute % 60;
						}
						// Carrying the minutes can push the hour out of range, and then no message
						// is built. For example, hour 23 and minute 90 become hour 24 and minute
						// 30, which fails the check.
						if (hour >= 0 && hour < 24 && minute >= 0 && minute < 60) {
							// 格式正确
							message = new byte[5];
							message[0] = 1;
							message[1] = (byte) hour;
							message[2] = (byte) minute;
						}
					}				
					break;
				case 2012:
					if (operator == 1001
							|| operator == 1100) {
						int mode = command.getIntent().getBundleExtra("value").getInt("mode", 0);
						message = new byte[5];
						message[0] = 3;
						switch(mode) {
							case 5119:
								message[1] = 5;
								break;
							case 5120:
								message[1] = 6;
								break;
							default:
								command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
								return null;
						}
						// This break leaves the outer switch, so the trailing break only runs when
						// the operator does not match.
						break;
					}
					break;
				case 2013:
					if (operator == 1001 
							|| operator == 1100) {
						int mode = command.getIntent().getBundleExtra("value").getInt("mode", 0);
						message = new byte[5];
						message[0] = 4;
						switch(mode) {
							case 5121:
								message[1] = 1;
								break;
							case 5122:
								message[1] = 2;
								break;
							case 5123:
								message[1] = 3;
								break;
							default:
								command.setErrorCode(ExCode.ERROR_RECOGNITION_COMMAND_ERROR);
								return null;
						}
						break;
					} else {
						break;
					}
				default:
					break;
			}
			// Every frame uses message type code 2 and this disposer's device type, whatever the
			// operand.
			UartDataFormat uartDataFormat = new UartDataFormat();
			uartDataFormat.message = message;
			uartDataFormat.messageTypeCode = 2;
			uartDataFormat.deviceType = mDeviceType;
			return uartDataFormat.toBytes();
		} else {
			return null;
		}
	}

	@Override
	public String getStateText(Command command, DataDeviceState deviceState) {
		// The parent class's text is kept unless it is the exact string "未知". Only then is the
		// dishwasher-specific text built.
		String text = super.getStateText(command, deviceState);
		if (text.equals("未知")) {
			autoComplete(command);
			StringBuilder sb = new StringBuilder();
			// The cast assumes the state passed in is a dishwasher state. Unlike assemblyUart, no
			// type check guards it.
			MideaDishWasherState dishWasherState = (MideaDishWasherState)deviceState;
			// Operands 2011, 2027 and 2029 never come from autoComplete, so they only match when
			// the caller set them. A state value that matches no branch leaves the builder empty,
			// and an empty string is returned.
			switch(command.getOperand()) {
				case 2004:
					// 开关机
					if (dishWasherState.getPower() == 1) {
						sb.append("打开");
					} else if (dishWasherState.getPower() == 0) {
						sb.append("关闭");
					}
					break;
				case 2006:
					// 儿童锁
					if (dishWasherState.getLock() == 1) {
						sb.append("童锁上锁");
					} else if (dishWasherState.getLock() == 0) {
						sb.append("童锁解锁");
					}
					break;
				case 2003:
					// 设置程序洗
					if (dishWasherState.getProgram() == 2) {
						sb.append("程序：强力洗");
					} else if (dishWasherState.getProgram() == 3) {
						sb.append("程序：标准洗");
					} else if (dishWasherState.getProgram() == 4) {
						sb.append("程序：经济洗");
					} else if (dishWasherState.getProgram() == 5) {
						sb.append("程序：玻璃洗");
					} else if (dishWasherState.getProgram() == 6) {
						sb.append("程序：90分钟洗");
					} else if (dishWasherState.getProgram() == 7) {
						sb.append("程序：快速洗");
					} else if (dishWasherState.getProgram() == 8) {
						sb.append("程序：预冲洗");
					}
					break;
				case 2011:
					// 工作状态
					if (dishWasherState.getWorkStatus() == 1) {
						sb.append("工作状态：开始");
					} else if (dishWasherState.getWorkStatus() == 0) {
						sb.append("工作状态：暂停");
					} else if (dishWasherState.getWorkStatus() == 2) {
						sb.append("工作状态：停止");
					}
					break;
				case 2029:
					// 运行状态
					if (dishWasherState.getRunningState() == 3) {
						sb.append("待机中");
					} else if (dishWasherState.getRunningState() == 1) {
						sb.append("运行状态：运行中");
					} else if (dishWasherState.getRunningState() == 2) {
						sb.append("运行状态：运行暂停中");
					} else if (dishWasherState.getRunningState() == 4) {
						sb.append("运行状态：故障中");
					}
					break;
				case 2027:
					// 剩余时间
					int leftMinute = dishWasherState.getLeftMinutes();
					// The remaining minutes are treated as an unsigned byte, so a stored value of
					// -6 is reported as 250 minutes.
					if (leftMinute < 0) {
						leftMinute = leftMinute + 256;
					}
					sb.append("剩余时间" + leftMinute + "分钟");
					break;
				default:
					// Operands 2008, 2012 and 2013 also land here, so timer and the other mode
					// groups are described as unknown.
					sb.append("未知");
					break;
			}
			text = sb.toString();
		}
		return text;
	}

}
