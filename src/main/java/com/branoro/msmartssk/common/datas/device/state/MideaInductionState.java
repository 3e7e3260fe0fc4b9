/*
 * Gives an induction device its type code -71 and request type 100, and passes parsing and
 * serialisation straight to DataDeviceState. fromUartData returns null for a null message and
 * otherwise builds a fresh state from the body and type code.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * Description  smart Induction
 */

public class MideaInductionState extends DataDeviceState{

	public MideaInductionState() {
		this.deviceType = -71;
		requestType = 100;
	}

	@Override
	public void fromBytes(byte[] message, int dataTypeCode) {
		super.fromBytes(message, dataTypeCode);
	}

	@Override
	public byte[] getBytes() {
		return super.getBytes();
	}


	public final static MideaInductionState fromUartData(UartDataFormat stateUartData) {
		if (stateUartData == null) {
			return null;
		}
		int typeCode = stateUartData.messageTypeCode;
		MideaInductionState state = new MideaInductionState();
		state.fromBytes(stateUartData.message, typeCode);
		return state;
	}
}
