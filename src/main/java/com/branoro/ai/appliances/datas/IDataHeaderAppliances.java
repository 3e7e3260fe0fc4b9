/*
 * Short message-type codes for a protocol header. A reply type is its request type with the top
 * bit 0x8000 set: 0x68 becomes NET_CONFIG_WIFI_RESPONSE at 0x8068, and 0x87 becomes 0x8087. Since
 * 0x8000 overflows a signed short, every reply is negative; 0x8068, for instance, is -32664.
 * Compare received types with these constants rather than with positive int literals.
 */
package com.branoro.ai.appliances.datas;

public interface IDataHeaderAppliances extends IDataAppliances {
    //操作消息类型
    public static final short MSG_TYPE_ADDEND = (short) 0X8000;
    public static final short MSG_TYPE_SWITCH_WIFI_MODE = (short) 0x81;
    /**
     * Evaluated as the int 0x8020 and then cast, this is the 0x20 type with the top bit set, which
     * is -32736 as a short.
     */
    public static final short CLIENT_APPLIANCE_OPERATING_TDT_REQUEST = (short) (0x8000 | 0x20);

    public static final short MSG_TYPE_TERMINAL_INIT = 0x01;      //终端初始化
    public static final short MSG_TYPE_TERMINAL_BIND = 0x02;      //终端与设备绑定
    public static final short MSG_TYPE_TERMINAL_LOGIN_REQUEST = 0x03;       //终端登陆请求
    public static final short MSG_TYPE_HANDSSHAKE_WITH_SERVER = 0x05;
    public static final short MSG_TYPE_CONFIRM_ACTIVITION_CODE = 0x07;
    public static final short MSG_TYPE_STOP_TERMINAL_SERVICE = 0x06;        //终端和云通信终止

    public static final short MSG_TYPE_TERMINAL_LOGIN_AUTHENTICATION = 0x04;//登录认证请求
    public static final short MSG_TYPE_DEV_MANAGE = 0x10;//设备管理
    public static final short MSG_TYPE_WIFI_CONFIG = 0x68;//WIFI配置信息
    public static final short MSG_TYPE_NETWORK_CONFIG = 0x69;
    public static final short MSG_TYPE_CLIENT_TERMINAL_OPERATION = 0X30;//终端信息
    public static final short MSG_TYPE_SERVER_TERMINAL_OPERATION = 0X70;
    public static final short MSG_TYPE_CLIENT_DEV_OPERATION = 0X20;//设备信息
    public static final short MSG_TYPE_CLIENT_DEV_STATUS = 0X21;
    public static final short MSG_TYPE_SERVER_DEV_OPERATION = 0X60;

    public static final short MSG_TYPE_DEV_RUN_REPORT = 0X40;//运行参数上报
    public static final short MSG_TYPE_DEV_RUN_REPORT_NEED_RESP = 0X44;//终端需要应答的设备运行参数的上报


    public static final short MSG_TYPE_ROUTER = (short) 0x99;//路由器
    public static final short NET_CONFIG = (short) 0x8069;
    public static final short NET_CONFIG_WIFI_RESPONSE = (short) 0x8068;
    public static final short NET_SWITCH_WIFIMODE_RESPONSE = (short) 0x8081;
    /**
     * Equals NET_LAN_BROADCAST_RESPONSE (0x8092), so a received 0x8092 matches both names and a
     * switch cannot list both.
     */
    public static final short NET_LAN_ROUTER_RESPONSE = (short) 0x8092;
    public static final short NET_ASSIGN_DEV_ID_RESPONSE = (short) 0x8043;
    public static final short NET_LAN_BROADCAST_RESPONSE = (short) 0x8092;

    /**
     * _1 carries the top bit and _2 does not; both end in 0x7A.
     */
    public static final short NET_LAN_BROADCAST_RESPONSE_1 = (short) 0x807A;
    public static final short NET_LAN_BROADCAST_RESPONSE_2 = (short) 0x7A;
    public static final short MSG_TYPE_BROADCAST_IN_LOCAL_AREA_NETWORK = (short) 0x92;
    public static final short MSG_TYPE_ASSIGN_RF_ID = 0x42;
    public static final short MSG_TYPE_ASSIGN_DEV_ID = 0x43;



    /**
     * The (short) casts here and on 0x7B change nothing: both values fit in a short and stay
     * positive, at 176 and 123.
     */
    public static final short NET_LAN_ROUTER_REQUEST = (short) 0xb0;
    public static final short MSG_TYPE_HEART_BEAT = (short) 0x7B;


    /**
     * 此请求为获取设备当前的Wi-Fi固件版本信息
     */
    public static final short GET_WIFI_FIRMWARE_VERSION_REQUEST = (short) 0x87;

    /**
     * 此请求为通知设备给模组进行升级
     */
    public static final short UPGRADE_WIFI_FIRMWARE_REQUEST = (short) 0x88;

    /**
     * 此报文是返回模组的当前版本
     */
    public static final short GET_WIFI_FIRMWARE_VERSION_RESPONSE = (short) 0x8087;

    /**
     * 此报文是通知APP模组处于升级状态
     */
    public static final short UPGRADE_WIFI_FIRMWARE_RESPONSE = (short) 0x8088;
}
