/*
 * Caches the state of a drum washer decoded from incoming frames and builds 20-byte write bodies
 * from it. fromBytes fills the fields from a status frame; setPower, setProgram, setLock and
 * setWorkStatus each replace msgBody with a fresh body of 0xFF bytes, code 2 in byte 0, and their
 * value at the same offset fromBytes reads it from, and getBytes hands that body out. The other
 * setters only update cached fields, which reach the device when setWorkStatus copies them into
 * its body, so they must be called before it.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * 滚筒洗衣机状态
 *
 */
public class MideaDurmWasherState extends DataDeviceState {
    public final static byte POWER_OFF = 0;
    public final static byte POWER_ON = 1;

    //运行模式
    public final static byte WORK_STATUS_IDLE = 0;
    public final static byte WORK_STATUS_STANDBY = 1;
    public final static byte WORK_STATUS_START = 2;
    public final static byte WORK_STATUS_PAUSE = 3;

    public final static byte KEY_PAUSE = 0;
    public final static byte KEY_START = 1;

    //童锁
    public final static byte LOCK_OFF = 0;
    public final static byte LOCK_ON = 32;

    //程序
    public final static byte PROGRAM_COTTON = 0;
    public final static byte PROGRAM_ECO = 1;
    public final static byte PROGRAM_FAST_WASH = 2;
    public final static byte PROGRAM_MIXED_WASH = 3;
    public final static byte PROGRAM_WOOL = 5;
    public final static byte PROGRAM_SPORT_CLOTHES = 8;
    public final static byte PROGRAM_SIMPLE_SELF_PURIFICATION = 7;
    public final static byte PROGRAM_SINGLE_DEHYTRATION = 9;
    public final static byte PROGRAM_RINSING_DEHYDRATION = 10;
    public final static byte PROGRAM_BIG = 11;
    public final static byte PROGRAM_BABY_CLOTHERS = 12;
    public final static byte PROGRAM_DOWN_JACKET = 15;
    public final static byte PROGRAM_COLOR = 16;
    public final static byte PROGRAM_INTELLIGENT = 17;
    public final static byte PROGRAM_QUICK_WASH = 18;
    public final static byte PROGRAM_SHIRT = 28;

    //水位
    public final static byte WATER_LEVEL_AUTO = 5;

    //浸泡次数
    public final static byte SOAK_COUNT_1 = 1;
    public final static byte SOAK_COUNT_2 = 2;
    public final static byte SOAK_COUNT_3 = 3;
    public final static byte SOAK_COUNT_4 = 4;

    //温度
    public final static byte TEMPERATURE_COLD_WATER = 1;
    public final static byte TEMPERATURE_20 = 2;
    public final static byte TEMPERATURE_30 = 3;
    public final static byte TEMPERATURE_40 = 4;
    public final static byte TEMPERATURE_60 = 5;
    public final static byte TEMPERATURE_95 = 6;

    //脱水速度
    public final static byte DEHYDRATION_SPEED_NONE = 0;
    public final static byte DEHYDRATION_SPEED_600 = 2;
    public final static byte DEHYDRATION_SPEED_800 = 3;
    public final static byte DEHYDRATION_SPEED_1000 = 4;
    public final static byte DEHYDRATION_SPEED_1400 = 6;

    /**
     * Null until one of the body-building setters runs; each such call discards the previous body.
     */
    private byte[] msgBody;
    private byte power;
    private byte workStatus;//0空闲，1待机，2，工作，3暂停
    private byte mode;
    private byte program;
    private byte waterLevel;
    private byte soakCount;
    private byte temperature;
    private byte dehydrationSpeed;
    private byte dehydrationMin;
    private byte lock;

    public byte getPower() {
        return power;
    }

    /**
     * Only byte 1 is set, so every other setting in the body stays 0xFF.
     */
    public void setPower(byte power) {
        this.msgBody=new byte[20];
        for (int i=0;i<msgBody.length;i++){
            msgBody[i]=-1;
        }
        msgBody[0]=2;
        msgBody[1] = power;
        this.power = power;
    }

    public byte getWorkStatus() {
        return workStatus;
    }

    /**
     * Copies program, water level, soak count, temperature, dehydration speed and minutes, and
     * lock from the cached fields, so the whole setting set goes out with the new work status;
     * soak count goes to the high nibble, e.g. 3 becomes 0x30, mirroring fromBytes.
     */
    public void setWorkStatus(byte workStatus) {
        this.msgBody=new byte[20];
        for (int i=0;i<msgBody.length;i++){
            msgBody[i]=-1;
        }
        this.msgBody[0]=2;
        msgBody[2] = workStatus;
        msgBody[4]=program;
        msgBody[5]=waterLevel;
        msgBody[6]=(byte)(soakCount<<4);
        msgBody[7]=temperature;
        msgBody[8]=dehydrationSpeed;
        msgBody[10]=dehydrationMin;
        msgBody[13]=lock;
        this.workStatus = workStatus;
    }

