/*
 * Holds the last decoded dishwasher state and builds single-attribute command bodies for the
 * device. Incoming frames are decoded by fromBytes, usually through fromUartData, into the cached
 * fields that the getters and compare read. Outgoing commands come either from one setter call
 * followed by getBytes, or from assemblyUart, which turns a list of name/value maps into a framed
 * UART byte array. Both paths use the same 5-byte body: a command code in byte 0 (0 power, 1
 * appointment, 2 program, 3 extra, 4 area, 5 start/pause, 6 stop, 7 lock) and the value in byte 1.
 * Setters never touch the cached fields; only fromBytes changes them.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 洗碗机状态
 *
 */
public class MideaDishWasherState extends DataDeviceState {

    public final static byte LOCK_ON = 1; //童锁   开
    public final static byte LOCK_OFF = 0;//童锁   关
    public final static byte POWER_OFF = 0; //关机
    public final static byte POWER_ON = 1;  //开机
    public final static byte WORKSTATUS_STOP = 2; //停止
    public final static byte WORKSTATUS_PAUSE = 0; //暂停
    public final static byte WORKSTATUS_START = 1;   //启动
    public final static byte PROGRAM_NEUTRAL = 0; //无程序
    public final static byte PROGRAM_AUTO = 1;    //自动(程序)
    public final static byte PROGRAM_STRENGTHEN_WASH = 2;  //强力(程序)
    public final static byte PROGRAM_STANDARD_WASH = 3;    //标准(程序)
    public final static byte PROGRAM_ECO_WASH = 4; //节能(程序)
    public final static byte PROGRAM_GLASS_WASH = 5;   //玻璃(程序)
    public final static byte PROGRAM_NINETY_WASH = 6;  //90min(程序)
    public final static byte PROGRAM_FAST_WASH = 7;  //快速(程序)
    public final static byte PROGRAM_PRESHOOT_WASH = 8;  //预约洗(程序)
    public final static byte EXTRA_NONE = 0;  //大/小 无效
    public final static byte EXTRA_STRENGTHEN_DRY = 1;  // 强力烘干   状态
    public final static byte EXTRA_POWER_SAVING = 2;  //省电     状态
    public final static byte EXTRA_QUICKEN = 3;   //急速     状态
    public final static byte EXTRA_STRENGTREN_WASH = 4;  //强力清洗   状态
    /**
     * EXTRA_DEGERMING and EXTRA_SOAK share code 5, and EXTRA_SELFCLEANING and EXTRA_PRE_WASH share
     * code 6, so a decoded extra of 5 or 6 matches two constants each.
     */
    public final static byte EXTRA_DEGERMING = 5;  //除菌 状态
    public final static byte EXTRA_SOAK = 5;       //浸泡 状态
    public final static byte EXTRA_SELFCLEANING = 6;  //自清洁
    public final static byte EXTRA_PRE_WASH = 6; //预洗 状态
    public final static byte EXTRA_HALF_LOAD = 7; //半程 状态
    public final static byte AREA_UP = 1;
    public final static byte AREA_DOWN = 2;
    public final static byte AREA_ALTERNATE = 3; //交替
    /**
     * These values are never read from a frame directly; fromBytes derives them from the status
     * byte and the run/pause bit.
     */
    public final static byte RUNNING_STATE_STANDBY = 3; //待机中
    public final static byte RUNNING_STATE_RUNNING = 1; //运行中
    public final static byte RUNNING_STATE_RUNNING_PAUSE = 2;  //运行暂停
    public final static byte RUNNING_STATE_RUNNING_ERROR = 4; //异常
    /**
     * Set by every setter and cleared only by getBytes; while it is set, a further setter call
     * throws, so at most one attribute is pending in msgBody between two getBytes calls.
     */
    private boolean mykey;
    /**
     * Pending command built by the last setter; it is null until a setter runs and is replaced,
     * not merged, by each new setter.
     */
    private byte[] msgBody;
    private byte power;
    private byte workStatus;
    private byte program;
    private byte area;
    private byte extra;
    private byte lock;
    private byte appointHour;
    private byte appointMin;
    private byte leftMinutes;
    private byte runningState;

    public byte getPower() {
        return this.power;
    }

    /**
     * Builds a power command (code 0) with the given value in byte 1, e.g. POWER_ON gives
     * {0,1,0,0,0}.
     */
    public void setPower(byte setpower) throws Exception {
        if (this.mykey) {
            throw new Exception("出错了，不能设置多个属性");
        } else {
            this.mykey = true;
        }
        this.msgBody = new byte[5];
        this.msgBody[0] = 0;
        this.msgBody[1] = setpower;

    }

    public byte getWorkStatus() {
        return workStatus;
    }

