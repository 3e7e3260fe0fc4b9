/*
 * Holds a connected-device count and a connection status byte; the constructor sets command type
 * 124.
 */
package com.branoro.ai.appliances.datas;

/** 设备-上报设备与网关连接状态响应  */
public class DataBodyDevReportConnectionStatusResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = 1444297647127554526L;

    /** 连接中设备个数 */
    public byte connectionCount;

    /** 设备连接状态 */
    public byte connectionStatus;

    public DataBodyDevReportConnectionStatusResponse() {
        mCommandType = 124;
    }
}
