/*
 * Keeps a refrigerator's power, mode, set-temperature and status fields and packs them into and
 * out of a 24-byte body. Setters apply range checks and keep the mode byte in step with the
 * storage and freezing mode bits. getBytes writes the settable fields; fromBytes reads them back
 * along with current temperatures, door bits and the fault flag. compare checks only eight
 * settable fields, so a change only in mode, doors, current temperatures or fault compares as
 * equal.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * 美的冰箱设备状态
 */

public class MideaRefrigeratorState extends DataDeviceState {
    /**
     * Power, door, storage mode and freezing mode constants are bits within one byte, matching the
     * masks fromBytes applies. Power uses 0x01 and 0x04 in byte 6, the storage and freezing modes
     * sit under masks 0x21 and 0x06, and the doors use 0x01, 0x02 and 0x04 in byte 15.
     */
    public static final byte STORAGE_POWER_ON = 0x00; //冷藏开机
    public static final byte STORAGE_POWER_OFF = (byte) 0x01; //冷藏关机
    public static final byte FREEZING_DOOR_CLOSE = (byte) 0x00; //冷冻室门关闭
    public static final byte STORAGE_DOOR_CLOSE = (byte) 0x00; //冷藏室门关闭
    public static final byte VARIABLE_DOOR_CLOSE = (byte) 0x00; //变温室门关闭
    public static final byte FREEZING_DOOR_OPEN = (byte) 0x02; //冷冻室门打开
    public static final byte STORAGE_DOOR_OPEN = (byte) 0x01; //冷藏室门打开
    public static final byte VARIABLE_DOOR_OPEN = (byte) 0x04; //变温室门打开
    public static final byte FREEZING_MODE_FAST_FREEZE = (byte) 0x02; //冷冻室速冻模式
    public static final byte FREEZING_MODE_INTELLIGENT = (byte) 0x04; //冷冻室智能模式
    public static final byte STORAGE_MODE_FAST_COOL = (byte) 0x01; //冷藏室速冷模式
    public static final byte STORAGE_MODE_HIGH_INSULATION = (byte) 0x20; //冷藏室超强保鲜模式
    public static final byte VARIABLE_MODE_SOFT_COOL = (byte) 0x01; //变温室嫩冻
    public static final byte VARIABLE_MODE_ZERO = (byte) 0x02;
    public static final byte VARIABLE_MODE_COOL_DRINK = (byte) 0x03; //变温室冰饮
    public static final byte VARIABLE_MODE_SOFT_FRUIT_VAGETEBLES = (byte) 0x04; //保鲜果蔬
    public static final byte IS_FAULT_NO = (byte) 0x00; //无故障
    public static final byte IS_FAULT_YES = (byte) 0x01; //有故障
    public static final byte VARIABLE_POWER_ON = (byte) 0x00; //变温室开机
    public static final byte VARIABLE_POWER_OFF = (byte) 0x04; //变温室关机
    private byte storagePower; //冷藏激活标志
    private byte freezingPower; //冷冻是否激活
    private byte variablePower; //变温室激活
    private byte isFault; //是否有故障
    private byte storageMode; //冷藏模式
    private byte freezingMode; //冷冻模式
    private byte variableMode; //变温室模式
    private byte mode;
    private byte storageTemperature; //冷藏设置温度
    private byte freezingTemperature; //冷冻设置温度
    private byte storageCurTemp; //冷藏当前温度
    private byte freezingCurTemp; //冷冻当前温度
    private byte storgeDoorStatus; //冷藏室门状态
    private byte freezingDoorStatus; //冷冻室门状态
    private byte variableDoorStatus; //变温室门状态

    public byte getMode() {
        return mode;
    }

    /**
     * Mode 4 replaces the whole byte and writes storage 0 and freezing -12 straight to the fields.
     * Modes 1 and 2 replace a mode of exactly 4 but otherwise OR in, so from mode 2 a call with 1
     * gives 3. Any other value is ignored.
     */
    public void setMode(byte mod) {
        if (mod == 4) { //超冷
            mode = mod;
            storageTemperature = 0;
            freezingTemperature = -12;
        } else if(mod == 1) { //无霜
            if (mode == 4)
                mode = mod;
            else
                mode |= mod;
        } else if(mod == 2) {
            if (mode == 4)
                mode = mod;
            else
                mode |= mod;
        }
    }

    public byte getStoragePower() {
        return storagePower;
    }

    public void setStoragePower(byte storagePower) {
        this.storagePower = storagePower;
    }

    public byte getFreezingPower() {
        return freezingPower;
    }

    public void setFreezingPower(byte power) {
        freezingPower = power;
    }

    public byte getVariablePower() {
        return variablePower;
    }

    public void setVariablePower(byte variablePower) {
        this.variablePower = variablePower;
    }

    public byte getStorageMode() {
        return storageMode;
    }

    public void setStorageMode(byte storageMode) {
        this.storageMode = storageMode;
        // Clears the storage mode bits 0x21 and sets the new ones, so mode 0x06 with storageMode
        // 0x01 gives 0x07.
        mode = (byte) ((mode & ~0x21) | storageMode);
    }

    public byte getFreezingMode() {
        return freezingMode;
    }

    public void setFreezingMode(byte freezingMode) {
        this.freezingMode = freezingMode;
        // Same pattern for the freezing bits 0x06: mode 0x21 with freezingMode 0x02 becomes 0x23.
        mode = (byte) ((mode & ~0x06) | freezingMode);
    }

