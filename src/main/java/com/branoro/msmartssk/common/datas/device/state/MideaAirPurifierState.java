/*
 * Holds an air purifier's power, mode, anion, fan speed, PM2.5 and TVOC readings and close-timer
 * settings, and converts them to and from UART message bodies. assemblyUart applies named commands
 * to the fields, then either returns a query frame with type code 3 as soon as a "read" value
 * appears, or serializes the fields through getBytes into a type code 2 frame. fromUartData builds
 * a fresh state and fills it through fromBytes. Both getBytes and getQueryMessage end with a
 * random byte below 100 followed by a CRC8 over every earlier byte.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.CRC8;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class MideaAirPurifierState extends DataDeviceState {
	
	public static final byte SCHEDULE_CLOSE_TIME_SWITCHER_OFF = 127;
	/**
	 * 0 - 128 is -128, the byte with only bit 7 set.
	 */
	public static final byte SCHEDULE_CLOSE_TIME_SWITCHER_ON = 0 - 128;
	
	public static final byte POWER_OFF = (byte)0x00;
	public static final byte POWER_ON = (byte)0x01;
	public static final byte MODE_AUTO = (byte)0x10;
	public static final byte MODE_MANUAL = (byte)0x20;
	public static final byte MODE_SLEEP = (byte)0x30;
	public static final byte ANION_OFF = (byte)0x00;
	public static final byte ANION_ON = (byte)0x40;
	public static final byte FANSPEED_MUTE = (byte)0x14;
	public static final byte FANSPEED_LOW = (byte)0x28;
	public static final byte FANSPEED_MID = (byte)0x3C;
	public static final byte FANSPEED_HIGH = (byte)0x50;
	public static final byte FANSPEED_FIXED = (byte)0x65;
	public static final byte FANSPEED_AUTO = (byte)0x66;
	
	public static final byte BUZZER_OFF = ANION_OFF;
	public static final byte BUZZER_ON = ANION_ON;
	
	/**
	 * Sent as bit 7 of the fan speed byte by getBytes and read back from that same bit by
	 * fromBytes.
	 */
	private boolean scheduleTimeValidate;
	public void setScheduleTimeValidate(boolean scheduleTimeValidate) {
		this.scheduleTimeValidate = scheduleTimeValidate;
	}
	public boolean isScheduleTimeValidate() {
		return scheduleTimeValidate;
	}
	
	/**
	 * Split across bytes 5 and 6 of the message by getBytes and rebuilt from them by fromBytes.
	 */
	private int scheduleCloseTime;	// in minutes
	public void setScheduleCloseTime(int scheduleCloseTime) {
		this.scheduleCloseTime = scheduleCloseTime;
	}
	public int getScheduleCloseTime() {
		return scheduleCloseTime;
	}

	private boolean scheduleCloseTimeSwitcher;
	public void setScheduleCloseTimeSwitcher(boolean scheduleCloseTimeSwitcher) {
		this.scheduleCloseTimeSwitcher = scheduleCloseTimeSwitcher;
	}
	public boolean isScheduleCloseTimeSwitcher() {
		return scheduleCloseTimeSwitcher;
	}
	
	private byte power;
	private byte anion;
	private byte mode;
	private byte fanspeed;
	/**
	 * Only fromBytes writes these; there are no setters.
	 */
	private int pm25;
	private int tvoc;
	public byte getPower() {
		return power;
	}
	public void setPower(byte power) {
		this.power = power;
	}
	public byte getAnion() {
		return anion;
	}
	public void setAnion(byte anion) {
		this.anion = anion;
	}
	public byte getMode() {
		return mode;
	}
	public void setMode(byte mode) {
		this.mode = mode;
	}
	public byte getFanspeed() {
		return fanspeed;
	}
	public void setFanspeed(byte fanspeed) {
		this.fanspeed = fanspeed;
	}
	public int getPm25() {
		return pm25;
	}
	public int getTvoc() {
		return tvoc;
	}
	public MideaAirPurifierState() {
		this.deviceType = (byte)0xfc;
		requestType = 100;
	}
	
	@Override
	public int compare(DataDeviceState state) {
		// Class equality rather than instanceof, so a subclass instance also yields 2.
		if(state == null || !state.getClass().equals(getClass())) {
			return 2;
		}
		
		// Readings and timer fields are ignored, so a change in them alone yields 0.
		if(this.power != ((MideaAirPurifierState)state).power
				|| this.anion != ((MideaAirPurifierState)state).anion
				|| this.mode != ((MideaAirPurifierState)state).mode
				|| this.fanspeed != ((MideaAirPurifierState)state).fanspeed)
			return 1;
		
		return 0;
	}
	
	/**
	 * Passes the frame's type code on, so sensor and timer fields are filled only for types 2, 3
	 * and 4.
	 */
	public static MideaAirPurifierState fromUartData(UartDataFormat uartData) {
		if(uartData == null)
			return null;
		
		int dataType = uartData.messageTypeCode;
		
		MideaAirPurifierState state = new MideaAirPurifierState();
		state.fromBytes(uartData.message, dataType);
		
		return state;
	}
	
	public static byte[] getQueryMessage() {
		byte message[] = new byte[]{(byte)0x41, (byte)0x81, (byte)0x0, (byte)0xff,
				(byte)0x03, (byte)0x0, (byte)0x0, (byte)0x2,
				(byte)0x0, (byte)0x0, (byte)0x0, (byte)0x0,
				(byte)0x0, (byte)0x0, (byte)0x0, (byte)0x0,
				(byte)0x0, (byte)0x0, (byte)0x0, (byte)0x0,
				(byte)0x0, (byte)0x0,
		};
		// The last two of the 22 bytes are overwritten: a random value from 0 to 99, then the CRC
		// over indices 0 to 20.
		message[message.length - 2] = (byte)new Random().nextInt(100);
		message[message.length - 1] = CRC8.calcCrc8(message, 0, message.length - 1);
		return message;
	}

	@Override
	public byte[] getBytes() {
		int i = 0;
		// Indices 10 to 20 stay zero; index 21 gets the random byte and 22 the CRC.
		byte[] message =  new byte[23];
		message[i++] = (byte) 0x48;
		// With power 1 this gives 0x43, with power 0 it gives 0x42.
		message[i++] = (byte) (0x40 | (1 << 1 ) | power);
		message[i++] = mode;
		if (isScheduleTimeValidate()) {
			// For example FANSPEED_HIGH (0x50) with the flag set is sent as 0xD0.
			message[i++] = (byte) (0x80 | fanspeed);
		} else {
			message[i++] = fanspeed;
		}
		message[i++] = (byte) 0x00;
	//	hours in bits 2-6, quarter hours in bits 0-1, bit 7 set when the close timer is on
		int scheduleTimeHH, scheduleTimeMM;
		// Example: 137 minutes gives hours 2 and quarters (17 / 15) = 1; with the switcher on,
		// byte 5 is 0x80 | 0x08 | 0x01 = 0x89. Hours above 31 spill into bit 7 and beyond and are
		// cut by the byte cast.
		scheduleTimeHH = getScheduleCloseTime() / 60;
		scheduleTimeMM = (getScheduleCloseTime() % 60) / 15;
		if (isScheduleCloseTimeSwitcher()) {
			message[i++] = (byte) ((1 << 7) | (scheduleTimeHH << 2) | scheduleTimeMM);
		} else {
			// The OR with 0x7f sets all seven low bits, so for timers under 32 hours this byte is
			// 0x7F whatever the time.
			message[i++] = (byte) (0x7f | (scheduleTimeHH << 2) | scheduleTimeMM);
		}
	//	low nibble: 15 minus the minutes past the last quarter hour
		int iTemp;
		// Continuing 137 minutes: 17 % 15 = 2, so the byte is 0xF0 | 13 = 0xFD; fromBytes reads
		// back 2*60 + 1*15 + (15 - 13) = 137.
		iTemp = (getScheduleCloseTime() % 60) % 15;
		iTemp = (0x0f << 4) | ( (0x0f) & (15 - iTemp) );
		message[i++] = (byte) iTemp;
		message[i++] = (byte) 0x00;
		message[i++] = (byte) 0x00;
		// Anion sits at index 9, where fromBytes reads it with mask 0x40.
		message[i++] = anion;
	//	last two bytes: random sequence number and crc checksum
		i = message.length;
		message[i - 2] = (byte)new Random().nextInt(100);
		message[i - 1] = CRC8.calcCrc8(message, 0, i - 1);
		return message;
	}
	
	@Override
	public void fromBytes(byte[] message, int dataType) {
		// A body shorter than 22 bytes leaves every field unchanged.
		if(message == null || message.length < 22)
			return;
		
		// Masks keep power in bit 0, mode in the high nibble and anion in bit 6; the fan speed
		// drops bit 7 because that bit carries the schedule-valid flag.
		this.power = (byte)(message[1] & 0x1);
		this.mode = (byte)(message[2] & 0xf0);
		this.anion = (byte)(message[9] & 0x40);
		this.fanspeed = (byte)(message[3] & 0x7f);
		
		if(dataType == 3 || dataType == 2 || dataType == 4) {
			int val01 = 0, val02 = 0;
			// Bytes 14 (high) and 13 (low) form an unsigned 16-bit value; e.g. 0x01 and 0xF4 give
			// 256 + 244 = 500.
			if(message[14] * 256 >= 0) {
				val01 = message[14]*256;
			} else {
				val01 = message[14]*256 + 65536;
			}
			if(message[13] >= 0) {
				val02 = message[13];
			} else {
				val02 = message[13] + 256;
			}
			pm25 = val01 + val02;
			// Read as a signed byte, so raw values above 127 come out negative.
			tvoc = message[15];
			
			//		True scheduleTimeValidate
			if ( (message[3] & (byte) 0x80) == (byte) 0x80) {
				setScheduleTimeValidate(true);
			} else {
				setScheduleTimeValidate(false);
			}
			//		True scheduleCloseTimeSwitcher
			if ( (message[5] & (byte) 0x80) == (byte) 0x80) {
				setScheduleCloseTimeSwitcher(true);
			} else {
				setScheduleCloseTimeSwitcher(false);
			}
			int scheduleTimeHH, scheduleTimeMM, scheduleTimeMT;
			scheduleTimeHH = (message[5] & (byte) 0x7F) >> 2;
			scheduleTimeMM = (message[5] & (byte) 0x03);
			scheduleTimeMT = 15 - (message[6] & (byte) 0x0F);
			// For other data types the schedule fields keep their earlier values.
			setScheduleCloseTime(scheduleTimeHH * 60 + scheduleTimeMM * 15 + scheduleTimeMT);
		}
		
	}
	
	@Override
	public byte[] assemblyUart(List<Map<String, Object>> cmds) {
		UartDataFormat uart = new UartDataFormat();
        uart.deviceType = deviceType;
        
        String name;
        String value;
        
        if(cmds != null) {
        	for(Map<String, Object> m : cmds) {
        		name = (String)m.get("name");
        		value = (String)m.get("value");
        		
        		if(name == null || value == null)
        			continue;
        		
        		if(value.toLowerCase().equals("read")) {
        			uart.message = getQueryMessage();
        			uart.messageTypeCode = 3;
        			return uart.toBytes();
        		}
        		
        		if(name.equals("power")) {
        			if(value.toUpperCase().equals("POWER_ON")) {
        				this.power = POWER_ON;
        			} else if(value.toUpperCase().equals("POWER_OFF")) {
        				this.power = POWER_OFF;
        			}
        		} else if(name.equals("mode")) {
        			if(value.toUpperCase().equals("MODE_AUTO")) {
        				this.mode = MODE_AUTO;
        			} else if(value.toUpperCase().equals("MODE_MANUAL")) {
        				this.mode = MODE_MANUAL;
        			} else if(value.toUpperCase().equals("MODE_SLEEP")) {
        				this.mode = MODE_SLEEP;
        			}
        		} else if(name.equals("anion")) {
        			if(value.toUpperCase().equals("ANION_ON")) {
        				this.anion = ANION_ON;
        			} else if(value.toUpperCase().equals("ANION_OFF")) {
        				this.anion = ANION_OFF;
        			}
        		} else if(name.equals("fanspeed")) {
        			if(value.toUpperCase().equals("FANSPEED_AUTO")) {
        				this.fanspeed = FANSPEED_AUTO;
        			} else if(value.toUpperCase().equals("FANSPEED_FIXED")) {
        				this.fanspeed = FANSPEED_FIXED;
        			} else if(value.toUpperCase().equals("FANSPEED_HIGH")) {
        				this.fanspeed = FANSPEED_HIGH;
        			} else if(value.toUpperCase().equals("FANSPEED_MID")) {
        				this.fanspeed = FANSPEED_MID;
        			} else if(value.toUpperCase().equals("FANSPEED_LOW")) {
        				this.fanspeed = FANSPEED_LOW;
        			} else if(value.toUpperCase().equals("FANSPEED_MUTE")) {
        				this.fanspeed = FANSPEED_MUTE;
        			}
        		}
        	}
        }
        
        
        // The message is built from the fields as they stand after all commands, so unmentioned
        // fields keep their prior values.
        uart.message = getBytes();
		uart.messageTypeCode = 2;
        
		return uart.toBytes();
	}

}
