/*
 * Builds and sends setting commands for an air conditioner of type 0xAC. Each setting has two
 * forms. The deprecated form edits the bytes of the held state object, having first called
 * setDefaultState. The other form parses the last response frame through UartDataFormat.toObject
 * and MideaAirConditionerState.fromUartData and edits the bytes of that fresh state. Both forms
 * mask one field, OR in the caller's byte, write a random byte and then a CRC8 at the end, and
 * send with type code 2; the held state object is never updated by either.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaAirConditionerState;
import com.branoro.msmartssk.common.net.CRC8;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.Map;
import java.util.Random;

public class MideaAirConditioner extends ExDataDevice {

	public MideaAirConditioner() {
		state = new MideaAirConditionerState();
		// The map constructor assigns 0xAC after super(devMap), so any deviceType read from the
		// map is overwritten.
		this.deviceType = (byte) 0xAC;
	}

	public MideaAirConditioner(Map<String, Object> devMap) {
		super(devMap);
		this.state = new MideaAirConditionerState();
		this.deviceType = (byte) 0xAC;
	}

	@Override
	public int getStates() {
		// The query body comes from MideaAirConditionerState rather than the base DataDeviceState,
		// but it is sent with the same type code 3.
		byte[] uartMsgBody = MideaAirConditionerState.getQueryMessage();
		return sendDataMessage((byte) 3, uartMsgBody);
	}
   
	/**
	 * 使用此方法必须进行查询.
	 * @param powerByte  命令字节
	 */
	@Deprecated
	public void setPower(byte powerByte) {
		// Recreates state only when it is null, for example after deserialization, because the
		// field is transient.
		setDefaultState();
		byte[] uartMsgBody = state.getBytes();

		// Only the deprecated setters force byte 0 to 0x40; the setters that take a response frame
		// keep whatever byte 0 getBytes produced.
		uartMsgBody[0] = 0x40;
		// Clears bit 0, sets bit 1, then ORs in powerByte: starting from 0x05, power 0 gives 0x06
		// and power 1 gives 0x07. OR can only set bits, so powerByte should carry nothing outside
		// bit 0.
		uartMsgBody[1] &= 0xFE;
		uartMsgBody[1] |= 0x02;
		uartMsgBody[1] |= powerByte;
		// The second-to-last byte gets a value from 0 to 99 and must be written before the
		// checksum, which covers it.
		uartMsgBody[uartMsgBody.length - 2] = (byte) (new Random().nextInt(100) + 0);
		// The CRC8 covers indices 0 to length-2 and goes in the last byte, so every other byte
		// must be final before this line runs.
		uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody,0,uartMsgBody.length - 1);
		sendDataMessage((byte) 2, uartMsgBody);
	}
	/***
	 * 相应字节上必须有需要修改的标识，第二字节最低位为1时设置电源
	 * @param uart 上一次空调的相应信息字节数组
	 * @param powerByte 开关的参数:0000 0001(1) and 0000 0000(0) 
	 */
	public void setPower(byte[] uart,byte powerByte){
		// When toObject returns null the method sends nothing and reports nothing, so a bad frame
		// fails silently.
		UartDataFormat uartDataFormat=UartDataFormat.toObject(uart);
		if (null!=uartDataFormat) {
			MideaAirConditionerState mideaAirConditionerState=MideaAirConditionerState.fromUartData(uartDataFormat);
			byte[] sendBytes=mideaAirConditionerState.getBytes();
			// The local state is built from the caller's frame, so these edits start from the
			// device's last reported bytes instead of from this.state.
			sendBytes[1]&=0xFE;
			sendBytes[1]|=0x02;
			sendBytes[1]|=powerByte;
			sendBytes[sendBytes.length-2]=(byte) (new Random().nextInt(100) + 0);
			sendBytes[sendBytes.length-1]=CRC8.calcCrc8(sendBytes, 0, sendBytes.length-1);
			sendDataMessage((byte) 2, sendBytes);
		}
	}
	/**
	 * 该方法不可用,使用此方法时必须的先调用查询.
	 * @param modeByte
	 */
	@Deprecated
	public void setMode(byte modeByte) {
		setDefaultState();
		byte[] uartMsgBody = state.getBytes();

		uartMsgBody[0] = 0x40;
		// Byte 2 is shared with temperature: the mask 0x1F clears only the top three bits, for
		// example 0x3A becomes 0x1A, and OR with 0x40 gives 0x5A.
		uartMsgBody[2] &= 0x1F;
		uartMsgBody[2] |= modeByte;
		uartMsgBody[uartMsgBody.length - 2] = (byte) (new Random().nextInt(100) + 0);
		uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody,0,uartMsgBody.length - 1);
		sendDataMessage((byte) 2, uartMsgBody);
	}

	/**
	 * 对第三字节的头三位进行置位:11100000(224)
	 * @param uart 上一次空调相应数据字节数组
	 * @param modeByte 修改的模式字节
	 */
	public void setMode(byte[] uart,byte modeByte){
		UartDataFormat uartDataFormat=UartDataFormat.toObject(uart);
		if (null!=uartDataFormat) {
			MideaAirConditionerState mideaAirConditionerState=MideaAirConditionerState.fromUartData(uartDataFormat);
			byte[] sendBytes=mideaAirConditionerState.getBytes();
			// modeByte must lie within the top three bits (0xE0), or the OR will change the
			// temperature bits kept by the mask.
			sendBytes[2]&=0x1F;
			sendBytes[2]|=modeByte;
			sendBytes[sendBytes.length-2]=(byte) (new Random().nextInt(100) + 0);
			sendBytes[sendBytes.length-1]=CRC8.calcCrc8(sendBytes, 0, sendBytes.length-1);
			sendDataMessage((byte) 2, sendBytes);
		}
	}
	@Deprecated
	public void setFanspeed(byte fanspeedByte) {
		setDefaultState();
		byte[] uartMsgBody = state.getBytes();

		uartMsgBody[0] = 0x40;
		// Fan speed takes the whole of byte 3, so no mask is applied and no other field shares it.
		uartMsgBody[3] = fanspeedByte;
		uartMsgBody[uartMsgBody.length - 2] = (byte) (new Random().nextInt(100) + 0);
		uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody,0,uartMsgBody.length - 1);
		sendDataMessage((byte) 2, uartMsgBody);
	}
	
	public void setFanspeed(byte[] uart,byte fanspeedByte) {
		UartDataFormat uartDataFormat=UartDataFormat.toObject(uart);
		if (null!=uartDataFormat) {
			MideaAirConditionerState mideaAirConditionerState=MideaAirConditionerState.fromUartData(uartDataFormat);
			byte[] sendBytes=mideaAirConditionerState.getBytes();
			// Unlike the other settings, the fan speed byte is replaced outright rather than
			// masked and merged.
			sendBytes[3]=fanspeedByte;
			sendBytes[sendBytes.length-2]=(byte) (new Random().nextInt(100) + 0);
			sendBytes[sendBytes.length-1]=CRC8.calcCrc8(sendBytes, 0, sendBytes.length-1);
			sendDataMessage((byte) 2, sendBytes);
		}
	}
	@Deprecated
	public void setTemperature(byte tempByte) {
		setDefaultState();
		byte[] uartMsgBody = state.getBytes();

		uartMsgBody[0] = 0x40;
		// The mask 0xF0 keeps the mode bits and clears the low nibble: 0x5A & 0xF0 gives 0x50, and
		// OR with 0x08 gives 0x58.
		uartMsgBody[2] &= 0xF0;
		uartMsgBody[2] |= tempByte;
		uartMsgBody[uartMsgBody.length - 2] = (byte)(new Random().nextInt(100) + 0);
		uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody,0,uartMsgBody.length - 1);
		sendDataMessage((byte) 2, uartMsgBody);
	}
	/**
	 * 对第三字节后4为进行置位:00001111(15)
	 * @param uart 上一次空调相应信息字节数组
	 * @param tempByte 修改的温度字节
	 */
	public void setTemperature(byte[] uart,byte tempByte){
		UartDataFormat uartDataFormat=UartDataFormat.toObject(uart);
		if (null!=uartDataFormat) {
			MideaAirConditionerState mideaAirConditionerState=MideaAirConditionerState.fromUartData(uartDataFormat);
			byte[] sendBytes=mideaAirConditionerState.getBytes();
			// tempByte should fit in the low four bits (0 to 15), or it will overwrite the mode
			// bits this mask preserves.
			sendBytes[2]&=0xF0;
			sendBytes[2]|=tempByte;
			sendBytes[sendBytes.length-2]=(byte) (new Random().nextInt(100) + 0);
			sendBytes[sendBytes.length-1]=CRC8.calcCrc8(sendBytes, 0, sendBytes.length-1);
			sendDataMessage((byte) 2, sendBytes);
		}
	}
	@Deprecated
	public void setExtraPurifier(byte purifierByte) {
		setDefaultState();
		byte[] uartMsgBody = state.getBytes();

		uartMsgBody[0] = 0x40;
		// The mask 0xDF clears only bit 5 (0x20) of byte 9; eco and dry share this byte through
		// other bits.
		uartMsgBody[9] &= 0xDF;
		uartMsgBody[9] |= purifierByte;
		uartMsgBody[uartMsgBody.length - 2] = (byte) (new Random().nextInt(100) + 0);
		uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody,0,uartMsgBody.length - 1);
		sendDataMessage((byte) 2, uartMsgBody);
	}
	/**
	 * 对第九字节的第三高位进行置位:11011111(223)
	 * @param uart 上一次空调相应信息字节数组
	 * @param purifierByte 修改的百位宁字节
	 */
	public void setExtraPurifier(byte[] uart, byte purifierByte){
		UartDataFormat uartDataFormat=UartDataFormat.toObject(uart);
		if (null!=uartDataFormat) {
			MideaAirConditionerState mideaAirConditionerState=MideaAirConditionerState.fromUartData(uartDataFormat);
			byte[] sendBytes=mideaAirConditionerState.getBytes();
			// Only bit 5 is cleared first, so purifierByte should be 0x00 or 0x20; any other set
			// bit turns on a neighbouring field in byte 9.
			sendBytes[9]&=0xDF;
			sendBytes[9]|=purifierByte;
			sendBytes[sendBytes.length-2]=(byte) (new Random().nextInt(100) + 0);
			sendBytes[sendBytes.length-1]=CRC8.calcCrc8(sendBytes, 0, sendBytes.length-1);
			sendDataMessage((byte) 2, sendBytes);
		}
	}
	@Deprecated
	public void setExtraEco(byte ecoByte) {
		setDefaultState();
		byte[] uartMsgBody = state.getBytes();

		uartMsgBody[0] = 0x40;
		// The mask 0x7F clears only the top bit of byte 9, so ecoByte is expected to be 0x00 or
		// 0x80.
		uartMsgBody[9] &= 0x7F;
		uartMsgBody[9] |= ecoByte;
		uartMsgBody[uartMsgBody.length - 2] = (byte) (new Random().nextInt(100) + 0);
		uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody,0,uartMsgBody.length - 1);
		sendDataMessage((byte) 2, uartMsgBody);
	}
	/**
	 * 修改第九自字节的最高位:01111111(127)
	 * @param uart 上一次空调相应信息字节数组
	 * @param ecoByte 修改的节能字节
	 */
	public void setExtraEco(byte[] uart, byte ecoByte){
		UartDataFormat uartDataFormat=UartDataFormat.toObject(uart);
		if (null!=uartDataFormat) {
			MideaAirConditionerState mideaAirConditionerState=MideaAirConditionerState.fromUartData(uartDataFormat);
			byte[] sendBytes=mideaAirConditionerState.getBytes();
			// Bit 7 is cleared before the OR, so passing 0x00 turns the flag off and 0x80 turns it
			// on; the other bits of byte 9 are left as reported.
			sendBytes[9]&=0x7F;
			sendBytes[9]|=ecoByte;
			sendBytes[sendBytes.length-2]=(byte) (new Random().nextInt(100) + 0);
			sendBytes[sendBytes.length-1]=CRC8.calcCrc8(sendBytes, 0, sendBytes.length-1);
			sendDataMessage((byte) 2, sendBytes);
		}
	}
	@Deprecated
	public void setExtraSwingLr(byte swingByteLr) {
		setDefaultState();
		byte[] uartMsgBody = state.getBytes();

		uartMsgBody[0] = 0x40;
		// The mask 0x3C keeps bits 2 to 5 and clears bits 0, 1, 6 and 7 of byte 7 before the
		// left-right value is ORed in.
		uartMsgBody[7] &= 0x3C;
		uartMsgBody[7] |= swingByteLr;
		uartMsgBody[uartMsgBody.length - 2] = (byte) (new Random().nextInt(100) + 0);
		uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody,0,uartMsgBody.length - 1);
		sendDataMessage((byte) 2, uartMsgBody);
	}
	/**
	 * 修改第七字节:11000011(195)
	 * @param uart 上一次空调返回数据字节
	 * @param swingByteLr 修改的左右摆风字节
	 */
	public void setExtraSwingLr(byte[] uart, byte swingByteLr){
		UartDataFormat uartDataFormat=UartDataFormat.toObject(uart);
		if (null!=uartDataFormat) {
			MideaAirConditionerState mideaAirConditionerState=MideaAirConditionerState.fromUartData(uartDataFormat);
			byte[] sendBytes=mideaAirConditionerState.getBytes();
			// This mask also clears bits 6 and 7, the same pair the up-down mask 0x33 clears, so
			// each swing call resets those two bits unless its own byte sets them.
			sendBytes[7]&=0x3C;
			sendBytes[7]|=swingByteLr;
			sendBytes[sendBytes.length-2]=(byte) (new Random().nextInt(100) + 0);
			sendBytes[sendBytes.length-1]=CRC8.calcCrc8(sendBytes, 0,sendBytes.length-1);
			sendDataMessage((byte) 2, sendBytes);
		}
	}
	@Deprecated
	public void setExtraSwingUd(byte swingByteUd) {
		setDefaultState();
		byte[] uartMsgBody = state.getBytes();

		uartMsgBody[0] = 0x40;
		// The mask 0x33 keeps bits 0, 1, 4 and 5 and clears bits 2, 3, 6 and 7 of byte 7, the
		// reverse of the left-right mask for the low nibble.
		uartMsgBody[7] &= 0x33;
		uartMsgBody[7] |= swingByteUd;
		uartMsgBody[uartMsgBody.length - 2] = (byte)(new Random().nextInt(100) + 0);
		uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody,0,uartMsgBody.length - 1);
		sendDataMessage((byte) 2, uartMsgBody);
	}
	/**
	 * 修改第七字节:1100 1100(204)
	 * @param uart 上一次空调返回数据字节
	 * @param swingByteUd 修改的上下摆风字节
	 */
	public void setExtraSwingUd(byte[] uart,byte swingByteUd){
		UartDataFormat uartDataFormat=UartDataFormat.toObject(uart);
		if (null!=uartDataFormat) {
			MideaAirConditionerState mideaAirConditionerState=MideaAirConditionerState.fromUartData(uartDataFormat);
			byte[] sendBytes=mideaAirConditionerState.getBytes();
			// Left-right swing uses bits 0 and 1 and up-down swing uses bits 2 and 3, so each call
			// keeps the other direction's bits as last reported.
			sendBytes[7]&=0x33;
			sendBytes[7]|=swingByteUd;
			sendBytes[sendBytes.length-2]=(byte) (new Random().nextInt(100) + 0);
			sendBytes[sendBytes.length-1]=CRC8.calcCrc8(sendBytes, 0,sendBytes.length-1);
			sendDataMessage((byte) 2, sendBytes);
		}
	}
	@Deprecated
	public void setExtraDry(byte dryByte) {
		setDefaultState();
		byte[] uartMsgBody = state.getBytes();

		uartMsgBody[0] = 0x40;
		// The mask 0xFB clears only bit 2 of byte 9, so dryByte is expected to be 0x00 or 0x04.
		uartMsgBody[9] &= 0xFB;
		uartMsgBody[9] |= dryByte;
		uartMsgBody[uartMsgBody.length - 2] = (byte) (new Random().nextInt(100) + 0);
		uartMsgBody[uartMsgBody.length - 1] = CRC8.calcCrc8(uartMsgBody,0, uartMsgBody.length - 1);
		sendDataMessage((byte) 2, uartMsgBody);
	}
	/**
	 * 对第九字节3数位进行置位:1111 1011
	 * @param uart 上一次空调返回数据字节
	 * @param dryByte 修改的干燥字节
	 */
	public void setExtraDry(byte[] uart, byte dryByte){
		UartDataFormat uartDataFormat=UartDataFormat.toObject(uart);
		if (null!=uartDataFormat) {
			MideaAirConditionerState mideaAirConditionerState=MideaAirConditionerState.fromUartData(uartDataFormat);
			byte[] sendBytes=mideaAirConditionerState.getBytes();
			// Starting from a reported 0x84, clearing bit 2 gives 0x80, and OR with 0x04 restores
			// 0x84; passing 0x00 leaves 0x80.
			sendBytes[9]&=0xFB;
			sendBytes[9]|=dryByte;
			sendBytes[sendBytes.length-2]=(byte) (new Random().nextInt(100) + 0);
			sendBytes[sendBytes.length-1]=CRC8.calcCrc8(sendBytes, 0,sendBytes.length-1);
			sendDataMessage((byte) 2, sendBytes);
		}
	}

	@Override
	@Deprecated
	protected void setDefaultState() {
		// Runs only when state is null, and then seeds mode 0x20, fan speed 0x65 and temperature
		// 0x1A before any deprecated setter edits the bytes.
		if (this.state == null) {
			this.state = new MideaAirConditionerState();
			((MideaAirConditionerState) this.state).setMode((byte) 0x20);
			((MideaAirConditionerState) this.state).setFanspeed((byte) 0x65);
			((MideaAirConditionerState) this.state).setTemperature((byte) 0x1A);
		}
	}

}
