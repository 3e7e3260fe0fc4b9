/*
 * One-byte device-type codes, inherited by the header and body constant interfaces. Values above
 * 0x7F need a (byte) cast and become negative: (byte)0xFF is -1 and (byte)0xAC is -84. A type read
 * from a buffer as an unsigned int must therefore be masked with 0xFF, or cast to byte, before it
 * is compared with these.
 */
package com.branoro.ai.appliances.datas;

public interface IDataAppliances {
    /**
     * An unset byte field defaults to 0, which equals this code.
     */
    public static final byte DEVICE_TYPE_NONE = 0x00;
    /**
     * Only 0x10 and 0x14 fit a signed byte without a cast; every later code is 0xA1 or higher and
     * so negative as a byte.
     */
    public static final byte DEVICE_TYPE_PLUG = 0x10;
    public static final byte DEVICE_TYPE_CURTAIN = 0x14;

    public static final byte DEVICE_TYPE_APPLIANCES = (byte) 0xFF;

    public static final byte DEVICE_TYPE_FAN = (byte) 0xFA;

    public static final byte DEVICE_TYPE_WARMER = (byte) 0xFB; //暖风机

    public static final byte DEVICE_TYPE_HUMIDIFIER = (byte) 0xFD; //加湿器

    public static final byte DEVICE_TYPE_AIR_PURIFIER = (byte) 0xFC; //空气净化器

    public static final byte DEVICE_TYPE_AIR_CONDITION_FAN = (byte) 0xFE; //空气调节风扇

    public static final byte DEVICE_TYPE_AIR_PUMP_WATER_HEATER = (byte) 0xCD; //空气能热水器

    public static final byte DEVICE_TYPE_DEHUMIDIFIER = (byte) 0xA1; //除湿机

    public static final byte DEVICE_TYPE_AIR_CONDITIONING_SPI = (byte) 0xAB; //空调spi接口

    public static final byte DEVICE_TYPE_AIR_CONDITIONING_UART = (byte) 0xAC; //空调串口接口

    public static final byte DEVICE_TYPE_FRONT_LOADING_WASHING_MACHINE = (byte) 0xDB; //滚筒洗衣机

    public static final byte DEVICE_TYPE_VERTICAL_AUTOMATIC_WASHING_MACHINE = (byte) 0xDA; //波轮洗衣机

    public static final byte DEVICE_TYPE_DISH_WASHER = (byte) 0xE1; //洗碗机

    public static final byte DEVICE_TYPE_WATER_ENERGY_SYSTEM = (byte) 0xE4; //水能源系统

    public static final byte DEVICE_TYPE_WATER_FILTER = (byte) 0xED; //净水器

    public static final byte DEVICE_TYPE_SOYMILK_MAKER = (byte) 0xEF; //豆浆机


    public static final byte DEVICE_TYPE_ELECTRIC_WATER_HEATER = (byte) 0xE2; //蓄水式电热水器

    public static final byte DEVICE_TYPE_GAS_WATER_HEATER = (byte) 0xE3; //燃气热水器

    public static final byte DEVICE_TYPE_WIND_PIPE_MACHINE = (byte) 0xCC; //风管机

    /**
     * Shares 0xCC with DEVICE_TYPE_WIND_PIPE_MACHINE, so a 0xCC byte cannot tell the two apart,
     * and a switch cannot list both as case labels.
     */
    public static final byte DEVICE_TYPE_CENTRAL_AIR_CONDITIONING = (byte) 0xCC; //中央空调主机

    public static final byte DEVICE_TYPE_REFRIGERATOR = (byte) 0xCA; //冰箱

    public static final byte DEVICE_TYPE_ELECTRIC_COOKER = (byte) 0xEA; //电饭煲

    public static final byte DEVICE_TYPE_PRESSURE_COOKER = (byte) 0xEC; //电压力锅

    public static final byte DEVICE_TYPE_NDUCTION_COOKER = (byte) 0xEB; //电磁炉

    public static final byte DEVICE_TYPE_CLOTHES_DRYER = (byte) 0xDC; //干衣机

    public static final byte DEVICE_TYPE_GAS_FURNACE = (byte) 0xB7; //燃气炉

    public static final byte DEVICE_TYPE_RANGE_HOODS = (byte) 0xB6; //油烟机

    public static final byte DEVICE_TYPE_VACUUM_CLEANER = (byte) 0xB8; //吸尘器

    public static final byte DEVICE_TYPE_MULTIPLE_FURNACE = (byte) 0xB9; //多功能锅

    public static final byte DEVICE_TYPE_BIG_OVEN = (byte) 0xB1; //大烤箱

    public static final byte DEVICE_TYPE_MICROWAVES = (byte) 0xB0; //微波炉

    public static final byte DEVICE_TYPE_STERILIZER = (byte) 0xB3; //消毒柜

    public static final byte DEVICE_TYPE_SMALL_OVEN = (byte) 0xB4; //小烤箱

    public static final byte DEVICE_TYPE_STEAM = (byte) 0xB2; //蒸汽炉




}