    public byte getRunningState() {
        return runningState;
    }

    /**
     * WORKSTATUS_STOP becomes code 6 with byte 1 left at 0; any other value becomes code 5 with
     * the value in byte 1, e.g. WORKSTATUS_START gives {5,1,0,0,0}.
     */
    public void setWorkStatus(byte setWorkStatus) throws Exception {
        if (this.mykey) {
            throw new Exception("出错了，不能设置多个属性");
        }
        this.mykey = true;
        this.msgBody = new byte[5];
        if (setWorkStatus == this.WORKSTATUS_STOP) {
            this.msgBody[0] = 6;
        } else {
            this.msgBody[0] = 5;
            this.msgBody[1] = setWorkStatus;
        }
    }

    public byte getProgram() {
        return program;
    }

    /**
     * Program command, code 2, e.g. PROGRAM_ECO_WASH gives {2,4,0,0,0}.
     */
    public void setProgram(byte setProgram) throws Exception {
        if (this.mykey) {
            throw new Exception("出错了，不能设置多个属性");
        }
        this.mykey = true;
        this.msgBody = new byte[5];
        this.msgBody[0] = 2;
        this.msgBody[1] = setProgram;
    }

    public byte getArea() {
        return area;
    }

    /**
     * Area command, code 4, value in byte 1.
     */
    public void setArea(byte setArea) throws Exception {
        if (this.mykey) {
            throw new Exception("出错了，不能设置多个属性");
        }
        this.mykey = true;
        this.msgBody = new byte[5];
        this.msgBody[0] = 4;
        this.msgBody[1] = setArea;
    }

    public byte getExtra() {
        return extra;
    }

    /**
     * Extra-option command, code 3, value in byte 1.
     */
    public void setExtra(byte setExtra) throws Exception {
        if (this.mykey) {
            throw new Exception("出错了，洗碗机是单状态设备，不能一次设置多个属性");
        }
        this.mykey = true;
        this.msgBody = new byte[5];
        this.msgBody[0] = 3;
        this.msgBody[1] = setExtra;

    }

    public byte getLock() {
        return lock;
    }

    /**
     * Child-lock command, code 7, value in byte 1.
     */
    public void setLock(byte lock) throws Exception {
        if (this.mykey) {
            throw new Exception("出错了，洗碗机是单状态设备，不能一次设置多个属性");
        }
        this.mykey = true;
        this.msgBody = new byte[5];
        this.msgBody[0] = 7;
        this.msgBody[1] = lock;
    }

    public byte getAppointHour() {
        return appointHour;
    }

    /**
     * The only command with two values: hour in byte 1 and minute in byte 2, e.g. 7 and 30 give
     * {1,7,30,0,0}.
     */
    public void setAppointTime(byte hour, byte min) throws Exception {
        if (this.mykey) {
            throw new Exception("出错了，洗碗机是单状态设备，不能一次设置多个属性");
        }
        this.mykey = true;
        this.msgBody = new byte[5];
        this.msgBody[0] = 1;
        this.msgBody[1] = hour;
        this.msgBody[2] = min;
    }

    public byte getAppointMin() {
        return appointMin;
    }

    public byte getLeftMinutes() {
        return leftMinutes;
    }

    /**
     * Sets the inherited device and request type bytes; assemblyUart copies deviceType into every
     * frame it builds.
     */
    public MideaDishWasherState() {
        deviceType = (byte) 0xE1;
        requestType = (byte) 0x65;
    }

    @Override
    public int compare(DataDeviceState dataDeviceState) {
        if (dataDeviceState != null && dataDeviceState.getClass().equals(this.getClass())) {
            if (this.power != ((MideaDishWasherState) dataDeviceState).power) {
                return 1;
            }
            if (this.workStatus != ((MideaDishWasherState) dataDeviceState).workStatus) {
                return 1;
            }
            if (this.program != ((MideaDishWasherState) dataDeviceState).program) {
                return 1;
            }
            if (this.area != ((MideaDishWasherState) dataDeviceState).area) {
                return 1;
            }
            if (this.extra != ((MideaDishWasherState) dataDeviceState).extra) {
                return 1;
            }
            if (this.lock != ((MideaDishWasherState) dataDeviceState).lock) {
                return 1;
            }
        } else {
            return 2;//无法比较
        }
        return 0;
    }

    @Override
    public byte[] getBytes() {
        this.mykey = false;
        return this.msgBody;
    }

