package com.branoro.msmartsdk.common.datas;

/**
 * Message type and subtype codes. Interface fields are implicitly public static final.
 */
public interface IDataHeaderAppliances {

    //////////////////////////////////////////
    short MSG_TYPE_ADDEND = -32768;          // Subtype

    //////////////////////////////////////////
    //终端设备与服务器之间的消息类型
    short MSG_TYPE_TERMINAL_INIT = 1;                          //= 0x01,
    short MSG_TYPE_TERMINAL_BIND = (short)2;                   //= 0x02,
    short MSG_TYPE_TERMINAL_LOGIN_REQUEST = (short)3;          //"终端登录消息"
    short MSG_TYPE_TERMINAL_LOGIN_AUTHENTICATION = (short)4;   //服务器与终端相互认证
    short MSG_TYPE_HANDSSHAKE_WITH_SERVER = (short) 5;         //= 0x05,
    short MSG_TYPE_STOP_TERMINAL_SERVICE = (short)6;           //= 0x06,
    short MSG_TYPE_CONFIRM_ACTIVITION_CODE = (short)7;         //= 0x07,

    short MSG_TYPE_SERVER_TERMINAL_OPERATION = (short)0x70;

    short MSG_TYPE_CLIENT_TERMINAL_OPERATION = (short)0x30;


    //////////////////////////////////////////
    //终端设备与终端设备之间的消息类型

    //1.设备管理
    short MSG_TYPE_DEV_MANAGE = 0x10,                       //= 0x10,

    //2.网络配置
    //Wifi配置
    MSG_TYPE_WIFI_CONFIG = (short) 0x68,                       //= 0x68,
    //网络配置
    MSG_TYPE_NETWORK_CONFIG = (short) 0x69,                    //= 0x69,
    //promite信息接口(局域网内广播)
    MSG_TYPE_BROADCAST_IN_LOCAL_AREA_NETWORK = (short)0x92,    //= 0x92,
    // Wifi模组广播
    NET_LAN_BROADCAST_RESPONSE_1 = (short)0x807A,
    NET_LAN_BROADCAST_RESPONSE_2 = (short)0x7A,
    //广域网信息
    MSG_TYPE_ROUTER = (short)0x99,                             //= 0x99,
    //装置切换Wifi模式
    NET_SWITCH_WIFIMODE_RESPONSE = (short)0x8081,
    MSG_TYPE_SWITCH_WIFI_MODE = (short)0x81,


    //3.设备与设备(设备与手机)控制
    MSG_TYPE_CLIENT_DEV_OPERATION = (short)0x20,               //= 0x20,
    //4.手机汇报设备状态
    MSG_TYPE_CLIENT_DEV_STATUS = (short)0x21,                  //= 0x21,
    //5.设备与设备(服务器与设备)控制
    MSG_TYPE_SERVER_DEV_OPERATION = (short)0x60,               //= 0x60,
    //6.设备运行信息上报
    MSG_TYPE_DEV_RUN_REPORT = (short)0x40,                     //= 0x40,
    //7.设备运行信息上报(需要回复)
    MSG_TYPE_DEV_RUN_REPORT_NEED_RESP = (short)0x44,           //= 0x44,
    //8.为设备分配内部内码
    MSG_TYPE_ASSIGN_DEV_ID = (short)0x43,                      //= 0x43,
    //9.为设备分配无线地址
    MSG_TYPE_ASSIGN_RF_ID = (short)0x42,                       //= 0x42,

    //10.终端分配设备ID码
    NET_ASSIGN_DEV_ID_RESPONSE = (short)0x8043,                //= 0x43 + 0x8000

    //////////////////////////////////////////
    //终端设备与心跳之间的消息类型
    MSG_TYPE_HEART_BEAT = 0x7B,                                //= 0x7B,

    //////////////////////////////////////////
    //终端设备与网关之间的消息类型

    //配置Wi-Fi
    NET_CONFIG_WIFI_RESPONSE = (short)0x8068,                  //= 0x68 + 0x8000

    //配置网络
    NET_CONFIG = (short)0x8069,                                //= 0x69 + 0x8000

    //设备上报 device report
    NET_LAN_BROADCAST_RESPONSE = (short)0x8092,                //= 0x92 + 0x8000
    // router参数设置/router参数返回
    NET_LAN_ROUTER_REQUEST = (short)0xB0,                      //= 0xB0
    NET_LAN_ROUTER_RESPONSE = (short)0x8092,                   //= 0x92 + 0x8000

    /////////////////////////////////////////
    //终端与WIFI模块之间的消息类型码
    //获取WiFi固件版本号请求
    GET_WIFI_FIRMWARE_VERSION_REQUEST = (short) 0x87,

    //获取WiFi固件版本号响应
    GET_WIFI_FIRMWARE_VERSION_RESPONSE = (short)0x8087,

    //升级WiFi固件请求
    UPGRADE_WIFI_FIRMWARE_REQUEST = (short)0x88,

    //升级WiFi固件响应
    UPGRADE_WIFI_FIRMWARE_RESPONSE = (short)0x8088,

    //////////////////////////////////////////
    //Client 和 device 之间的消息类型，即 homeAppliance 透传操作机器时的消息类型码
    CLIENT_APPLIANCE_OPERATING_TDT_REQUEST = (short)0x8020,

    //重启WiFi模组
    NET_WIFI_REBOOT_REQUEST = (short)0x82,
    NET_WIFI_REBOOT_RESPONSE = (short)0x8082;
}
