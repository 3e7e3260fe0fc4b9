/*
 * Sends fixed fan, heater and cool-fan infrared commands through one IRSender at a 38 kHz carrier.
 * Six-byte commands from the byte enums pass through makeData2IrData, which yields a list of
 * durations in carrier cycles, and deviceFanSend or deviceHotSend rescales that list only when
 * isVersion44 is true. Twelve-bit commands from CoolFanCommand pass through
 * makeData2IrData4LengFeng and are remapped by deviceCoolFanSend under the same version check.
 * getInstance shares one lazily created instance whose constructor opens the sender.
 */
package com.branoro.ai.appliances.ir.irsend;

import android.content.Context;

import com.ixralin.ir.IRSender;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.ArrayList;
import java.util.List;

public class DeviceIRConditioner {
	/**
	 * Shared instance behind getInstance; the public constructor can still create others, each
	 * opening its own sender.
	 */
	static DeviceIRConditioner deviceIRConditioner;

	IRSender irSender = new IRSender();
	/**
	 * Only the first call's context opens the sender; later contexts are ignored once the instance
	 * exists. The second null check inside the lock keeps two racing first callers from both
	 * constructing.
	 */
	public static DeviceIRConditioner getInstance(Context context) {
		if (deviceIRConditioner == null) {
			synchronized (DeviceIRConditioner.class) {
				if (deviceIRConditioner == null) {
					deviceIRConditioner = new DeviceIRConditioner(context);
				}
			}
		}
		return deviceIRConditioner;
	}

	public DeviceIRConditioner(Context context) {
		// irSender already exists here because field initializers run before the constructor body.
		irSender.open(context);
	}
	
	/**
	 * Each constant's getByte builds a new six-byte array on every call, so a caller may change it
	 * without affecting later calls; six bytes select the single-frame branch of makeData2IrData.
	 */
	public enum OldFanCommand{
		OPEN_OR_CLOSE{ // 开关机
			public byte[] getByte(){
				byte[] commandbt = { -128, 127, -64, 63, -64, 63 };
				return commandbt;
			}
		},
		ADD{ // 加速
			public byte[] getByte(){
				byte[] commandbt = {-128, 127, -16, 34, 34, 15};
				return commandbt;
			}
		},
		REDUCE{ // 减速
			public byte[] getByte(){
				byte[] commandbt = { -128, 127, -16, 18, 18, 15 };
				return commandbt;
			}
		},
		ECO{ // ECO
			public byte[] getByte(){
				byte[] commandbt = { -128, 127, -16, 15, 2, 15 };
				return commandbt;
			}
		},
		ECO_ELE{ // ECO-ELE
			public byte[] getByte(){
				byte[] commandbt = { -128, 127, -16, 15, -38, 15 };
				return commandbt;
			}
		},
		CLOSE{ // 关闭
			public byte[] getByte(){
				byte[] commandbt = { -128, 127, -16, 15, -37, 15 };
				return commandbt;
			}
		},
		TIMING{ // 定时
			public byte[] getByte(){
				byte[] commandbt = { -128, 127, -16, 15, -46, 15 };
				return commandbt;
			}
		},
		SETTING{ // 设置
			public byte[] getByte(){
				byte[] commandbt = { -128, 127, -16, 15, -14, 15 };
				return commandbt;
			}
		},
		HUMIDIFICATION{ // 加湿
			public byte[] getByte(){
				byte[] commandbt = { -128, 127, -16, 15, -30, 15 };
				return commandbt;
			}
		},

;

		public abstract byte[] getByte();
	}
	
	public enum NewFanCommand{
		OPEN_OR_CLOSE{ // 开关机
			public byte[] getByte(){
				byte[] commandbt = { -128, 127, -64, 63, -64, 63 };
				return commandbt;
			}
		},
		SPEED{ // 调速
			public byte[] getByte(){
				byte[] commandbt = { -128, 127, -32, 31, -32, 31 };
				return commandbt;
			}
		},
		SPEED_JIAN{ // 减速
			public byte[] getByte(){
				byte[] commandbt = { -128, 127, -46, 45, -46, 45 };
				return commandbt;
			}
		},
		SHARK_HEAD{ // 摇头
			public byte[] getByte(){
				byte[] commandbt = { -128, 127, -56, 55, -56, 55 };
				return commandbt;
			}
		},
		ORDER{ // 定时
			public byte[] getByte(){
				byte[] commandbt = { -128, 127, -48, 47, -48, 47 };
				return commandbt;
			}
		},
		MODEL{ //模式
			public byte[] getByte(){
				byte[] commandbt = { -128, 127, 10, -11,10, -11  };
				return commandbt;
			}
		},
		FAN_MODEL{ //风感模式
			public byte[] getByte(){
				byte[] commandbt = { -128, 127, -16, 15, -16, 15  };
				return commandbt;
			}
		},
;