    @Override
    public void fromBytes(byte[] message, int messageTypeCode) {
        //洗碗机的属性值，与查询和设置都一样，比较统一
        if ((message != null) && (message.length > 26)) {
            // Any nonzero status byte counts as powered on, so 1 (standby), 3 and 4 all give power
            // 1.
            if (message[1] == 0) {
                this.power = 0;
            } else {
                this.power = 1;
            }

            this.program = message[2];
            this.extra = message[3];
            this.area = message[4];
            // Bit 4 of byte 5 is the lock and bit 3 the run/pause flag; e.g. 0x18 gives lock 1 and
            // workStatus 1 (WORKSTATUS_START). Decoded workStatus is only ever 0 or 1, never
            // WORKSTATUS_STOP.
            this.lock = (byte) ((message[5] & 0x10) >> 4);
            this.workStatus = (byte) ((message[5] & 0x08) >> 3);
            // Running state and remaining minutes are updated only for message types 2, 3 and 4;
            // other types leave both at their previous values.
            if (messageTypeCode == 3 || messageTypeCode == 2 || messageTypeCode == 4) {
                // Byte 1 selects the phase: 1 standby, 3 running or paused depending on the
                // workStatus bit, 4 error; e.g. byte 1 = 3 with bit 3 clear gives
                // RUNNING_STATE_RUNNING_PAUSE. Any other value, such as 0, leaves runningState
                // unchanged, which is 0 on a fresh instance.
                if (message[1] == 1) {
                    this.runningState = this.RUNNING_STATE_STANDBY;
                } else if (message[1] == 3 && this.workStatus == this.WORKSTATUS_START) {
                    this.runningState = this.RUNNING_STATE_RUNNING;
                } else if (message[1] == 3 && this.workStatus == this.WORKSTATUS_PAUSE) {
                    this.runningState = this.RUNNING_STATE_RUNNING_PAUSE;
                } else if (message[1] == 4) {
                    this.runningState = this.RUNNING_STATE_RUNNING_ERROR;
                }
                this.leftMinutes = message[6];
            }
            // Appointment hour and minute are read for every message type.
            this.appointHour = message[7];
            this.appointMin = message[8];
        }

    }

    /**
     * Returns null for null input; otherwise a fresh instance decoded from the frame's message and
     * type code, so a short or null message yields an all-zero state.
     */
    public static MideaDishWasherState fromUartData(UartDataFormat uartDataFormat) {
        if (uartDataFormat == null) {
            return null;
        }
        int msgType = uartDataFormat.messageTypeCode;
        MideaDishWasherState dataDeviceStatus = new MideaDishWasherState();
        dataDeviceStatus.fromBytes(uartDataFormat.message, msgType);
        return dataDeviceStatus;
    }

