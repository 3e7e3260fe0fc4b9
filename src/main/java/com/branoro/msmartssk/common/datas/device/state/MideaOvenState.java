/*
 * Holds an oven's work status, mode, timer hours and minutes, target temperature and measured
 * temperature as bytes. fromBytes always reads bytes 0-3 and uses the message type code to choose
 * where the temperatures sit. getBytes writes the type 21 layout with the target temperature at
 * byte 4. compare leaves out the measured temperature, so a reading that changes only that value
 * counts as equal.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * Description 烤箱数据格式
 */
public class MideaOvenState extends DataDeviceState {

    public static final byte WORKSTATUS_STANDBY = 1; //待机
    public static final byte WORKSTATUS_WORK = 2;//工作
    public static final byte WORKSTATUS_PAUSE = 3;//暂停
    public static final byte WORKSTATUS_STOP = 4;  //停止

    public static final byte MODE_BOTTOM_HEAT = 1; //底部加热
    public static final byte MODE_STERO_BAKING = 2; //强对流烤
    public static final byte MODE_WHOLE_BAKING = 3; //全方位烤
    public static final byte MODE_UP_DOWN_BAKING = 4; //上下加热
    public static final byte MODE_DEFROST = 5; // 化冻
    public static final byte MODE_HOTAIR_CONVECTION = 6; //热风对流
    public static final byte MODE_POWER_SAVING = 7; //节能烤
    public static final byte MODE_CENTER_BAKING = 8; //中心烤
    public static final byte MODE_ROTARY_BAKING = 9; //旋转烤

    private byte workStatus; // 工作状态
    private byte mode; // 模式
    private byte hour; // 定时（时）
    private byte minutes; //定时（分）
    private byte temperature; //设置温度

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

    public byte getHour() {
        return hour;
    }

    public byte getMinutes() {
        return minutes;
    }

    /**
     * Sets hour and minutes together so the timer is never half updated.
     */
    public void setTime( byte hour,byte minutes) {
        this.hour = hour;
        this.minutes=minutes;
    }

    public byte getTemperature() {
        return temperature;
    }

    public void setTemperature(byte temperature) {
        this.temperature = temperature;
    }
    public byte getCurTemp() {
        return curTemp;
    }



    /**
     * Only fromBytes sets this, from type 2, 3 or 4 bodies; no setter exists and getBytes does not
     * send it.
     */
    private byte curTemp; //当前温度



    public void setHour(byte hour) {
        this.hour = hour;
    }

    public void setMinutes(byte minutes) {
        this.minutes = minutes;
    }

    public MideaOvenState() {
        this.deviceType = -79;
        requestType = 100;
    }

    /**
     * Returns 2 for null or a state of another class, and 1 at the first difference among status,
     * mode, hour, minutes and target temperature. Otherwise it returns 0.
     */
    @Override
    public int compare(DataDeviceState deviceState) {
        if (deviceState == null || !deviceState.getClass().equals(this.getClass())) {
            return 2;
        }
        if (workStatus != ((MideaOvenState) deviceState).workStatus) {
            return 1;
        } else if (mode != ((MideaOvenState) deviceState).mode) {
            return 1;
        } else if (hour != ((MideaOvenState) deviceState).hour) {
            return 1;
        } else if (minutes != ((MideaOvenState) deviceState).minutes) {
            return 1;
        }else if(temperature!=((MideaOvenState) deviceState).temperature){
            return 1;
        }
        return 0;
    }

    /**
     * 无线数据转文本数据
     *
     * @param uartMsg 无线数据
     * @return 文本数据
     */
    public static MideaOvenState fromUartData(UartDataFormat uartMsg) {
        if (uartMsg == null) {
            return null;
        }
        int typeCode = uartMsg.messageTypeCode;
        MideaOvenState state = new MideaOvenState();
        state.fromBytes(uartMsg.message, typeCode);

        return state;

    }


    @Override
    public void fromBytes(byte[] message, int dataTypeCode) {
        // Bodies of 6 bytes or fewer are ignored, so the state keeps its previous or default
        // values.
        if (message == null || message.length <= 6) {
            return;
        }
        workStatus = message[0];
        mode = message[1];
        hour =message[2];
        minutes=message[3];

        // Under type 21, byte 4 is the target temperature. Under types 2, 3 or 4, byte 4 is the
        // measured temperature and byte 8 the target. For example, byte 4 = 0x64 gives target 100
        // under type 21 but measured 100 under type 3. A type 3 body of only 7 or 8 bytes, or any
        // other type, leaves both temperatures unchanged.
        if (dataTypeCode==21){
            temperature=message[4];
        }else  if((dataTypeCode==3 || dataTypeCode==2|| dataTypeCode == 4) && message.length > 8){
            temperature=message[8];
            curTemp=message[4];
        }
    }

    @Override
    public byte[] getBytes() {
        // The layout matches type 21 bodies, with the target temperature at byte 4; bytes 5-9 stay
        // zero and no checksum is added.
        byte[] data = new byte[10];
        data[0]=workStatus;
        data[1]=mode;
        data[2]=hour;
        data[3]=minutes;
        data[4]=temperature;
        return data;
    }
}
