/*
 * Sends cooker commands by copying the current state's bytes and overwriting one or two fields.
 * The last byte is then replaced with a checksum from getCheckSum before the inherited
 * sendDataMessage is called with type byte 0x02. getStates sends a static query body with type
 * byte 0x03. Each setter first calls setDefaultState, so a null state is recreated before getBytes
 * is used.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaInductionCookerState;

import java.util.Map;

public class MideaInductionCooker extends ExDataDevice {

    public MideaInductionCooker() {
        this.deviceType = -21;
        this.state = new MideaInductionCookerState();
    }

    public MideaInductionCooker(Map<String, Object> map) {
        super(map);
        this.deviceType = -21;
        this.state = new MideaInductionCookerState();
    }

    @Override
    public int getStates() {
        byte[] bytes = MideaInductionCookerState.getQueryMessage();
        return sendDataMessage((byte) 0x03, bytes);
    }

    public void cancel() {
        setDefaultState();
        byte[] bytes = state.getBytes();
        // cancel, setPower and setMode all write byte 7, so each replaces the value the others
        // set; cancel puts 0x17 there.
        bytes[7] = 0x17;
        bytes[bytes.length - 1] = getCheckSum(bytes);

        sendDataMessage((byte) 0x02, bytes);
    }

    //0关机 1开机
    public void setPower(byte onoff) {
        setDefaultState();
        byte[] bytes = state.getBytes();
        bytes[7] = onoff;
        bytes[bytes.length - 1] = getCheckSum(bytes);

        sendDataMessage((byte) 0x02, bytes);
    }

    //炒菜模式=78 其他模式=7B
    public void setMode(byte mode) {
        setDefaultState();
        byte[] bytes = state.getBytes();
        bytes[7] = mode;
        bytes[bytes.length - 1] = getCheckSum(bytes);
        sendDataMessage((byte) 0x02, bytes);
    }

    //功率0~5
    public void setGear(byte gear) {
        setDefaultState();
        byte[] bytes = state.getBytes();
        bytes[11] = gear;
        bytes[bytes.length - 1] = getCheckSum(bytes);
        sendDataMessage((byte) 0x02, bytes);
    }

    //工作模式3加热状态
    //02 02="~"
    //07 07="="
    //08 08="―"
    //09 09="返回"
    //16 12="加热中"
    //15 11="待机"
    //17 13="暂停"
    //20 10 编程待机
    //21 11 编程中
    //22 12 编程加热中

    public void setWorkStatus(byte status) {
        setDefaultState();
        byte[] bytes = state.getBytes();
        bytes[13] = status;
        bytes[bytes.length - 1] = getCheckSum(bytes);
        sendDataMessage((byte) 0x02, bytes);
    }


    public void setTemperature(int temperature) {
        setDefaultState();
        byte[] bytes = state.getBytes();
        // The int is narrowed to its low 8 bits, so 200 is sent as 0xC8 and 300 as 0x2C.
        bytes[14] = (byte) temperature;
        bytes[bytes.length - 1] = getCheckSum(bytes);
        sendDataMessage((byte) 0x02, bytes);
    }

   // 预约时间 时分
    public void setAppointTime(byte hour, byte min) {
        setDefaultState();
        byte[] bytes = state.getBytes();
        // Hour and minute go in consecutive bytes 15 and 16; setWorkTime and setKeepPressTime use
        // bytes 17–18 and 19–20 in the same layout.
        bytes[15] = hour;
        bytes[16] = min;
        bytes[bytes.length - 1] = getCheckSum(bytes);
        sendDataMessage((byte) 0x02, bytes);
    }


    //工作时间 时分
    public void setWorkTime(byte hour, byte min) {
        setDefaultState();
        byte[] bytes = state.getBytes();
        bytes[17] = hour;
        bytes[18] = min;
        bytes[bytes.length - 1] = getCheckSum(bytes);
        sendDataMessage((byte) 0x02, bytes);
    }

  //保温时间  时分
    public void setKeepPressTime(byte hour, byte min) {
        setDefaultState();
        byte[] bytes = state.getBytes();
        bytes[19] = hour;
        bytes[20] = min;
        bytes[bytes.length - 1] = getCheckSum(bytes);
        sendDataMessage((byte) 0x02, bytes);
    }


    /**
     * Returns the two's complement of the byte sum, which is the value that makes the total wrap
     * to zero; additions overflow silently within a byte. Example: bytes 0x01, 0x02 and 0x02 sum
     * to 0x05, giving 0xFB. Every byte of the buffer, the last one included, enters the sum, and a
     * null buffer yields 0.
     */
    protected static byte getCheckSum(byte[] buffer) {
        if (buffer == null) return 0;
        byte sum = 0;
        for (int i = 0; i < buffer.length; i++)
            sum += buffer[i];
        return (byte) (~sum + 1);
    }

    @Override
    protected void setDefaultState() {
        // Recreates a plain MideaInductionCookerState only when the field is null, so each setter
        // can call getBytes on it.
        if (state == null)
            state = new MideaInductionCookerState();
    }
}
