/*
 * Tracks an electric water heater's power, mode, set temperature, current temperature and heated
 * water level, alongside an 8-byte command buffer that the setters write into. getBytes returns
 * that buffer rather than encoding the fields. setPower writes a power command (code 1 or 2 in
 * byte 0), while setMode and setTemperature write a function command (code 4), and flag makes them
 * refuse to mix. fromBytes reads one layout for type codes 2–4 and another for code 21.
 * assemblyUart applies power and temperature commands and sends the buffer as type 2, or sends a
 * query as type 3.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.List;
import java.util.Map;

public class MideaElectricWaterHeaterState extends DataDeviceState {

  public static final byte POWER_ON = 1;
  public static final byte POWER_OFF = 0;
  public static final byte MODE_E_PLUG = 1;
  public static final byte MODE_FAST_WASH = 2;
  public static final byte MODE_HALF_HEAT = 4;
  public static final byte MODE_FULL_HEAT = 8;
  public static final byte MODE_SUMMER = 16;
  public static final byte MODE_WINTER = 32;
  public static final byte MODE_POWER_SAVING = 64;
  public static final byte MODE_PEAK_VALLEY = -128;
  private byte power;
  private byte mode;
  private byte temperature;
  private byte curTemp;
  private byte heatWaterLevel;
  /**
   * The same buffer is reused across calls, so bytes from an earlier command stay in it; a power
   * command written after a temperature command still carries bytes 3 and 5. Being transient, it
   * is left out of Java serialization.
   */
  private transient byte[] commandByte;
  /**
   * setMode and setTemperature throw when this is 1 and setPower throws when it is 2; getBytes
   * resets it to 0.
   */
  private int flag;

  public MideaElectricWaterHeaterState() {
    this.commandByte = new byte[8];

    this.deviceType = (byte) 0xE2;
    this.requestType = 100;
  }

  public byte getHeatWaterLevel() {
    return heatWaterLevel;
  }

  public byte getMode() {
    return mode;
  }

  public void setMode(byte mode) throws Exception {
    if (this.flag == 1) {
      throw new Exception("电热水器电源与功能不能同时设置");
    }
    this.mode = mode;

    this.commandByte[0] = 4;
    this.commandByte[1] = 1;
    this.commandByte[2] = mode;
    // The stored setpoint is copied into byte 5 so that a mode command carries the current
    // temperature with it.
    this.commandByte[5] = this.temperature;
  }

  public byte getTemperature() {
    return temperature;
  }

  public void setTemperature(byte temperature) throws Exception {
    if (this.flag == 1) {
      throw new Exception("电热水器电源与功能不能同时设置");
    }
    this.temperature = temperature;

    this.commandByte[0] = 4;
    this.commandByte[1] = 1;
    this.commandByte[2] = this.mode;
    // Unlike setMode, this also writes -128 (0x80) into byte 3.
    this.commandByte[3] = MODE_PEAK_VALLEY;
    this.commandByte[5] = temperature;
  }

  public byte getCurTemp() {
    return curTemp;
  }

  public byte getPower() {
    return power;
  }

  public void setPower(byte power) throws Exception {
    if (this.flag == 2) {
      throw new Exception("电热水器电源与功能不能同时设置");
    }
    this.power = power;
    // Any other value is stored in the field but leaves the buffer untouched.
    if (power == POWER_ON) {
      this.commandByte[0] = 1;
      this.commandByte[1] = 1;
    } else if (power == POWER_OFF) {
      this.commandByte[0] = 2;
      this.commandByte[1] = 1;
    }
  }

  public int compare(DataDeviceState state) {
    if ((state == null) || (!state.getClass().equals(getClass()))) {
      return 2;
    }
    // curTemp and heatWaterLevel are not compared.
    if (this.power != ((MideaElectricWaterHeaterState) state).power) {
      return 1;
    }
    if (this.mode != ((MideaElectricWaterHeaterState) state).mode) {
      return 1;
    }
    if (this.temperature != ((MideaElectricWaterHeaterState) state).temperature) {
      return 1;
    }
    return 0;
  }

  public void fromBytes(byte[] message, int dataType) {
    if (message == null) {
      return;
    }
    // Type codes 2, 3 and 4 need at least 14 bytes and code 21 needs at least 8, each with its own
    // layout. Any other code or a shorter message leaves the fields as they were.
    if (((dataType == 3) || (dataType == 2) || (dataType == 4))
        && (message.length > 13)) {
      this.power = ((byte) (message[2] & 0x1));
      this.mode = message[7];
      this.temperature = message[11];
      this.curTemp = message[4];
      this.heatWaterLevel = message[5];
    } else if ((dataType == 21) && (message.length > 7)) {
      this.power = message[1];
      this.mode = message[2];
      this.temperature = message[5];
    }
  }

  public byte[] getBytes() {
    this.flag = 0;
    // The caller gets the live array, not a copy, so later setter calls change it.
    return this.commandByte;
  }

  public static MideaElectricWaterHeaterState fromUartData(UartDataFormat uartData) {
    if (uartData == null) {
      return null;
    }
    int dataType = uartData.messageTypeCode;
    MideaElectricWaterHeaterState state = new MideaElectricWaterHeaterState();
    state.fromBytes(uartData.message, dataType);
    return state;
  }

  public static byte[] getQueryMessage() {
    // assemblyUart's read path sends this two-byte body.
    return new byte[] { 1, 1 };
  }

  @SuppressWarnings("unchecked")
  public byte[] assemblyUart(List<Map<String, Object>> listMap) {
    UartDataFormat uart = new UartDataFormat();
    uart.deviceType = this.deviceType;
    if (listMap != null) {
      for (Map<String, Object> m : listMap) {
        String key = (String) m.get("name");
        String valueStr = (String) m.get("value");
        if ((valueStr != null) && (valueStr.toLowerCase().equals("read"))) {
          uart.message = getQueryMessage();
          uart.messageTypeCode = 3;
          return uart.toBytes();
        }
        if ("power".equals(key)) {
          if (valueStr.toUpperCase().equals("POWER_ON")) {
            // This assigns the field directly and writes the power command into commandByte.
            this.power = 1;
            this.commandByte[0] = 1;
            this.commandByte[1] = 1;
          } else if ("POWER_OFF".equals(valueStr.toUpperCase())) {
            this.power = 0;
            this.commandByte[0] = 2;
            this.commandByte[1] = 1;
          }
        } else if ("temperature".equals(key)) {
          try {
            // Relative values move the current setpoint, e.g. 26 with "+3" gives 29. Parse
            // failures, and the exception setTemperature throws when flag is 1, both make the
            // method return null.
            if (valueStr.contains("+")) {
              valueStr = valueStr.replace("+", "");
              this.temperature =
                  ((byte) (this.temperature + Byte.valueOf(valueStr).byteValue()));
            } else if (valueStr.contains("-")) {
              valueStr = valueStr.replace("-", "");
              this.temperature =
                  ((byte) (this.temperature - Byte.valueOf(valueStr).byteValue()));
            } else {
              this.temperature = Byte.valueOf(valueStr).byteValue();
            }
            // Out-of-range results are reset to 26 rather than clamped, e.g. 26 with "+10" gives
            // 36, which becomes 26.
            if ((this.temperature < 15) || (this.temperature > 30)) {
              this.temperature = 26;
            }
            setTemperature(this.temperature);
          } catch (Exception e) {
            return null;
          }
        }
      }
      // Entries other than power and temperature are ignored. A null list returns null instead of
      // a frame.
      uart.message = getBytes();
      uart.messageTypeCode = 2;
      return uart.toBytes();
    }
    return null;
  }
}