    @Override
    public byte[] assemblyUart(List<Map<String, Object>> valueList) {
        UartDataFormat uartDataFormat = new UartDataFormat();
        uartDataFormat.deviceType = this.deviceType;
        if (valueList != null) {
            Iterator<Map<String, Object>> it = valueList.iterator();
            // only the first recognized entry is turned into a command
            while (it.hasNext()) {
                Map<String, Object> valueMap = it.next();
                // Both keys are cast to String, so a non-String value throws ClassCastException; a
                // missing key gives null, which matches none of the name checks.
                String name = (String) valueMap.get("name");
                String value = (String) valueMap.get("value");

                // A "read" value in any letter case wins whatever the entry's name and yields a
                // query frame with type code 3; every other command uses type code 2.
                if (value != null && value.toLowerCase().equals("read")) {
                    uartDataFormat.message = getQueryMessage();
                    uartDataFormat.messageTypeCode = 3;
                    break;
                } else if ("power".equals(name)) {
                    uartDataFormat.message = new byte[5];
                    uartDataFormat.message[0] = 0;
                    uartDataFormat.messageTypeCode = 2;
                    // An unrecognized power value still sends code 0 with byte 1 left at 0, the
                    // same byte as POWER_OFF.
                    if ("POWER_ON".equals(value)) {
                        uartDataFormat.message[1] = POWER_ON;
                    } else if ("POWER_OFF".equals(value)) {
                        uartDataFormat.message[1] = POWER_OFF;
                    }
                    break;
                } else if ("program".equals(name)) {
                    uartDataFormat.message = new byte[5];
                    uartDataFormat.message[0] = 2;
                    uartDataFormat.messageTypeCode = 2;
                    // An unrecognized program name leaves byte 1 at 0, which equals
                    // PROGRAM_NEUTRAL.
                    if ("PROGRAM_AUTO".equals(value)) {
                        uartDataFormat.message[1] = PROGRAM_AUTO;
                    } else if ("PROGRAM_STRENGTHEN_WASH".equals(value)) {
                        uartDataFormat.message[1] = PROGRAM_STRENGTHEN_WASH;
                    } else if ("PROGRAM_STANDARD_WASH".equals(value)) {
                        uartDataFormat.message[1] = PROGRAM_STANDARD_WASH;
                    } else if ("PROGRAM_ECO_WASH".equals(value)) {
                        uartDataFormat.message[1] = PROGRAM_ECO_WASH;
                    } else if ("PROGRAM_GLASS_WASH".equals(value)) {
                        uartDataFormat.message[1] = PROGRAM_GLASS_WASH;
                    } else if ("PROGRAM_NINETY_WASH".equals(value)) {
                        uartDataFormat.message[1] = PROGRAM_NINETY_WASH;
                    } else if ("PROGRAM_FAST_WASH".equals(value)) {
                        uartDataFormat.message[1] = PROGRAM_FAST_WASH;
                    } else if ("PROGRAM_SOAK_WASH".equals(value) || "PROGRAM_PRESHOOT_WASH".equals(value)) {
                        uartDataFormat.message[1] = PROGRAM_PRESHOOT_WASH;
                    }
                    break;
                } else if ("workStatus".equals(name)) {
                    uartDataFormat.message = new byte[5];
                    // An unrecognized value is skipped like an unrecognized entry, so no
                    // command is built from it.
                    if ("WORKSTATUS_STOP".equals(value)) {
                        uartDataFormat.message[0] = 6;
                        uartDataFormat.message[1] = WORKSTATUS_STOP;
                    } else if ("WORKSTATUS_PAUSE".equals(value)) {
                        uartDataFormat.message[0] = 5;
                        uartDataFormat.message[1] = WORKSTATUS_PAUSE;
                    } else if ("WORKSTATUS_START".equals(value)) {
                        uartDataFormat.message[0] = 5;
                        uartDataFormat.message[1] = WORKSTATUS_START;
                    } else {
                        uartDataFormat.message = null;
                        continue;
                    }
                    uartDataFormat.messageTypeCode = 2;
                    break;
                } else if ("area".equals(name)) {
                    uartDataFormat.message = new byte[5];
                    uartDataFormat.message[0] = 4;
                    uartDataFormat.messageTypeCode = 2;
                    // An unrecognized area name leaves byte 1 at 0, which matches none of the AREA
                    // constants.
                    if ("AREA_ALTERNATE".equals(value)) {
                        uartDataFormat.message[1] = AREA_ALTERNATE;
                    } else if ("AREA_UP".equals(value)) {
                        uartDataFormat.message[1] = AREA_UP;
                    } else if ("AREA_DOWN".equals(value)) {
                        uartDataFormat.message[1] = AREA_DOWN;
                    }
                    break;
                } else if ("extra".equals(name)) {
                    uartDataFormat.message = new byte[5];
                    uartDataFormat.message[0] = 3;
                    uartDataFormat.messageTypeCode = 2;
                    // EXTRA_DEGERMING and EXTRA_SELFCLEANING have no name here, but EXTRA_SOAK
                    // sends 5 and EXTRA_PRE_WASH sends 6, the same codes as those two.
                    if ("EXTRA_HALF_LOAD".equals(value)) {
                        uartDataFormat.message[1] = EXTRA_HALF_LOAD;
                    } else if ("EXTRA_POWER_SAVING".equals(value)) {
                        uartDataFormat.message[1] = EXTRA_POWER_SAVING;
                    } else if ("EXTRA_PRE_WASH".equals(value)) {
                        uartDataFormat.message[1] = EXTRA_PRE_WASH;
                    } else if ("EXTRA_QUICKEN".equals(value)) {
                        uartDataFormat.message[1] = EXTRA_QUICKEN;
                    } else if ("EXTRA_SOAK".equals(value)) {
                        uartDataFormat.message[1] = EXTRA_SOAK;
                    } else if ("EXTRA_STRENGTHEN_DRY".equals(value)) {
                        uartDataFormat.message[1] = EXTRA_STRENGTHEN_DRY;
                    } else if ("EXTRA_STRENGTREN_WASH".equals(value)) {
                        uartDataFormat.message[1] = EXTRA_STRENGTREN_WASH;
                    }
                    break;
                } else if ("lock".equals(name)) {
                    uartDataFormat.message = new byte[5];
                    uartDataFormat.message[0] = 7;
                    uartDataFormat.messageTypeCode = 2;
                    // An unrecognized lock value leaves byte 1 at 0, the same byte as LOCK_OFF.
                    if ("LOCK_ON".equals(value)) {
                        uartDataFormat.message[1] = LOCK_ON;
                    } else if ("LOCK_OFF".equals(value)) {
                        uartDataFormat.message[1] = LOCK_OFF;
                    }
                    break;
                }
            }
        }
        return uartDataFormat.toBytes();
    }
}
