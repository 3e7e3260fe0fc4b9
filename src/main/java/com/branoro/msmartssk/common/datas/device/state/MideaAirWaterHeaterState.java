/*
 * Holds an air-source water heater's power, mode and set temperature, plus current and outdoor
 * temperatures read from the device. fromBytes understands two layouts: type 0x15 mirrors what
 * getBytes writes, while types 2, 3 and 4 carry packed mode bits and encoded temperatures.
 * fromUartData sends type code 2 frames to the 0x15 layout, so replies to control messages are
 * parsed as echoes of getBytes.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

public class MideaAirWaterHeaterState extends DataDeviceState {
	private byte power;
	private byte mode;
	private byte setTemp;
	private byte curTemp;
	private byte outDoorTemp;
	public static final byte POWER_OFF = 0;
	public static final byte POWER_ON = 1;
	
	public static final byte MODE_ECO = 1;		// 节电
	public static final byte MODE_STANDARD = 2;	// 标准
	public static final byte MODE_FORCE_HEAT = 3;	// 强热
	
	public byte getPower() {
		return power;
	}
	
	public void setPower(byte power) {
		this.power = power;
	}
	
	public byte getMode() {
		return mode;
	}
	
	public void setMode(byte mode) {
		this.mode = mode;
	}
	
	public byte getSetTemp() {
		return setTemp;
	}
	
	public void setSetTemp(byte setTemp) {
		this.setTemp = setTemp;
	}
	
	public byte getCurTemp() {
		return curTemp;
	}
	
	public byte getOutDoorTemp() {
		return outDoorTemp;
	}

	public MideaAirWaterHeaterState() {
		this.deviceType = (byte)0xcd;
		requestType = 100;
	}
	
	@Override
	public int compare(DataDeviceState state) {
		// Class literal comparison, so subclasses count as different and yield 2.
		if(state == null || !state.getClass().equals(MideaAirWaterHeaterState.class)) {
			return 2;
		}
		
		if(this.power != ((MideaAirWaterHeaterState)state).power
				|| this.mode != ((MideaAirWaterHeaterState)state).mode
				|| this.setTemp != ((MideaAirWaterHeaterState)state).setTemp)
			return 1;
		
		return 0;
	}
	
	@Override
	public void fromBytes(byte[] message, int dataType) {
		// Bodies shorter than 8 bytes are ignored.
		if(message == null || message.length < 8) return;
		
		if(dataType == 0x15) { // same layout as getBytes()
			this.power = message[2];
			this.mode = message[3];
			this.setTemp = message[4];
		}else if(dataType == 3 || dataType == 2 || dataType == 4) {
			this.power = (byte)(message[2] & 0x01);
			// Bits 1 to 3 select the mode; any value other than 2, 4 or 8 leaves mode as it was.
			byte tmp = (byte)(message[2] & 0x0e);
			if(tmp == 2) {
				this.mode = MODE_ECO;
			} else if(tmp == 4) {
				this.mode = MODE_STANDARD;
			} else if(tmp == 8) {
				this.mode = MODE_FORCE_HEAT;
			}
			this.setTemp = message[3];
			// The raw byte is taken unsigned, minus 30, halved; e.g. 0x82 gives (130 - 30) / 2 =
			// 50. Integer division truncates, so raw 20 gives -5.
			if(message[4] < 0) {
				this.curTemp = (byte)((message[4] + 256 - 30) / 2);
			} else {
				this.curTemp = (byte)((message[4] - 30) / 2);
			}
			// Outdoor temperature is read only when a ninth byte exists.
			if(message.length > 8) {
				if(message[8] < 0) {
					this.outDoorTemp = (byte)((message[8] + 256 - 30) / 2);
				} else {
					this.outDoorTemp = (byte)((message[8] - 30) / 2);
				}
			}
		}
	}

	@Override
	public byte[] getBytes() {
		// Nine bytes with indices 5 to 8 left zero.
		byte message[] = new byte[9];
		message[0] = 0x01;
		message[1] = 0x01;
		
		message[2] = power;
		message[3] = mode;
		message[4] = setTemp;
		return message;
	}
	
	public static MideaAirWaterHeaterState fromUartData(UartDataFormat uartData) {
		if(uartData == null) {
			return null;
		}
		
		int dataType = uartData.messageTypeCode;
		
		MideaAirWaterHeaterState state = new MideaAirWaterHeaterState();
		if(uartData.messageTypeCode == 2)
			state.fromBytes(uartData.message, 0x15);
		else
			state.fromBytes(uartData.message, dataType);
		
		return state;
	}
	
	public static byte[] getQueryMessage() {
		// Same two leading bytes as getBytes, without the state fields.
		return new byte[]{0x01, 0x01};
	}

}
