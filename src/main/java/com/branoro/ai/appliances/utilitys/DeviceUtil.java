/*
 * Maps two-character device type codes to localized device names taken from string resources. It
 * also builds a display name from a network SSID by reading the code at fixed positions and
 * appending the rest of the SSID. findDevName calls getDevNameByCode for every code except "00",
 * which it maps to the all-types string itself.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;

import com.branoro.ai.appliances.R;

public class DeviceUtil {

	/**
	 * 根据设备编码找到设备名称
	 */
	public static String getDevNameByCode (Context cxt, String devCode) {
		// Every branch below assigns a string resource, so for non-null input the method does not
		// return null.
		String deviceName = null;
		//判断是否是以0x或0X开头
		if (devCode.length() > 2) {
			// The prefix is stripped only when the code is longer than two characters. So "0xAC"
			// becomes "AC", while a bare "0x" stays as it is and falls through to the default
			// name.
			if (devCode.startsWith("0x") || devCode.startsWith("0X")) {
				devCode = devCode.substring(2);
			}
		}
		
		// All comparisons ignore case, so "ac", "Ac" and "AC" give the same name.
		if (devCode.equalsIgnoreCase("AC")) {
			deviceName = cxt.getString(R.string.midea_air_conditioner);//空调
		} else if (devCode.equalsIgnoreCase("B0")){
			deviceName = cxt.getString(R.string.midea_microwave_oven);//微波炉
		} else if (devCode.equalsIgnoreCase("B1")){
			deviceName = cxt.getString(R.string.midea_big_oven);//电烤箱
		} else if (devCode.equalsIgnoreCase("B2")){
			deviceName = cxt.getString(R.string.midea_steamer);//蒸汽炉
		} else if (devCode.equalsIgnoreCase("B3")){
			deviceName = cxt.getString(R.string.midea_sterilizer);//消毒柜
		} else if (devCode.equalsIgnoreCase("B4")){
			deviceName = cxt.getString(R.string.midea_small_oven);//小烤箱
		} else if (devCode.equalsIgnoreCase("B6")){
			deviceName = cxt.getString(R.string.midea_smoke_ventilator);//抽油烟机
		} else if (devCode.equalsIgnoreCase("B7")){
			deviceName = cxt.getString(R.string.midea_gas_furnace);//燃气灶
		} else if (devCode.equalsIgnoreCase("B8")){
			deviceName = cxt.getString(R.string.midea_vacuum_cleaner);//吸尘器
		} else if (devCode.equalsIgnoreCase("B9")){
			deviceName = cxt.getString(R.string.midea_long_furnace);//长嘴磁炉
		} else if (devCode.equalsIgnoreCase("CA")){
			deviceName = cxt.getString(R.string.midea_fridge);//冰箱
		} else if (devCode.equalsIgnoreCase("DA")){
			deviceName = cxt.getString(R.string.midea_pulsator_washer);//波轮洗衣机
		} else if (devCode.equalsIgnoreCase("DB")){
			deviceName = cxt.getString(R.string.midea_durm_washer);//滚筒洗衣机
		} else if (devCode.equalsIgnoreCase("DC")){
			deviceName = cxt.getString(R.string.midea_clothes_dryer);//干衣机
		} else if (devCode.equalsIgnoreCase("EA")){
			deviceName = cxt.getString(R.string.midea_rice_cooker);//电饭锅
		} else if (devCode.equalsIgnoreCase("EB")){
			deviceName = cxt.getString(R.string.midea_electromagnetic_furnace);//电磁炉
		} else if (devCode.equalsIgnoreCase("EC")){
			deviceName = cxt.getString(R.string.midea_pressure_cooker);//压力煲
		} else if (devCode.equalsIgnoreCase("ED")){
			deviceName = cxt.getString(R.string.midea_water_purifier);//净水器
		} else if (devCode.equalsIgnoreCase("EF")){
			deviceName = cxt.getString(R.string.midea_soymilker);//豆浆机
		} else if (devCode.equalsIgnoreCase("E1")){
			deviceName = cxt.getString(R.string.midea_dish_washer);//洗碗机
		} else if (devCode.equalsIgnoreCase("E2")){
			deviceName = cxt.getString(R.string.midea_electric_water_heater);//电热水器
		} else if (devCode.equalsIgnoreCase("E3")){
			deviceName = cxt.getString(R.string.midea_gas_water_heater);//燃气热水器
		} else if (devCode.equalsIgnoreCase("FA")){
			deviceName = cxt.getString(R.string.midea_electric_fan);//电风扇
		} else if (devCode.equalsIgnoreCase("FB")){
			deviceName = cxt.getString(R.string.midea_heater);//取暖器
		} else if (devCode.equalsIgnoreCase("FC")){
			deviceName = cxt.getString(R.string.midea_purifier);//空气净化器
		} else if (devCode.equalsIgnoreCase("FD")){
			deviceName = cxt.getString(R.string.midea_humidifier);//加湿器
		} else if (devCode.equalsIgnoreCase("FE")){
			deviceName = cxt.getString(R.string.midea_air_conditioner_fans );//空调风扇
		} else if (devCode.equalsIgnoreCase("CC")){
			deviceName = cxt.getString(R.string.midea_wind_pipe_machine);//风管机
		} else if (devCode.equalsIgnoreCase("CD")){
			deviceName = cxt.getString(R.string.midea_air_energy_heater);//空气能热水器
		} 
		else if(devCode.equalsIgnoreCase("10")){
			deviceName=cxt.getString(R.string.midea_outlet);
		}
		else if(devCode.equalsIgnoreCase("14")){
			deviceName=cxt.getString(R.string.midea_curtain);
		}
		 else if (devCode.equalsIgnoreCase("A1")){
			deviceName = cxt.getString(R.string.midea_dehumidifier);//除湿机
		} else if (devCode.equalsIgnoreCase("00")) {
			deviceName = cxt.getString(R.string.midea_main);//主机
			
		}
		else {
			// Any code not listed gets the all-types name rather than null, including an empty
			// string or a longer one.
			deviceName = cxt.getString(R.string.midea_all_type);//全部型号
		}
		
		return deviceName.toString();
	}
	
	/**
	 * 根据SSID找到设备名称
	 */
	public static String findDevName(Context cxt, String SSID) {
		// A null SSID yields null instead of a name.
		if (SSID == null) {
			return null;
		}
		
		String devNameStr = null;
		StringBuilder deviceStr = null;
		
		// The SSID must have at least 9 characters, or substring throws
		// StringIndexOutOfBoundsException. The character at index 8 is skipped. For
		// "abcdefAC_1234" the code is "AC" and the suffix is "1234".
		String devCode = SSID.substring(6, 8);//第7~8个字符代表设备的编码
		String devLastName = SSID.substring(9);//第10个开始的字符是设备名称 
			
		// The suffix is appended directly after the type name, with no separator added between
		// them.
		if (devCode.equalsIgnoreCase("00")) {
			//全部型号
			deviceStr = new StringBuilder(cxt.getString(R.string.midea_all_type)).append(devLastName);
		} else {
			//具体型号
			deviceStr = new StringBuilder(getDevNameByCode(cxt, devCode)).append(devLastName);
		}
		
		devNameStr = deviceStr.toString();
		
		return devNameStr;
	}
}
