/*
 * Builds and sends setting commands for an air conditioner fan of type 0xFE. Each setting either
 * edits the held state bytes (the deprecated form) or rebuilds a state from the last response
 * frame through UartDataFormat.toObject and MideaAirConditionerFansState.fromUartData. It then
 * replaces one byte and sends the result with type code 2. Unlike MideaAirConditioner, no random
 * byte or CRC8 is added here, so the bytes from getBytes are sent just as edited.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaAirConditionerFansState;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.Map;

public class MideaAirConditionerFans extends ExDataDevice {

	public MideaAirConditionerFans() {
		// 0xFE is the unsigned form of DeviceTypeCode.MIDEA_AIR_CONDITIONER_FANS (-0x02); the map
		// constructor assigns it after super, overriding any type read from the map.
		this.deviceType = (byte) 0xFE;
		this.state = new MideaAirConditionerFansState();
	}

	public MideaAirConditionerFans(Map<String, Object> inMap) {
		super(inMap);
		this.deviceType = (byte) 0xFE;
		this.state = new MideaAirConditionerFansState();
	}
  
	@Deprecated
	public void setPower(byte powerByte) {
		setDefaultState();
		byte[] bytes = this.state.getBytes();
		// Power replaces byte 0 whole, with no mask, so powerByte must carry the full intended
		// value of that byte.
		bytes[0] = powerByte;
		sendDataMessage((byte) 2, bytes);
	}
   
	/***
	 *  字节的最高位进行置位,1000 0000(-128)
	 * @param uart 上一次空调相应数据字节
	 * @param powerByte  修改的电源字节
	 */
	public void setPower(byte[] uart,byte powerByte){
		UartDataFormat uartDataFormat=UartDataFormat.toObject(uart);
		if (null!=uartDataFormat) {
			// The local state shadows the field, so this.state is left untouched and only the
			// rebuilt bytes are sent; a null frame parse sends nothing.
			MideaAirConditionerFansState state=MideaAirConditionerFansState.fromUartData(uartDataFormat);
			byte[] sendBytes=state.getBytes();
			sendBytes[0]=powerByte;
			sendDataMessage((byte) 2, sendBytes);
		}
	}
	@Deprecated
	public void setMode(byte modeByte) {
		setDefaultState();
		byte[] bytes = this.state.getBytes();
		bytes[4] = modeByte;
		sendDataMessage((byte) 2, bytes);
	}
	/**
	 * 第五字节进行置位:1111 0000(240)
	 * @param uart 上一次空调相应数据字节
	 * @param modeByte 修改的模式字节
	 */
	public void setMode(byte[] uart,byte modeByte){
		UartDataFormat uartDataFormat=UartDataFormat.toObject(uart);
		if (null!=uartDataFormat) {
			MideaAirConditionerFansState state=MideaAirConditionerFansState.fromUartData(uartDataFormat);
			byte[] sendBytes=state.getBytes();
			sendBytes[4]=modeByte;
			sendDataMessage((byte) 2, sendBytes);
		}
	}
	@Deprecated
	public void setGear(byte gearByte) {
		setDefaultState();
		byte[] bytes = this.state.getBytes();
		bytes[5] = gearByte;
		sendDataMessage((byte) 2, bytes);
	}
	/***
	 * 修改第六字节:11111111(255)
	 * @param uart 上一次空调数据字节数组
	 * @param gearByte 修改的档位字节
	 */
	public void setGear(byte[] uart,byte gearByte){
		UartDataFormat uartDataFormat=UartDataFormat.toObject(uart);
		if (null!=uartDataFormat) {
			MideaAirConditionerFansState state=MideaAirConditionerFansState.fromUartData(uartDataFormat);
			byte[] sendBytes=state.getBytes();
			sendBytes[5]=gearByte;
			sendDataMessage((byte) 2, sendBytes);
		}
	}
	@Deprecated
	public void setSwingType(byte swingByte) {
		setDefaultState();
		byte[] bytes = this.state.getBytes();
		// Any value other than 2 is sent with bit 0 forced on: 0 becomes 1 and 4 becomes 5, while
		// 3 stays 3.
		if (swingByte == 2) {
			bytes[8] = swingByte;
		} else {
			bytes[8] = (byte) (swingByte | 1);
		}
		sendDataMessage((byte) 2, bytes);
	}
	/***
	 * 修改第9字节的最低位和第2位:00000010
	 * @param uart
	 * @param swingByte
	 */
	public void setSwingType(byte[] uart, byte swingByte){
		UartDataFormat uartDataFormat=UartDataFormat.toObject(uart);
		if (null!=uartDataFormat) {
			MideaAirConditionerFansState state=MideaAirConditionerFansState.fromUartData(uartDataFormat);
			byte[] sendBytes=state.getBytes();
			// Value 2 is the only one sent with bit 0 left as the caller gave it.
			if (swingByte==2) {
				sendBytes[8]=swingByte;
			}else{
				sendBytes[8]=(byte) (swingByte|1);
			}
			sendDataMessage((byte) 2, sendBytes);
		}
	}

	@Override
	protected void setDefaultState() {
		// Recreates a plain fan state only when state is null, as after deserialization, with no
		// default settings applied.
		if (this.state == null) {
			this.state = new MideaAirConditionerFansState();
		}
	}
}