    public byte getVariableMode() {
        return variableMode;
    }

    public void setVariableMode(byte variableMode) {
        this.variableMode = variableMode;
    }

    public byte getStorageTemperature() {
        return storageTemperature;
    }

    public void setStorageTemperature(byte storageTemperature) {
        // Values equal to the current one or outside 2 to 8 are dropped silently.
        if(this.storageTemperature == storageTemperature)
            return;

        if(storageTemperature < 2 || storageTemperature > 8)
            return;
        this.storageTemperature = storageTemperature;
    }

    public byte getFreezingTemperature() {
        return freezingTemperature;
    }

    public void setFreezingTemperature(byte freezingTemperature) {
        // 小于0度 -24 - -15
        if(freezingTemperature == this.freezingTemperature)
            return;

        // Accepts only -24 to -16; -15 and above, below -24, or an unchanged value is dropped.
        if(freezingTemperature >= -15 || freezingTemperature < -24)
            return;
        this.freezingTemperature = freezingTemperature;
    }

    public byte getStorageCurTemp() {
        return storageCurTemp;
    }

    public byte getFreezingCurTemp() {
        return freezingCurTemp;
    }

    public byte getStorgeDoorStatus() {
        return storgeDoorStatus;
    }

    public byte getFreezingDoorStatus() {
        return freezingDoorStatus;
    }

    public byte getVariableDoorStatus() {
        return variableDoorStatus;
    }

    public byte getIsFault() {
        return isFault;
    }

    public MideaRefrigeratorState() {
        deviceType = (byte) 0xCA;
        requestType = 100;
    }

    @Override
    public int compare(DataDeviceState other) {
        if (other == null || !other.getClass().equals(getClass()))
            return 2;

        if (storagePower != ((MideaRefrigeratorState) other).storagePower)
            return 1;

        if (freezingPower != ((MideaRefrigeratorState) other).freezingPower)
            return 1;

        if (variablePower != ((MideaRefrigeratorState) other).variablePower)
            return 1;

        if (storageMode != ((MideaRefrigeratorState) other).storageMode)
            return 1;

        if (freezingMode != ((MideaRefrigeratorState) other).freezingMode)
            return 1;

        if (variableMode != ((MideaRefrigeratorState) other).variableMode)
            return 1;

        if (storageTemperature != ((MideaRefrigeratorState) other).storageTemperature)
            return 1;

        if (freezingTemperature != ((MideaRefrigeratorState) other).freezingTemperature)
            return 1;

        return 0;
    }

    @Override
    public byte[] getBytes() {
        byte[] msg = new byte[24];
        msg[1] = mode;
        // Storage temperature fills the low nibble, and the freezing magnitude minus 12 fills the
        // high nibble. Storage 5 and freezing -18 give 5 | 6 << 4 = 0x65. The range -24 to -16
        // maps to 4 to 12, which fits a nibble.
        msg[2] = (byte) (storageTemperature | (-freezingTemperature - 12) << 4);
        msg[5] = variableMode;
        // The three power fields each hold their own bit (0x01, 0x10, 0x04), so OR-ing them
        // rebuilds byte 6 as fromBytes split it.
        msg[6] = (byte) (storagePower | freezingPower | variablePower);
        return msg;
    }

    @Override
    public void fromBytes(byte[] msg, int type) {
        if (msg == null || msg.length < 24)
            return;
        {
            storagePower = (byte) (msg[6] & 0x01);
            freezingPower = (byte) (msg[6] & 0x10);
            variablePower = (byte) (msg[6] & 0x04);
            storageMode = (byte)(msg[1] & 0x21);
            freezingMode = (byte)(msg[1] & 0x06);
            mode = msg[1];
            variableMode = msg[5];
            storageTemperature = (byte)(msg[2] & 0x0F);
            // Reverses getBytes: for 0x65 the low nibble gives storage 5, and the high nibble 6
            // gives freezing -(6 + 12) = -18.
            int temp = msg[2] &0xF0;
            if (temp < 0)
                temp += 0x100;
            freezingTemperature = (byte) -((temp >> 4) + 12);
            // Only frame types 2, 3 and 4 carry current temperatures, doors and fault in bytes 15
            // to 18; other types keep the old values.
            if(type == 3 || type == 2 || type == 4) {
               // Raw values are offset by 100 and doubled. A raw 110 gives 5 and a raw 64 gives
               // -18, and integer division drops halves toward zero.
               storageCurTemp = (byte) ((msg[17] - 100) / 2);
               freezingCurTemp = (byte) ((msg[18] - 100) / 2);
               storgeDoorStatus = (byte) (msg[15] & 0x01);
               freezingDoorStatus = (byte) (msg[15] & 0x02);
               variableDoorStatus = (byte) (msg[15] & 0x04);
               isFault = (byte) (msg[16] & 0x01);
            }
        }
    }

    public static MideaRefrigeratorState fromUartData(UartDataFormat msg) {
        if (msg == null)
            return null;
        int type = msg.messageTypeCode;
        MideaRefrigeratorState state = new MideaRefrigeratorState();
        state.fromBytes(msg.message, type);
        return state;
    }

    public static byte[] getQueryMessage() {
        byte[] msg = new byte[21];
        return msg;
    }
}
