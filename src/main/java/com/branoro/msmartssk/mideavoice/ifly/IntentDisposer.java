/*
 * Base for per-device handlers that turn a Command into UART bytes and a state text. Each subclass
 * sets mDeviceType in its constructor and supplies assemblyUart and autoComplete.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import com.branoro.msmartssk.common.datas.DataUtil;
import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;

/**
 * 处理者基类，实现不同设备、不同指令的Command组装成UART
 *
 */
public abstract class IntentDisposer {
	public static final int ERR_COMMAND_NOT_SUPPORTED 	   = -100;
	public static final int ERR_COMMAND_SANITY_CHECK_FAILED	= -101;
	
	public static final String UNKNOWN = "未知";
	
	/**
	 * Device type byte that each subclass writes into its packets.
	 */
	protected byte mDeviceType;
	
	public abstract byte[] assemblyUart(DataDeviceState preState,
			Command command);

	protected abstract void autoComplete(Command command);
	
	public String getStateText(Command command, DataDeviceState newState) {
		// A null command or state gives UNKNOWN. Otherwise the full device text is returned only
		// when the operand is 0, the operand text is "ALL", and the "unit" extra is 0 or absent.
		// Subclasses treat UNKNOWN as the cue for their own wording.
		if(command == null || newState == null)
			return UNKNOWN;
		
		//仅当功能项为0且为"ALL"、未指定单位时返回设备完整状态文本
		if((!"ALL".equals(command.getOperandText()) && 19001 != command.getValue().getInt("query", 0))
				||  0 != command.getOperand() || !"ALL".equals(command.getOperandText())
				|| 0 != command.getValue().getInt("unit", 0))
			return UNKNOWN;
		else
			return DataUtil.getDeviceStateText(newState);
	}
}
