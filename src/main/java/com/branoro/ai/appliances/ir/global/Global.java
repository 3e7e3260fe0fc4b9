/*
 * Holds process-wide static values and decides from the phone's model name whether it appears in a
 * fixed list of IR-capable models.
 */
package com.branoro.ai.appliances.ir.global;

public class Global {
	//支持红外发射的手机型号
	private static final String[] hongWaiShouJiList = {"I9500","I9502","I959","I9508","I9505",
		"I9506","I9507","C101","G9006V","G9009D","G9008V","G9098","N900","N9005","N9009",
		"N9006","N9002","N9008S","N9008","N9008V","I9192","I9190","I9195","I9198","S720E",
		"802T","802W","802D","801E","MI 4LTE","MI 4C" };
	public final static int Fan_Version_Type1 = 111;
	public final static int Fan_Version_Type2 = 112;
	public static int deviceVersion;
	public static int compile = 0;
	public static  int add_type;
		
	/**
	 * 验证手机是否支持红外
	 * @return 是否支持
	 */
	public static boolean checkDeviceSupportInfrared(){    
		boolean check = false;
		// Uppercasing and trimming let a lowercase or padded model name match the uppercase
		// entries, and contains() accepts any model name that includes an entry.
		String deviceModel = android.os.Build.MODEL.toUpperCase().trim();
		for (String model : hongWaiShouJiList) {
			if(deviceModel.contains(model))
			{
				check = true;
				break;
			}
		}
		return check;
	}
}
