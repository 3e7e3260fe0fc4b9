/*
 * Lists one-byte device type codes as constants, each labelled by its own comment. A code of this
 * kind is what ExDataDevice.deviceType holds, and sendDataMessage copies it into every outgoing
 * UART frame, so the value here must match the byte a device expects.
 */
package com.branoro.msmartssk.common.datas.device;

/**
 * Java bytes are signed, so codes above 0x7F are written as negative literals: -0x54 is stored as
 * unsigned 0xAC, the same value MideaAirConditioner assigns with (byte) 0xAC, and -0x02 is 0xFE,
 * the value MideaAirConditionerFans assigns; -1 is 0xFF.
 */
public final class DeviceTypeCode {
	/**
	 * 所有的设备类型
	 */
	public static final byte MIDEA_ALL_TYPE = -1;
	/**
	 * 万能插座
	 */
	public static final byte MIDEA_PLUG = 0x10;
	/**
	 * 智能遥控器
	 */
	public static final byte MIDEA_REMOTE_CONTROLLER = 0x11;
	/**
	 * 空调盒
	 */
	public static final byte MIDEA_AIR_BOX = 0x12;
	/**
	 * Codes from 0x10 to 0x7F are written as positive hex and read the same whether treated as
	 * signed or unsigned.
	 */
	public static final byte MIDEA_LIGHT = 0x13;
	/**
	 * 窗帘
	 */
	public static final byte MIDEA_CURTAIN = 0x14;

	/**
	 * 空气龙头
	 */
	public static final byte MIDEA_MBOX = 0x1B;

	/**
	 * 水机
	 */
	public static final byte MIDEA_WATER_PURIFIER = -0x13;

	/**
	 * 大豆机
	 */
	public static final byte MIDEA_SOYBEAN_MACHINE = -0x11;

	/**
	 * 电磁炉
	 */
	public static final byte MIDEA_INDUCTION_COOKER = -0x15;

	/**
	 * 电压力锅
	 */
	public static final byte MIDEA_PRESSURE_COOKER = -0x14;

	/**
	 * 电饭煲
	 */
	public static final byte MIDEA_RICE_COOKER = -0x16;

	/**
	 * 空气净化器
	 */
	public static final byte MIDEA_AIR_PURIFIER = -0x04;

	/**
	 * 美的电风扇
	 */
	public static final byte MIDEA_ELECTRIC_FAN = -0x06;

	/**
	 * 电取暖器
	 */
	public static final byte MIDEA_HEATER = -0x05;

	/**
	 * 美的空气加湿器
	 */
	public static final byte MIDEA_HUMIDIFIER = -0x03;

	/**
	 * MDV空调
	 */
	public static final byte MIDEA_MDV = -0x34;

	/**
	 * 空气能热水器
	 */
	public static final byte MIDEA_AIR_WATER_HEATER = -0x33;

	/**
	 * 空气除湿机
	 */
	public static final byte MIDEA_AIR_DRYER = -0x5F;

	/**
	 * 空调
	 */
	public static final byte MIDEA_AIR_CONDITIONER = -0x54;

	/**
	 * 空调风扇
	 */
	public static final byte MIDEA_AIR_CONDITIONER_FANS = -0x02;

	/**
	 * 电热水器
	 */
	public static final byte MIDEA_ELECTRIC_WATER_HEATER = -0x1e;

	/**
	 * 燃气热水器
	 */
	public static final byte MIDEA_GAS_WATER_HEATER = -0x1d;

	/**
	 * 洗碗机
	 */
	public static final byte MIDEA_DISH_WASHER = -0x1f;

	/**
	 * 美的洗衣机
	 */
	public static final byte MIDEA_WASH_MACHINE = -0x26;

	/**
	 * 美的滚筒洗衣机
	 */
	public static final byte MIDEA_DURM_WASHER = -0x25;

	/**
	 * 美的烤炉
	 */
	public static final byte MIDEA_OVEN = -0x4F;

	/**
	 * 微波炉
	 */
	public static final byte MIDEA_MICROWAVE_OVEN = -0x50;

	/**
	 * 蒸汽消毒柜
	 */
	public static final byte MIDEA_STERILIZER = -0x4D;

	/**
	 * 多士炉
	 */
	public static final byte MIDEA_TOSTER = -0x4C;

	/**
	 * 油烟机
	 */
	public static final byte MIDEA_HOOD = -0x4A;

	/**
	 * 电吸尘器
	 */
	public static final byte MIDEA_VACUUM_CLEANER = -0x48;

	/**
	 * 电泳式电磁炉
	 */
	public static final byte MIDEA_INDUCTION = -0x47;

	/**
	 * 电泳式电陶炉
	 */
	public static final byte MIDEA_HOB = -0x49;

	/**
	 * 干衣机
	 */
	public static final byte MIDEA_CLOTHES_DRYER = -0x24;

	/**
	 * 蒸汽炉
	 */
	public static final byte MIDEA_STEAMER = -0x4E;

	/**
	 * 冰箱
	 */
	public static final byte MIDEA_REFRIGERATOR = -0x36;

}