    public byte getMode() {
            return mode;
    }

    public byte getProgram() {
        return program;
    }
    public byte getDehydrationSpeed() {
        return dehydrationSpeed;
    }

    /**
     * Changes only the cached value; it is sent with the next setWorkStatus body.
     */
    public void setDehydrationSpeed(byte value) {
            this.dehydrationSpeed = value;
    }

    /**
     * Sends only the program in byte 4.
     */
    public void setProgram(byte value) {
        this.msgBody=new byte[20];
        for (int i=0;i<msgBody.length;i++){
            msgBody[i]=-1;
        }
        this.msgBody[0]=2;
        msgBody[4] = value;
        this.program = value;
    }

    public byte getWaterLevel()  {
        return waterLevel;
    }

    public void setWaterLevel(byte value)  {
            this.waterLevel = value;
    }

    public byte getSoakCount()  {
        return soakCount;
    }

    public void setSoakCount(byte value)  {
            this.soakCount = value;
    }

    public byte getTemperature() {
        return temperature;
    }

    /**
     * Clamps to 1..6 (TEMPERATURE_COLD_WATER to TEMPERATURE_95), e.g. 0 becomes 1 and 9 becomes 6;
     * like the other cache-only setters it is sent by setWorkStatus.
     */
    public void setTemperature(byte value)  {
        if (value<1){
            value=1;
        }
        if (value>6){
            value=6;
        }
            this.temperature = value;
    }

    public byte getDehydrationMin() {
        return dehydrationMin;
    }

    public void setDehydrationMin(byte value)  {
            this.dehydrationMin = value;
    }

    public byte getLock() {
        return lock;
    }

    /**
     * Sends the lock in byte 13 together with the cached program in byte 4.
     */
    public void setLock(byte value)  {
        this.msgBody=new byte[20];
        for (int i=0;i<msgBody.length;i++){
            msgBody[i]=-1;
        }
        this.msgBody[0]=2;
        msgBody[4]=program;
        msgBody[13]=value;
        this.lock = value;
    }

    /**
     * Sets the inherited device and request type bytes that identify this appliance's frames.
     */
    public MideaDurmWasherState() {
        deviceType = (byte) 0xDB;
        requestType = 0x64;
    }

    @Override
    public int compare(DataDeviceState dataDeviceState) {
        if (dataDeviceState == null || !dataDeviceState.getClass().equals(this.getClass())) {
            return 2;
        }
        if (this.workStatus != ((MideaDurmWasherState) dataDeviceState).workStatus) {
            return 1;
        }
        return 0;
    }

    /**
     * One-byte query body with code 3, unlike the code 2 used by the write bodies.
     */
    public static byte[] getQueryMessage() {
        byte[] msgData = new byte[1];
        msgData[0] = 0x03;
        return msgData;
    }

    @Override
    public void fromBytes(byte[] message, int messageTypeCode) {
        // The superclass decoding runs first; frames of 15 bytes or fewer then leave this class's
        // fields unchanged.
        super.fromBytes(message, messageTypeCode);
        if ((message != null) && (message.length > 15)) {
            this.power = message[1];
            this.workStatus = message[2];
            this.mode = message[3];
            this.program = message[4];
            this.waterLevel = message[5];
            // Soak count comes from the high nibble of byte 6, e.g. 0x30 gives 3.
            this.soakCount = (byte) ((message[6] & ~0xF) >> 4);
            this.temperature = message[7];
            this.dehydrationSpeed = message[8];
            this.dehydrationMin = message[10];
            this.lock = message[13];
        }
    }

    @Override
    public byte[] getBytes() {
        return msgBody;
    }

    /**
     * Returns null for null input; otherwise a fresh instance decoded from the frame's message and
     * type code.
     */
    public static MideaDurmWasherState fromUartData(UartDataFormat uartDataFormat) {
        if (uartDataFormat == null) {
            return null;
        }
        int msgType = uartDataFormat.messageTypeCode;

        MideaDurmWasherState dataDeviceStatus = new MideaDurmWasherState();
        dataDeviceStatus.fromBytes(uartDataFormat.message, msgType);
        return dataDeviceStatus;
    }
}
