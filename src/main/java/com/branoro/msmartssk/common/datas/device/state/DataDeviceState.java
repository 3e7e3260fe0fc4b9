/*
 * Serves as the base state for data devices, holding the shared message fields (data type, request
 * type, device type, device id, message id and a cache flag) and default hooks that subclasses
 * override. getBytes, fromBytes, compare and assemblyUart are placeholders here that return null,
 * do nothing, or give FLAG_COMPARE_UNKNOWN, so each device's state subclass supplies the real
 * frame layout.
 */
package com.branoro.msmartssk.common.datas.device.state;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DataDeviceState implements Serializable {
    /**
     * 数据标志，用于发送数据，包括控制设备状态，标定设备冰箱时间，和查询设备状态
     */
    protected int dataType;
    /**
     * 控制设备状态，下同
     */
    public static final int DATA_TYPE_CONTROL_RESPONSE = 2;
    /**
     * 查询数据
     */
    public static final int DATA_TYPE_QUERY_RESPONSE = 3;
    /**
     * 数据主动上报
     */
    public static final int DATA_TYPE_AUTO_REPORT = 4;
    /**
     * 数据心跳报文
     */
    public static final int DATA_TYPE_EXCEPTION_REPORT = 5;
    /**
     * 标志要查询整机状态还是就只查询单个状态
     */
    protected int requestType;
    /**
     * These are the values for requestType; a subclass constructor picks one, as the fan state
     * sets REQUEST_TYPE_FULL.
     */
    public static final int REQUEST_TYPE_FULL = 100;
    public static final int REQUEST_TYPE_SINGLE = 101;

    /**
     * 标志数据设备厂商信息
     */
    protected byte deviceType;

    /**
     * json数据等，数据主动上报
     */
    public static final int DATA_TYPE_REQUEST = 21;

    protected String deviceId;

    protected int messageId;

    /**
     * 本地数据,主要给平板等使用
     */
    private boolean cache;

    /**
     * @方法说明:将设备状态转换成byte格式传到下位机
     * @返回值: byte[]
     */
    public byte[] getBytes() {
        // Device setters index into this array directly, so a state subclass they use must
        // override this and return a frame long enough for the positions they write.
        return null;
    }

    public int compare(DataDeviceState deviceState) {
        return FLAG_COMPARE_UNKNOWN;
    }

    public static final int FLAG_COMPARE_FIT = 0x00;
    public static final int FLAG_COMPARE_UNFIT = 0x01;
    public static final int FLAG_COMPARE_UNKNOWN = 0x02;

    /**
     * @方法说明: 查询设备状态报文，若检查设备状态则返回查询 有需求请重写
     * @返回值: byte[]
     */
    public static byte[] getQueryMessage() {
        // Being static, this can only be hidden, not overridden, so callers must name the
        // subclass, as in MideaSoybeanMachineState.getQueryMessage(), to get its version.
        return new byte[1];
    }

    /**
     * 从uart message解析出设备状态
     * 
     * @param message
     */
    public void fromBytes(byte[] message, int dataType) {

    }

    public int getRequestType() {
        return requestType;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * 将控制等命令转换为uart命令
     * 
     * @param uartMsgBody
     * @return
     */
    public byte[] assemblyUart(List<Map<String, Object>> uartMsgBody) {
        return null;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }
}