		public abstract byte[] getByte();
	}
	
	public enum OldHotCommand{
		OPEN_OR_CLOSE{ // 开关机
			public byte[] getByte(){
				byte[] commandbt = {2, -3, 96, -97, -48, -97};
				return commandbt;
			}
		},
		TIMING{ // 定时
			public byte[] getByte(){
				byte[] commandbt = {2, -3, 96, -97, 80, -97 };
				return commandbt;
			}
		},
		CONSTANT_TEM{ // 恒温
			public byte[] getByte(){
				byte[] commandbt = { 2, -3, 96, -97, -56, -97};
				return commandbt;
			}
		},
		HUMIDIFICATION{ // 加湿
			public byte[] getByte(){
				byte[] commandbt = { 2, -3, 96, -97, -16, -97};
				return commandbt;
			}
		},

;

		public abstract byte[] getByte();
	}
	
	public enum NewHotCommand{
		OPEN_OR_CLOSE{ // 开关机
			public byte[] getByte(){
				byte[] commandbt = {2, -3, -96, 95, -96, 95};
				return commandbt;
			}
		},
		Model{ // 模式
			public byte[] getByte(){
				byte[] commandbt = {2, -3, 96, -97, 96, -97 };
				return commandbt;
			}
		},
		ADD{ // 增加
			public byte[] getByte(){
				byte[] commandbt = { 2, -3, -80, 79, -80, 79};
				return commandbt;
			}
		},
		TIMING{ // 定时
			public byte[] getByte(){
				byte[] commandbt = {2, -3, -88, 87, -88, 87 };
				return commandbt;
			}
		},
		REDUCE{ // 减少
			public byte[] getByte(){
				byte[] commandbt = { 2, -3, -120, 119, -120, 119};
				return commandbt;
			}
		},
		SHAKE{ // 摇头
			public byte[] getByte(){
				byte[] commandbt = { 2, -3, -128, 127, -128, 127};
				return commandbt;
			}
		},
;

		public abstract byte[] getByte();
	}
	
	/**
	 * When isVersion44 is true the lead pair is set to 9000 and 4500 rather than the 8350 and 4175
	 * that scaling 334 and 167 by 25 would give, and 25 is close to the 26.3 microseconds of one
	 * 38 kHz cycle; otherwise the cycle counts go out unchanged and the logged string is empty.
	 */
	public void deviceFanSend(byte[] commandbt) {
			int[] ir_data = makeData2IrData(commandbt);
			String a = "";
			if (isVersion44()) {
				ir_data[0] = 9000;
				ir_data[1] = 4500;
				for (int i = 0; i < ir_data.length; i++) {
					if (i > 1) {
						// Bit entries scale by 25: 21 becomes 525 and 64 becomes 1600.
						ir_data[i] = ir_data[i] * 25;
					}
					a += " " + ir_data[i];
				}
			}
			HelperLog.e("data", a);
			// The carrier here is the same 38000 that makeData2IrData uses for its cycle counts.
			irSender.send_ir_data(38000, ir_data);
	}
	public void deviceHotSend(byte[] commandbt) {
			int[] ir_data = makeData2IrData(commandbt);
			String a = "";
			if (isVersion44()) {
				for (int i = 0; i < ir_data.length; i++) {
					// Unlike the fan path, every entry including the lead is scaled, by 30: 334
					// becomes 10020, 21 becomes 630 and 64 becomes 1920.
					ir_data[i] = ir_data[i] * 30;
					a += " " + ir_data[i];
				}
			}
			HelperLog.e("data", a);
			irSender.send_ir_data(38000, ir_data);
	}
	
