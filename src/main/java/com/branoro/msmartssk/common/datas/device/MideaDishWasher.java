/*
 * Sends dishwasher commands as fixed 5-byte bodies with message type 2. Byte 0 carries a command
 * code and the following bytes carry the value. No state is parsed or reused, so every call builds
 * a new zero-filled array and the untouched bytes go out as 0. The codes are 0x00 power, 0x01
 * appointment, 0x02 program, 0x03 extra, 0x04 area, 0x05 or 0x06 work status, and 0x07 lock.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaDishWasherState;

import java.util.Map;

/**
 * 洗碗机设备类定义
 *
 */

public class MideaDishWasher extends ExDataDevice {

    public MideaDishWasher() {
        super();
        deviceType = -31;
        state = new MideaDishWasherState();
    }

    /**
     * After super(map), deviceType is fixed to -31 and state to a fresh default.
     */
    public MideaDishWasher(Map<String, Object> map) {
        super(map);
        deviceType = -31;
        state = new MideaDishWasherState();
    }

    /**
     * 设置洗碗机电源
     *
     * @param power 电源值
     */
    public void setPower(byte power) {
        // A new Java byte array is zero-filled, so bytes 2–4 are sent as 0 and the command code
        // 0x00 is written explicitly only for clarity.
        byte[] uartMsgBody = new byte[5];
        uartMsgBody[0] = 0x00;
        uartMsgBody[1] = power;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置洗碗机程序
     *
     * @param program 程序值
     */
    public void setProgram(byte program) {
        byte[] uartMsgBody = new byte[5];
        uartMsgBody[0] = 0x02;
        uartMsgBody[1] = program;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置洗碗机预约
     *
     * @param hour    小时
     * @param minutes 分钟
     */
    public void setAppointment(byte hour, byte minutes) {
        byte[] uartMsgBody = new byte[5];
        uartMsgBody[0] = 0x01;
        // Appointment is the only command using two value bytes: hour in byte 1 and minutes in
        // byte 2. For example, 7 and 30 give {0x01, 7, 30, 0, 0}.
        uartMsgBody[1] = hour;
        uartMsgBody[2] = minutes;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置洗碗机附加功能
     *
     * @param extra 附加功能值
     */
    public void setExtra(byte extra) {
        byte[] uartMsgBody = new byte[5];
        uartMsgBody[0] = 0x03;
        uartMsgBody[1] = extra;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置洗碗机洗涤面积
     *
     * @param area 面积
     */
    public void setArea(byte area) {
        byte[] uartMsgBody = new byte[5];
        uartMsgBody[0] = 0x04;
        uartMsgBody[1] = area;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置洗碗机工作状态
     *
     * @param workStatus 工作状态
     */
    public void setWorkStatus(byte workStatus) {
        byte[] uartMsgBody = new byte[5];
        // 工作状态为2时使用单独的指令码，不带状态值
        if (workStatus == (byte) 0x02) {
            // Byte 1 stays 0 here, so workStatus 2 produces {0x06, 0, 0, 0, 0}, while any other
            // value v produces {0x05, v, 0, 0, 0}.
            uartMsgBody[0] = 0x06;
        } else {
            uartMsgBody[0] = 0x05;
            uartMsgBody[1] = workStatus;
        }
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置洗碗机门锁
     *
     * @param lock 门锁状态
     */
    public void setLock(byte lock) {
        byte[] uartMsgBody = new byte[5];
        uartMsgBody[0] = 0x07;
        uartMsgBody[1] = lock;
        sendDataMessage((byte) 2, uartMsgBody);

    }
}
