/*
 * Response type for command 0x7F that holds the Wi-Fi chip, SDK, UART and media versions, a major
 * version, and a release year, month and day.
 */
package com.branoro.ai.appliances.datas;

/**
 * Setting:获取wifi模块版本协议包
 */
public class DataBodyDevGetWifiVerResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = -6080735897697692249L;
    public byte chip;
    public byte wifiSdkVer;
    public byte uartVer;
    public byte mediaVer;
    public short majorVer;
    public short releaseYear;
    public byte releaseMonth;
    public byte releaseDay;

    public DataBodyDevGetWifiVerResponse() {

        this.mCommandType = 0x7F;
    }
}
