/*
 * Models an induction cooker's mode, power level, status and timers, decoding a few fields from
 * received bodies by message type and building fixed-layout frames. fromUartData creates a new
 * state and hands the body to fromBytes. getBytes writes a 33-byte control frame from the current
 * fields after a seven-byte fixed header. getQueryMessage builds a 22-byte frame with the same
 * header, closed by the checksum from getCheckSum. Power, lock and temperature are stored but are
 * neither read from nor written to any frame here.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * Description  电磁炉数据格式
 */

public class MideaInductionCookerState extends DataDeviceState {
	public static final byte POWER_ON = 0x10;
	public static final byte POWER_OFF = 0x11;

	public static final byte MODE_CHAFFY = 0x21;
	public static final byte MODE_STIR_FRY = 0x22;
	public static final byte MODE_HEAT_WATER = 0x23;
	public static final byte MODE_STEW_SOUP = 0x24;
	public static final byte MODE_FRYING = 0x25;
	public static final byte MODE_COOKING = 0x26;
	public static final byte MODE_COOK_PORRIDGE = 0x27;
	public static final byte MODE_INSULATION = 0x28;
	public static final byte MODE_HARD_FRY = 0x29;
	public static final byte MODE_SOFT_FRY = 0x2A;
	public static final byte MODE_FRIED_FRY = 0x2B;
	public static final byte MODE_SLOW_FIRE = 0x2C;
	public static final byte MODE_BRAISED = 0x2D;
	public static final byte MODE_STEW = 0x2E;
	public static final byte MODE_BOIL = 0x2F;
	public static final byte MODE_STABLE_TEMPERATURE = 0x30;
	public static final byte MODE_STEW_MILK = 0x31;
	public static final byte MODE_HEATING = 0x32;


	public static final byte WORKSTATUS_STANDBY = 0; //"待机"
	public static final byte WORKSTATUS_APPOINTMENT = 1; //"预约"
	public static final byte WORKSTATUS_WORKING = 2; //"工作"
	public static final byte WORKSTATUS_INSULATION = 3; //"保温"
	public static final byte WORKSTATUS_TIMING = 4; //"计时"
	public static final byte WORKSTATUS_PAUSE = 5; //"暂停"


	public static final byte LOCK_ON = 0x12;
	public static final byte LOCK_OFF = 0x13;

	public static final byte GEAR_120 = 0x01;
	public static final byte GEAR_300 = 0x02;
	public static final byte GEAR_500 = 0x03;
	public static final byte GEAR_800 = 0x04;
	public static final byte GEAR_1000 = 0x05;
	public static final byte GEAR_1200 = 0x06;
	public static final byte GEAR_1400 = 0x07;
	public static final byte GEAR_1600 = 0x08;
	public static final byte GEAR_1800 = 0x09;
	public static final byte GEAR_2100 = 0x10;


	private byte power; // 电源

	private byte mode; // 模式

	private byte gear; // 档位

	private byte workStatus; //工作状态

	private int temperature; //设定温度

	public byte getLock() {
		return lock;
	}

	public void setLock(byte lock) {
		this.lock = lock;
	}

	private byte lock; //屏幕锁定


	private byte appointHour; //预约时间
	private byte appointMin; //预约时间

	private byte workHour; //工作时间
	private byte workMin; //工作时间

	private byte keepPressHour; //煲汤时间
	private byte keepPressMin; //煲汤时间

	public byte getWorkHour() {
		return workHour;
	}

	public void setWorkHour(byte workHour) {
		this.workHour = workHour;
	}

	public byte getWorkMin() {
		return workMin;
	}

	public void setWorkMin(byte workMin) {
		this.workMin = workMin;
	}

	public byte getKeepPressHour() {
		return keepPressHour;
	}

	public void setKeepPressHour(byte keepPressHour) {
		this.keepPressHour = keepPressHour;
	}

	public byte getKeepPressMin() {
		return keepPressMin;
	}

