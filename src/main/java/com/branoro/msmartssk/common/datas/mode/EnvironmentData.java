/*
 * Holds one environment reading as a parameter code plus a string value, with its source device.
 * Also defines the parameter codes and derives preference key names from them. getDisplayStr maps
 * a code to a short label. Air codes are written in hex, 0x64 to 0x69, which is 100 to 105
 * decimal. Water codes run 200 to 204, and light intensity is 400.
 */
package com.branoro.msmartssk.common.datas.mode;

import java.io.Serializable;

public class EnvironmentData implements Serializable{
	public final static String ACTION_NEW_ENVIRONMENT_DATA = "intent.action.new.environmentData";

	public int paramCode;
	public String paramValue;
	public byte assistantCode;
	public long sourceDevId;
	public String sourceDevName;
	
	public static final String DARK_VALUE = "800";
	public static final String LIGHT_VALUE = "850";

	public static final int PARAM_CODE_AIR_TEMPERATURE = 0x64;
	public static final int PARAM_CODE_AIR_PM25 = 0x65;
	public static final int PARAM_CODE_AIR_HUMIDITY = 0x66;
	public static final int PARAM_CODE_AIR_PRESSURE = 0x67;
	public static final int PARAM_CODE_AIR_TVOC = 0x68;
	public static final int PARAM_CODE_AIR_QUALITY_LEVEL = 0x69;
	
	public static final int PARAM_CODE_WATER_TEMPERATURE = 200;
	public static final int PARAM_CODE_WATER_PH = 201;
	public static final int PARAM_CODE_WATER_DESSOLED_OXYGEN = 202;
	public static final int PARAM_CODE_WATER_CONDUCTANCE = 203;
	public static final int PARAM_CODE_WATER_OXIDATION_REDUCTION_PETENTIAL = 204;
	public static final int PARAM_CODE_LIGHT_INTENSITY = 400;

	public final static String PREF_FILENAME_ENVIRONMENT = "prefFilenameEnvironment";
	public final static String PREF_KEY_SN_SUFFIX = "_SN";
	/**
	 * Concatenating an int with a String uses decimal, so 0x64 gives the key "100_SN", not
	 * "64_SN". The air quality level code has no key of its own.
	 */
	public final static String PREF_KEY_DEF_AIR_TEMPERATURE_SN = PARAM_CODE_AIR_TEMPERATURE + PREF_KEY_SN_SUFFIX;
	public final static String PREF_KEY_DEF_AIR_PM25_SN = PARAM_CODE_AIR_PM25 + PREF_KEY_SN_SUFFIX;
	public final static String PREF_KEY_DEF_AIR_HUMIDITY_SN = PARAM_CODE_AIR_HUMIDITY + PREF_KEY_SN_SUFFIX;
	public final static String PREF_KEY_DEF_AIR_PRESSURE_SN = PARAM_CODE_AIR_PRESSURE + PREF_KEY_SN_SUFFIX;
	public final static String PREF_KEY_DEF_AIR_TVOC_SN = PARAM_CODE_AIR_TVOC + PREF_KEY_SN_SUFFIX;
	
	public final static String PREF_KEY_DEF_WATER_TEMPERATURE_SN = PARAM_CODE_WATER_TEMPERATURE + PREF_KEY_SN_SUFFIX;
	public final static String PREF_KEY_DEF_WATER_PH_SN = PARAM_CODE_WATER_PH + PREF_KEY_SN_SUFFIX;
	public final static String PREF_KEY_DEF_WATER_DESSOLED_OXYGEN_SN = PARAM_CODE_WATER_DESSOLED_OXYGEN + PREF_KEY_SN_SUFFIX;
	public final static String PREF_KEY_DEF_WATER_CONDUCTANCE_SN = PARAM_CODE_WATER_CONDUCTANCE + PREF_KEY_SN_SUFFIX;
	public final static String PREF_KEY_DEF_WATER_OXIDATION_REDUCTION_SN = PARAM_CODE_WATER_OXIDATION_REDUCTION_PETENTIAL + PREF_KEY_SN_SUFFIX;
		
	public final static String PREF_KEY_DEF_LIGNT_INTENSITY_SN = PARAM_CODE_LIGHT_INTENSITY + PREF_KEY_SN_SUFFIX;
	
	/**
	 * Codes not listed return an empty string, not null. Air and water temperature both give "T",
	 * so a label cannot be mapped back to a single code.
	 */
	public static String getDisplayStr(int paramCode){
		String displayStr = "";
		switch (paramCode){
		case PARAM_CODE_AIR_TEMPERATURE:
			displayStr = "T";
			break;
		case PARAM_CODE_AIR_PM25:
			displayStr = "PM2.5";
			break;
		case PARAM_CODE_AIR_HUMIDITY:
			displayStr = "H";
			break;
		case PARAM_CODE_AIR_PRESSURE:
			displayStr = "P";
			break;
		case PARAM_CODE_AIR_TVOC:
			displayStr = "TVOC";
			break;
		case PARAM_CODE_AIR_QUALITY_LEVEL:
			displayStr = "AIR_LEVEL";
			break;
			
		case PARAM_CODE_WATER_TEMPERATURE:
			displayStr = "T";
			break;
		case PARAM_CODE_WATER_PH:
			displayStr = "PH";
			break;
		case PARAM_CODE_WATER_DESSOLED_OXYGEN:
			displayStr = "OXYGEN";
			break;
		case PARAM_CODE_WATER_CONDUCTANCE:
			displayStr = "CONDUCTANCE";
			break;
		case PARAM_CODE_WATER_OXIDATION_REDUCTION_PETENTIAL:
			displayStr = "OXI_RED";
			break;
			
		case PARAM_CODE_LIGHT_INTENSITY:
			displayStr = "LIGHT";
			break;
		}
		return displayStr;
	}
}
