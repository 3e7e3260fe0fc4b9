/*
 * Represents a heater's power, mode, gear, set temperature and current temperature, with
 * temperatures stored on the wire offset by 41. fromUartData parses through fromBytes.
 * assemblyUart applies power, mode and gear commands to the fields and sends them via getBytes as
 * a type-2 frame, or sends a type-3 query when an entry asks to "read". compare checks power,
 * mode, temperature and gear.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.List;
import java.util.Map;

public class MideaHeaterState extends DataDeviceState {

  public static final byte POWER_ON = 0x01;
  public static final byte POWER_OFF = 0x02;
  public static final byte MODE_NORMAL = 0x07;
  public static final byte MODE_ANTIFREEZE = 0x04;
  public static final byte MODE_POWER_SAVING = 0x02;
  public static final byte MODE_RAPID_HEATING = 0x08;
  private byte power;
  private byte mode;
  private byte gear;
  private byte temperature;
  private byte curTemp;

  public MideaHeaterState() {
    this.deviceType = (byte) 0xFB;
    this.requestType = 100;
  }

  public byte getPower() {
    return power;
  }

  public void setPower(byte power) {
    this.power = power;
  }

  public byte getMode() {
    return mode;
  }

  public void setMode(byte mode) {
    this.mode = mode;
  }

  public byte getGear() {
    return gear;
  }

  public void setGear(byte gear) {
    this.gear = gear;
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

  public int compare(DataDeviceState state) {
    if ((state == null) || (!state.getClass().equals(getClass()))) {
      return 2;
    }
    if (this.power != ((MideaHeaterState) state).power) {
      return 1;
    }
    if (this.mode != ((MideaHeaterState) state).mode) {
      return 1;
    }
    if (this.temperature != ((MideaHeaterState) state).temperature) {
      return 1;
    }
    if (this.gear != ((MideaHeaterState) state).gear) {
      return 1;
    }
    return 0;
  }

  public byte[] getBytes() {
    byte[] data = new byte[15];

    data[0] = this.power;
    data[4] = this.mode;
    data[5] = this.gear;
    // The +41 offset is undone by fromBytes, e.g. 25 °C is sent as 66. The byte arithmetic wraps
    // consistently both ways: 87 becomes -128 and decodes back to 87.
    data[6] = ((byte) (this.temperature + 41));

    return data;
  }

  public void fromBytes(byte[] message, int dataType) {
    // Index 13 holds the current temperature with the same offset, e.g. 61 decodes to 20.
    if ((message == null) || (message.length < 14)) {
      return;
    }
    this.power = message[0];
    this.mode = message[4];
    this.gear = message[5];
    this.temperature = ((byte) (message[6] - 41));
    this.curTemp = ((byte) (message[13] - 41));
  }

  public static MideaHeaterState fromUartData(UartDataFormat uartData) {
    if (uartData == null) {
      return null;
    }
    int dataType = uartData.messageTypeCode;
    MideaHeaterState state = new MideaHeaterState();
    state.fromBytes(uartData.message, dataType);
    return state;
  }

  @SuppressWarnings("unchecked")
  public byte[] assemblyUart(List<Map<String, Object>> listMap) {
    UartDataFormat uart = new UartDataFormat();
    uart.deviceType = this.deviceType;
    if (listMap != null) {
      for (Map<String, Object> m : listMap) {
        String key = (String) m.get("name");
        String valueStr = (String) m.get("value");
        // Entries lacking a name or value are skipped rather than aborting.
        if ((key == null) || (valueStr == null)) {
          continue;
        }

        if (valueStr.toLowerCase().equals("read")) {
          uart.message = getQueryMessage();
          uart.messageTypeCode = 3;
          return uart.toBytes();
        }

        // Keys are matched case-sensitively, while values are matched in any case.
        if (key.equals("power")) {
          if (valueStr.toUpperCase().equals("POWER_ON")) {
            this.power = 1;
          } else if (valueStr.toUpperCase().equals("POWER_OFF")) {
            this.power = 2;
          }
        } else if (key.equals("mode")) {
          if (valueStr.toUpperCase().equals("MODE_NORMAL")) {
            this.mode = 7;
          } else if (valueStr.toUpperCase().equals("MODE_ANTIFREEZE")) {
            this.mode = 4;
          } else if (valueStr.toUpperCase().equals("MODE_POWER_SAVING")) {
            this.mode = 2;
          } else if (valueStr.toUpperCase().equals("MODE_RAPID_HEATING")) {
            this.mode = 8;
          }
        } else if (key.equals("gear")) {
          try {
            // The pattern also accepts an empty string, which Byte.valueOf rejects, so "" returns
            // null. "+2" and "-2" are relative changes. Other text leaves the gear unchanged.
            if (valueStr.matches("^[0-9]*$")) {
              this.gear = Byte.valueOf(valueStr).byteValue();
            } else if (valueStr.contains("+")) {
              valueStr = valueStr.replace("+", "");
              this.gear = ((byte) (this.gear + Byte.valueOf(valueStr).byteValue()));
            } else if (valueStr.contains("-")) {
              valueStr = valueStr.replace("-", "");
              this.gear = ((byte) (this.gear - Byte.valueOf(valueStr).byteValue()));
            }
            // Clamping to 1–10 runs after every gear entry, e.g. 9 with "+3" gives 10, and a fresh
            // gear of 0 with "abc" becomes 1.
            if (this.gear > 10) {
              this.gear = 10;
            } else if (this.gear < 1) {
              this.gear = 1;
            }
          } catch (Exception e) {
            return null;
          }
        }
      }
    }

    // A null list sends the current fields unchanged.
    uart.message = getBytes();
    uart.messageTypeCode = 2;
    return uart.toBytes();
  }
}
