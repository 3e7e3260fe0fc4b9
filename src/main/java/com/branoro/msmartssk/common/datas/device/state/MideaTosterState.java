/*
 * Keeps an appliance's work status, mode, time and temperatures, and maps them to the first bytes
 * of a frame. fromBytes reads status, mode, hour, minute and the current temperature, and getBytes
 * writes the settings plus a constant byte. fromUartData creates an instance and fills it through
 * fromBytes, passing the message type code that decides whether the current temperature is read.
 * compare reports whether two instances differ in the settable fields.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * 烤箱
 */

public class MideaTosterState extends DataDeviceState {

    public static final byte WORK_STATUS_LOCK     = 0x05;
    public static final byte WORK_STATUS_PREHEAT  = 0x08;
    public static final byte WORK_STATUS_WORK     = 0x02;
    /**
     * STOP and STANDBY share 0x01, as do MODE_TOAST and MODE_BAKING, so a value read back cannot
     * tell which name was meant.
     */
    public static final byte WORK_STATUS_STOP     = 0x01;
    public static final byte WORK_STATUS_STANDBY  = 0x01;
    public static final byte WORK_STATUS_UNLOCK   = 0x0a;
    public static final byte WORK_STATUS_POWER_OFF= 0x07;

    public static final byte MODE_TOAST       = 1;
    public static final byte MODE_BAKE        = 10;
    public static final byte MODE_INSULATION  = 2;
    public static final byte MODE_BAKING      = 1;
    public static final byte MODE_UNFREEZE    = 3;
    public static final byte MODE_DRY         = 4;
    public static final byte MODE_BROIL       = 5;//烧烤
    public static final byte MODE_ROTISSERIE  = 7;//旋转烤肉
    public static final byte MODE_CONVECTION  = 8;//对流盘
    public static final byte MODE_FERMENT     = 9;//发酵

    private byte workStatus;
    private byte mode;
    private byte hour; //小时
    private byte minute; //分钟

    private int temperature; //设置温度
    private int curTemp; //当前温度


    public byte getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(byte workStatus) {
        this.workStatus = workStatus;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getMinute() {
        return minute;
    }

    public void setMinute(byte minute) {
        this.minute = minute;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public void setTime(byte hour, byte min) {
        this.minute = min;
        this.hour = hour;
    }

    public byte getHour() {
        return hour;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getCurTemp() {
        return curTemp;
    }

    public MideaTosterState() {
        this.deviceType = -76;
        this.requestType = 100;
    }

    /**
     * Returns 2 for null or another class, 1 at the first differing settable field, and otherwise
     * 0; curTemp is not compared.
     */
    @Override
    public int compare(DataDeviceState state) {
        if (state == null || !state.getClass().equals(this.getClass())) {
            return 2;
        }

        if (((MideaTosterState) state).workStatus != this.workStatus) {
            return 1;
        } else if (((MideaTosterState) state).mode != this.mode) {
            return 1;
        } else if (((MideaTosterState) state).minute != this.minute) {
            return 1;
        } else if (((MideaTosterState) state).hour != this.hour) {
            return 1;
        } else if (((MideaTosterState) state).temperature != this.temperature) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void fromBytes(byte[] bt, int ID) {
        // Short or null input is ignored; only offsets 0-4 are read.
        if (bt == null || bt.length < 7) {
            return;
        }

        this.workStatus  = bt[0];

        this.mode = bt[1];

        this.hour = bt[2];

        this.minute = bt[3];

        // When the type code is 0x15, curTemp keeps its previous value; otherwise it is read
        // unsigned, so byte 0xC8 becomes 200, not -56.
        if (ID != 0x15) {
            this.curTemp = bt[4] & 0xFF;
        }
    }

    @Override
    public byte[] getBytes() {
        byte[] ret = new byte[14];

        // These defaults are written into the fields themselves, so calling getBytes changes the
        // state: a zero mode becomes MODE_BAKE and a zero time becomes 30 minutes.
        if(mode == 0){
            mode = MODE_BAKE;
        }
        if(hour == 0 && minute == 0){
            minute = 30;
        }

        ret[0] = workStatus;
        ret[1] = mode;
        ret[2] = hour;
        ret[3] = minute;
        // Only the low 8 bits survive, so a temperature of 300 is sent as 44.
        ret[4] = (byte) temperature;
        ret[5] = 0x11;

        return ret;
    }

    public static MideaTosterState fromUartData(UartDataFormat uartDataFormat) {
        if (uartDataFormat == null) {
            return null;
        }

        int ID = uartDataFormat.messageTypeCode;
        MideaTosterState state = new MideaTosterState();

        state.fromBytes(uartDataFormat.message, ID);

        return state;
    }
}