	//冷风扇
	public void deviceCoolFanSend(int[] commandbt) {
		int[] ir_data = makeData2IrData4LengFeng(commandbt);
		String a = "";
		if (isVersion44()) {
			for (int i = 0; i < ir_data.length; i++) {
				// Only three values reach this loop: 21 becomes 500, 42 becomes 1000, and anything
				// else, which is the 167 after each pass, becomes 6000.
				if (ir_data[i] == 21) {
					ir_data[i] = 500;
				} else if (ir_data[i] == 42) {
					ir_data[i] = 1000;
				} else {
					ir_data[i] = 6000;
				}
				a += " " + ir_data[i];
			}
		}
		HelperLog.e("data", a);
		irSender.send_ir_data(38000, ir_data);
	}
	/**
	 * On API 19 it reads the last dot-separated part of RELEASE: "4.4.4" gives 4 and returns true,
	 * "4.4.2" gives 2 and returns false; any later API level returns true and any earlier one
	 * false.
	 */
	public boolean isVersion44() {
		if (android.os.Build.VERSION.SDK_INT == 19) {
			int last = android.os.Build.VERSION.RELEASE.lastIndexOf(".");
			// A RELEASE without a dot parses the whole string, and a non-numeric last part throws
			// NumberFormatException.
			int minVersion = Integer.valueOf(android.os.Build.VERSION.RELEASE
					.substring(last + 1));
			if (minVersion > 3) {
				return true;
			}
		} else if (android.os.Build.VERSION.SDK_INT > 19) {
			return true;
		}
		return false;
	}
	/* 冷风扇 */

	
	public enum CoolFanCommand {
		/**
		 * Each getInt returns a fresh twelve-element array of 0 and 1 values, the bit form
		 * makeData2IrData4LengFeng expects.
		 */
		OPEN_OR_CLOSE {
			@Override
			public int[] getInt() {
				int[] commandbt = { 1, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 1 };
				return commandbt;
			}
		},
		STALL {
			@Override
			public int[] getInt() {
				int[] commandbt = { 1, 1, 0, 1, 1, 0, 0, 0, 0, 1, 0, 0 };
				return commandbt;
			}
		},
		HUMIDIFICATION { // 加湿
			public int[] getInt() {
				int[] commandbt = { 1, 1, 0, 1, 1, 0, 0, 0, 0, 0, 1, 0 };
				return commandbt;
			}
		},
		SWING {
			@Override
			public int[] getInt() {
				int[] commandbt = { 1, 1, 0, 1, 1, 1, 0, 0, 0, 1, 1, 0 };
				return commandbt;
			}
		},
		TIMING {
			@Override
			public int[] getInt() {
				int[] commandbt = { 1, 1, 0, 1, 1, 0, 0, 0, 1, 0, 0, 0 };
				return commandbt;
			}
		},
		WIND_CLASS {
			@Override
			public int[] getInt() {
				int[] commandbt = { 1, 1, 0, 1, 1, 0, 0, 1, 0, 0, 0, 0 };
				return commandbt;
			}
		},
		ANION {
			@Override
			public int[] getInt() {
				int[] commandbt = { 1, 1, 0, 1, 1, 1, 0, 0, 0, 0, 1, 1 };
				return commandbt;
			}
		},
		AUTOMATIC {
			@Override
			public int[] getInt() {
				int[] commandbt = { 1, 1, 0, 1, 1, 0, 1, 0, 0, 0, 0, 0 };
				return commandbt;
			}
		};

		public abstract int[] getInt();
	}
	

	/**
	 * A null input returns null and an empty array returns an empty result. Any nonzero element
	 * counts as a 1. A twelve-element command gives 24 entries per pass, so 168 after seven
	 * passes.
	 */
	public int[] makeData2IrData4LengFeng(int[] ir_data) {
		List<Integer> ir_data_list = new ArrayList<Integer>();
		int[] ret_data;
		if (ir_data == null) {
			ret_data = null;
		} else {
			// 进行 7 遍，每遍最后一位后接 167
			int i, j;
			for (j = 0; j < 7; j++) {
				for (i = 0; i < ir_data.length; i++) {
					if (i != ir_data.length - 1) {
						// A 0 becomes a short then long entry (21, 42) and a 1 the reverse (42,
						// 21); the last bit keeps only its first entry before the gap.
						if (ir_data[i] == 0) {
							ir_data_list.add(new Integer(21));
							ir_data_list.add(new Integer(42));
						} else {
							ir_data_list.add(new Integer(42));
							ir_data_list.add(new Integer(21));
						}
					} else {
						if (ir_data[i] == 0) {
							ir_data_list.add(new Integer(21));
							ir_data_list.add(new Integer(167));
						} else {
							ir_data_list.add(new Integer(42));
							ir_data_list.add(new Integer(167));
						}
					}
				}
			}
			
			ret_data = new int[ir_data_list.size()];
			for (i = 0; i < ir_data_list.size(); i++)
				ret_data[i] = ir_data_list.get(i).intValue();
		}
		return ret_data;
	}
	
