/*
 * Holds a range hood's work status, floodlight, gear and elapsed work time. Status, floodlight and
 * gear are written into a 31-byte body, and fromBytes reads those plus the work time from bytes
 * 3–7. setWorkstatus adjusts gear and floodlight to match a power change, and compare defers to
 * DataDeviceState.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

public class MideaHoodState extends DataDeviceState {

  public static final byte WORK_STATUS_POWER_ON = 1;
  public static final byte WORK_STATUS_POWER_OFF = 0;
  public static final byte WORK_STATUS_CHILDLOCK = 5;
  public static final byte WORK_STATUS_UNCHILDLOCK = 1;
  public static final byte FLOODLIGHT_ON = -128;
  public static final byte FLOODLIGHT_OFF = 0;
  public static final byte MODE_ALL_OFF = 0;
  public static final byte MODE_HOT_WASHING = 1;
  public static final byte MODE_INTELLIGENT_SMOKING = 2;
  public static final byte MODE_NONINTELLIGENT_SMOKING = 3;
  public static final byte GEAR_1 = 1;
  public static final byte GEAR_2 = 2;
  public static final byte GEAR_3 = 3;
  public static final byte GEAR_4 = 4;
  private byte workstatus;
  private byte lock;
  private byte floodlight;
  private byte mode;
  private byte workMin;
  private byte workSecond;
  private byte gear;

  public MideaHoodState() {
    this.deviceType = (byte) 0xB6;
    this.requestType = 100;
  }

  public byte getGear() {
    return gear;
  }

  public void setGear(byte gear) {
    this.gear = gear;
  }

  public byte getFloodlight() {
    return floodlight;
  }

  public void setFloodlight(byte floodlight) {
    this.floodlight = floodlight;
  }

  public byte getWorkMinute() {
    return workMin;
  }

  public byte getWorkSecond() {
    return workSecond;
  }

  public byte getWorkstatus() {
    return workstatus;
  }

  public void setWorkstatus(byte workstatus) {
    this.workstatus = workstatus;
    // WORK_STATUS_UNCHILDLOCK shares the value 1 with power on, so it takes this branch too. Power
    // on keeps a nonzero gear, and power off always resets it to 3. Other values, such as child
    // lock 5, are only stored.
    if (workstatus == WORK_STATUS_POWER_ON) {
      if (this.gear == 0) {
        this.gear = GEAR_3;
      }
      this.floodlight = FLOODLIGHT_OFF;
    } else if (workstatus == WORK_STATUS_POWER_OFF) {
      this.floodlight = FLOODLIGHT_OFF;
      this.gear = GEAR_3;
    }
  }

  public int compare(DataDeviceState state) {
    return super.compare(state);
  }

  public byte[] getBytes() {
    byte[] data = new byte[31];

    data[3] = this.workstatus;
    // Bit 0 is always set, and bit 7 is added when the floodlight is on: 0x80 | 0x01 = 0x81.
    data[4] = ((byte) (this.floodlight | 0x1));
    data[7] = this.gear;

    return data;
  }

  public void fromBytes(byte[] message, int dataType) {
    // Only null is rejected; indices 3–7 are read directly, so the message must hold at least 8
    // bytes.
    if (message == null) {
      return;
    }
    this.workstatus = message[3];
    // Keeping only bit 7 yields 0 or -128, the two floodlight constants.
    this.floodlight = ((byte) (message[4] & 0x80));
    this.workMin = message[5];
    this.workSecond = message[6];
    this.gear = message[7];
  }

  public static MideaHoodState fromUartData(UartDataFormat uartData) {
    if (uartData == null) {
      return null;
    }
    int dataType = uartData.messageTypeCode;
    MideaHoodState state = new MideaHoodState();
    state.fromBytes(uartData.message, dataType);
    return state;
  }
}