	public void setKeepPressMin(byte keepPressMin) {
		this.keepPressMin = keepPressMin;
	}

	public byte getAppointHour() {
		return appointHour;
	}

	/**
	 * Despite its name, this sets only the appointment minute; setAppointHour below sets the hour,
	 * though its parameter is named appointMin.
	 */
	public void setAppointTime(byte appointMin) {
		this.appointMin = appointMin;
	}

	public byte getAppointMin() {
		return appointMin;
	}

	public void setAppointHour(byte appointMin) {
		this.appointHour = appointMin;
	}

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

	public byte getGear() {
		return gear;
	}

	public void setGear(byte gear) {
		this.gear = gear;
	}

	public byte getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(byte workStatus) {
		this.workStatus = workStatus;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public MideaInductionCookerState() {
		this.deviceType = -21;// 电磁炉类型
		requestType = 100;
	}

	@Override
	public void fromBytes(byte[] message, int dataTypeCode) {
		if (message == null) {
			return;
		}
		// Type 3 bodies must hold at least 49 bytes or nothing changes; status is read from byte
		// 10 and mode from byte 26.
		if (dataTypeCode == 3) {
			if (message.length >= 49) {
				workStatus	= message[10];
				mode = message[26];
			}
		} else if (dataTypeCode == 2) {
			mode = message[7];
		}else if (dataTypeCode == 4) {
			workStatus = message[9];
		}
	}

	@Override
	public byte[] getBytes() {
		// Bytes 0-6 repeat the query frame's header; byte 8 is fixed at 0x27. Bytes 9, 10, 12, 14
		// and 21-32 stay zero, and unlike getQueryMessage no checksum is added.
		byte[] data = new byte[33];
		data[0] = (byte) 0xAA;
		data[1] = 0x55;
		data[2] = 0x02;
		data[3] = 0x02;
		data[4] = 0x16;
		data[5] = 0x02;
		data[6] = 0x02;
		data[7] = mode;
		data[8] = 0x27;
		data[11] = gear;
		data[13] = workStatus;
		data[15] = appointHour;
		data[16] = appointMin;
		data[17] = workHour;
		data[18] = workMin;
		data[19] = keepPressHour;
		data[20] = keepPressMin;
		return data;
	}

	/**
	 * 无线数据转文本数据
	 *
	 * @param uartMsg 无线数据
	 * @return 文本数据
	 */
	public static MideaInductionCookerState fromUartData(UartDataFormat uartMsg) {
		if (uartMsg == null) {
			return null;
		}
		int typeCode = uartMsg.messageTypeCode;
		MideaInductionCookerState state = new MideaInductionCookerState();

		state.fromBytes(uartMsg.message, typeCode);

		return state;
	}

	public static byte[] getQueryMessage() {
		byte[] data = new byte[22];
		data[0] = (byte) 0xAA;
		data[1] = 0x55;
		data[2] = 0x02;
		data[3] = 0x02;
		data[4] = 0x16;
		data[5] = 0x02;
		data[6] = 0x02;
		data[7] = 0x52;
		data[8] = (byte) 0xC3;
		// The last byte is still zero when the sum is taken, so it adds nothing. Once it is
		// stored, all 22 bytes sum to 0 modulo 256.
		data[data.length-1]=getCheckSum(data);
		return data;
	}

	/**
	 * Returns 0 for a null buffer. Byte addition wraps modulo 256, and ~sum + 1 is the
	 * two's-complement negation. For the query frame the header bytes sum to 0x32, so the checksum
	 * is 0xCE, and 0x32 + 0xCE wraps to 0.
	 */
	protected static byte getCheckSum(byte[] buffer) {
		// 校验和
		if (buffer == null) {
			return 0;
		}
		byte sum = 0;
		for (int i = 0; i < buffer.length; i++) {
			sum += buffer[i];
		}
		sum = (byte) (~sum + 1);
		return sum;
	}

}