	// 按 38kHz 载波把各段毫秒时长换算为载波周期数
	public int[]  makeData2IrData(byte[] ir_data){
		ArrayList<Integer> ir_data_list = new ArrayList<Integer>();
		int[] ret_data;
		if (ir_data == null) {
			ret_data = null;
		} else {
			int i, j;
			int frequency = 38000;
			System.out.println(frequency);
			// Each duration rounds half up: 8.8 × 38 = 334.4 gives 334, 4.4 × 38 = 167.2 gives
			// 167, and 0.54 × 38 = 20.52 gives 21.
			int LeadCode1_int = (int) (8.8 * frequency / 1000.0);
			if (0.5 <= (8.8 * frequency / 1000.0 - LeadCode1_int))
				LeadCode1_int += 1;

			int LeadCode2_int = (int) (4.4 * frequency / 1000.0);
			if (0.5 <= (4.4 * frequency / 1000.0 - LeadCode2_int))
				LeadCode2_int += 1;

			int BitCode_Start_int = (int) (0.54 * frequency / 1000.0);
			if (0.5 <= (0.54 * frequency / 1000.0 - BitCode_Start_int))
				BitCode_Start_int += 1;

			int BitCode_End_int = (int) (0.54 * frequency / 1000.0);
			if (0.5 <= (0.54 * frequency / 1000.0 - BitCode_End_int))
				BitCode_End_int += 1;

			// Evaluates to 64, from 1.68 x 38 = 63.84.
			int BitCode_1_int = (int) (1.68 * frequency / 1000.0);
			if (0.5 <= (1.68 * frequency / 1000.0 - BitCode_1_int))
				BitCode_1_int += 1;

			// End_int is 198: 0.54 × 9.67 × 38 = 198.43 truncates to 198, and the following test
			// adds nothing.
			int End_int = (int) (0.54 * 9.67 * frequency / 1000.0);
			if (0.5 <= (0.54 * frequency / 1000.0 - End_int))
				End_int += 1;

			// A six-byte command becomes one frame: lead pair, 96 bit entries and a closing 21,
			// which makes 99 entries before padding.
			if (ir_data.length == 6) {
				ir_data_list.add(new Integer(LeadCode1_int));
				ir_data_list.add(new Integer(LeadCode2_int));
				for (i = 0; i < 6; i++) {
					for (j = 8; j > 0; j--) {
						// Bits go most significant first; a 1 is 21 then 64, and a 0 is 21 then
						// 21. Shifts stay within bit 7, so negative bytes read correctly.
						if (1 == ((ir_data[i] >> (j - 1)) & 1)) {
							ir_data_list.add(new Integer(BitCode_Start_int));
							ir_data_list.add(new Integer(BitCode_1_int));
						} else {
							ir_data_list.add(new Integer(BitCode_Start_int));
							ir_data_list.add(new Integer(BitCode_Start_int));
						}
					}
				}

				ir_data_list.add(new Integer(BitCode_End_int));

			} else if (ir_data.length == 18) {
				ir_data_list.add(new Integer(LeadCode1_int));
				ir_data_list.add(new Integer(LeadCode2_int));
				for (i = 0; i < 6; i++) {
					for (j = 8; j > 0; j--) {
						if (1 == ((ir_data[i] >> (j - 1)) & 1)) {
							ir_data_list.add(new Integer(BitCode_Start_int));
							ir_data_list.add(new Integer(BitCode_1_int));
						} else {
							ir_data_list.add(new Integer(BitCode_Start_int));
							ir_data_list.add(new Integer(BitCode_Start_int));
						}
					}
				}

				ir_data_list.add(new Integer(BitCode_End_int));
				ir_data_list.add(new Integer(End_int));

				ir_data_list.add(new Integer(LeadCode1_int));
				ir_data_list.add(new Integer(LeadCode2_int));
				for (i = 6; i < 12; i++) {
					for (j = 8; j > 0; j--) {
						if (1 == ((ir_data[i] >> (j - 1)) & 1)) {
							ir_data_list.add(new Integer(BitCode_Start_int));
							ir_data_list.add(new Integer(BitCode_1_int));
						} else {
							ir_data_list.add(new Integer(BitCode_Start_int));
							ir_data_list.add(new Integer(BitCode_Start_int));
						}
					}
				}

				ir_data_list.add(new Integer(BitCode_End_int));
				ir_data_list.add(new Integer(End_int));

				ir_data_list.add(new Integer(LeadCode1_int));
				ir_data_list.add(new Integer(LeadCode2_int));
				for (i = 12; i < 18; i++) {
					for (j = 8; j > 0; j--) {
						if (1 == ((ir_data[i] >> (j - 1)) & 1)) {
							ir_data_list.add(new Integer(BitCode_Start_int));
							ir_data_list.add(new Integer(BitCode_1_int));
						} else {
							ir_data_list.add(new Integer(BitCode_Start_int));
							ir_data_list.add(new Integer(BitCode_Start_int));
						}
					}
				}

				ir_data_list.add(new Integer(BitCode_End_int));

			} else {
				ir_data_list.add(new Integer(LeadCode1_int));
				ir_data_list.add(new Integer(LeadCode2_int));
				for (i = 0; i < 6; i++) {
					for (j = 8; j > 0; j--) {
						if (1 == ((ir_data[i] >> (j - 1)) & 1)) {
							ir_data_list.add(new Integer(BitCode_Start_int));
							ir_data_list.add(new Integer(BitCode_1_int));
						} else {
							ir_data_list.add(new Integer(BitCode_Start_int));
							ir_data_list.add(new Integer(BitCode_Start_int));
						}
					}
				}

				ir_data_list.add(new Integer(BitCode_End_int));
				ir_data_list.add(new Integer(End_int));

				ir_data_list.add(new Integer(LeadCode1_int));
				ir_data_list.add(new Integer(LeadCode2_int));
				for (i = 0; i < 6; i++) {
					for (j = 8; j > 0; j--) {
						if (1 == ((ir_data[i] >> (j - 1)) & 1)) {
							ir_data_list.add(new Integer(BitCode_Start_int));
							ir_data_list.add(new Integer(BitCode_1_int));
						} else {
							ir_data_list.add(new Integer(BitCode_Start_int));
							ir_data_list.add(new Integer(BitCode_Start_int));
						}
					}
				}

				// For twelve bytes a third frame of bytes 6-11 follows another gap, giving 299
				// entries padded to 300; a length such as 8 stops after the repeat with 199,
				// padded to 200.
				if (ir_data.length == 12) {
					ir_data_list.add(new Integer(BitCode_End_int));
					ir_data_list.add(new Integer(End_int));
					ir_data_list.add(new Integer(LeadCode1_int));
					ir_data_list.add(new Integer(LeadCode2_int));
					for (i = 6; i < 12; i++) {
						for (j = 8; j > 0; j--) {
							if (1 == ((ir_data[i] >> (j - 1)) & 1)) {
								ir_data_list.add(new Integer(BitCode_Start_int));
								ir_data_list.add(new Integer(BitCode_1_int));
							} else {
								ir_data_list.add(new Integer(BitCode_Start_int));
								ir_data_list.add(new Integer(BitCode_Start_int));
							}
						}
					}
				}
				ir_data_list.add(new Integer(BitCode_End_int));
			}

			// An odd count gets one more 21 so the entries stay in pairs; every branch above ends
			// on an odd count, so each result is padded.
			if (ir_data_list.size() % 2 == 1) {
				ir_data_list.add(new Integer(BitCode_Start_int));
			}

			ret_data = new int[ir_data_list.size()];
			for (i = 0; i < ir_data_list.size(); i++)
				ret_data[i] = ir_data_list.get(i).intValue();

		}
		return ret_data;
	
	}

}
