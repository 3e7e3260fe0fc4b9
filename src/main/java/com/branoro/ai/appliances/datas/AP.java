package com.branoro.ai.appliances.datas;

/**
 * AP 信息: 1字节:SSID NAME 长度   N字节:名称  1字节:加密方式
 *
 */
public class AP {
    public byte apNameLength;
    public byte[] ssidName;
    public byte encryptMode;
}
