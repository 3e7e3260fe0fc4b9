package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.ai.appliances.models.TypeManager;
import com.branoro.ai.appliances.utility.Util;

/** Names of app (appliance) types for lists, from the type table; the type code when it has none. */
public class AppNameResolver {

	public static String getName(Context context, String type) {
		String name = TypeManager.getTypeName(type);
		return TextUtils.isEmpty(name) ? type : name;
	}

	/** The type name of an appliance access point's SSID ("midea_ac_...": type 0xAC), or the SSID. */
	public static String getDeviceName(Context context, String ssid) {
		String name = TypeManager.getTypeName("0x" + Util.byteToHexString(Util.getDeviceType(ssid)));
		return TextUtils.isEmpty(name) ? ssid : name;
	}
}
