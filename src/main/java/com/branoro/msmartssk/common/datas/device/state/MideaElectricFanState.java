/*
 * Holds an electric fan's power, mode, gear and swing angle as bytes and converts them to and from
 * a fixed-layout message body. fromUartData creates a state and fills it through fromBytes.
 * assemblyUart changes the object's own fields from name/value commands, then encodes them with
 * getBytes into a frame with type code 2, or returns a query frame with type code 3 as soon as an
 * entry asks to "read". compare returns 2 for null or another class, 1 when any of the four fields
 * differs, and 0 otherwise.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.List;
import java.util.Map;

public class MideaElectricFanState extends DataDeviceState {

  public static final byte POWER_ON = 0x01;
  public static final byte POWER_OFF = 0x00;
  public static final byte VOICE_ON = 0x01;
  public static final byte VOICE_OFF = 0x02;
  public static final byte VOICE_BUZZER_ON = 0x05;
  public static final byte VOICE_BUZZER_OFF = 0x0A;
  public static final byte BUZZER_ON = 0x04;
  public static final byte BUZZER_OFF = 0x08;
  public static final byte MODE_NORMAL_WIND = 0x02;
  public static final byte MODE_NATURAL_WIND = 0x04;
  public static final byte MODE_COMFORTABLE_WIND = 0x08;
  public static final byte MODE_SLEEP_WIND = 0x06;
  public static final byte MODE_MUTE = 0x0A;
  public static final byte SWING_OFF = 0x02;
  public static final byte SWING_ANGLE_30 = 0x13;
  public static final byte SWING_ANGLE_60 = 0x23;
  public static final byte SWING_ANGLE_90 = 0x33;
  private byte power;
  private byte mode;
  private byte gear;
  private byte swingAngle;

  public MideaElectricFanState() {
    // Every frame built by assemblyUart takes this device type.
    this.deviceType = (byte) 0xFA;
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

  public byte getSwingAngle() {
    return swingAngle;
  }

  public void setSwingAngle(byte swingAngle) {
    this.swingAngle = swingAngle;
  }

  public static MideaElectricFanState fromUartData(UartDataFormat uartData) {
    if (uartData == null) {
      return null;
    }
    int dataType = uartData.messageTypeCode;
    MideaElectricFanState state = new MideaElectricFanState();
    state.fromBytes(uartData.message, dataType);

    return state;
  }

  @Override
  public int compare(DataDeviceState state) {
    // getClass equality means even a subclass instance compares as 2.
    if (state == null || !state.getClass().equals(getClass())) {
      return 2;
    }
    if (power != ((MideaElectricFanState) state).power) {
      return 1;
    }
    if (mode != ((MideaElectricFanState) state).mode) {
      return 1;
    }
    if (gear != ((MideaElectricFanState) state).gear) {
      return 1;
    }
    if (swingAngle != ((MideaElectricFanState) state).swingAngle) {
      return 1;
    }

    return 0;
  }

  @Override
  public void fromBytes(byte[] message, int dataType) {
    // A null or short message leaves every field unchanged, which is zero on a fresh instance;
    // only indices up to 8 are read, but 13 bytes are required.
    if ((message == null) || (message.length < 13)) {
      return;
    }
    // Power and mode share byte 4: bit 0 is power and bits 1–3 are mode, e.g. 0x09 gives power 1
    // and mode 0x08 (comfortable wind).
    this.power = ((byte) (message[4] & 0x01));
    this.mode = ((byte) (message[4] & 0xE));
    this.gear = message[5];
    this.swingAngle = message[8];
  }

  @Override
  public byte[] getBytes() {
    byte[] data = new byte[14];
    // Every mode constant is even, so ORing in power rebuilds byte 4 without overlap, e.g. natural
    // wind 0x04 with power on 0x01 gives 0x05.
    data[4] = ((byte) (mode | power));
    data[5] = gear;
    data[8] = swingAngle;

    return data;
  }

  /**
   * Entries are applied in list order, so a later entry overrides an earlier one. Fields persist
   * on the object across calls, so gear deltas build on the previous value.
   */
  @SuppressWarnings("unchecked")
  public byte[] assemblyUart(List<Map<String, Object>> listMap) {
    UartDataFormat uart = new UartDataFormat();
    uart.deviceType = deviceType;
    if (listMap != null) {
      for (Map<String, Object> m : listMap) {
        String key = (String) m.get("name");
        String valueStr = (String) m.get("value");

        // A "read" entry returns at once and skips the entries after it, but changes made by
        // earlier entries stay on the object.
        if ((valueStr != null) && (valueStr.toLowerCase().equals("read"))) {
          uart.message = getQueryMessage();
          uart.messageTypeCode = 3;
          return uart.toBytes();
        }
        // Only this key is matched case-sensitively. Values are matched in any case, and an
        // unknown value leaves the field unchanged.
        if ("power".equals(key)) {
          if (valueStr.toUpperCase().equals("POWER_ON")) {
            this.power = POWER_ON;
          } else if ("POWER_OFF".equals(valueStr.toUpperCase())) {
            this.power = POWER_OFF;
          }
        } else if ("mode".equalsIgnoreCase(key)) {
          if (valueStr.toUpperCase().equals("MODE_COMFORTABLE_WIND")) {
            this.mode = MODE_COMFORTABLE_WIND;
          } else if (valueStr.toUpperCase().equals("MODE_MUTE")) {
            this.mode = MODE_MUTE;
          } else if (valueStr.toUpperCase().equals("MODE_NATURAL_WIND")) {
            this.mode = MODE_NATURAL_WIND;
          } else if (valueStr.toUpperCase().equals("MODE_NORMAL_WIND")) {
            this.mode = MODE_NORMAL_WIND;
          } else if (valueStr.toUpperCase().equals("MODE_SLEEP_WIND")) {
            this.mode = MODE_SLEEP_WIND;
          }
        } else if ("gear".equalsIgnoreCase(key)) {
          try {
            // "+" and "-" change the gear relative to its current value, e.g. gear 2 with "+3"
            // gives 5. The byte cast wraps without clamping, e.g. 120 with "+10" gives -126. Text
            // that Byte.valueOf cannot parse makes the method return null.
            if (valueStr.contains("+")) {
              String str = valueStr.replace("+", "");
              this.gear = ((byte) (this.gear + Byte.valueOf(str).byteValue()));
            } else if (valueStr.contains("-")) {
              String str = valueStr.replace("-", "");
              this.gear = ((byte) (this.gear - Byte.valueOf(str).byteValue()));
            } else {
              this.gear = Byte.valueOf(valueStr).byteValue();
            }
          } catch (Exception e) {
            return null;
          }
        } else if ("swingAngle".equalsIgnoreCase(key)) {
          if (valueStr.toUpperCase().equals("SWING_OFF")) {
            this.swingAngle = SWING_OFF;
          } else if (valueStr.toUpperCase().equals("SWING_ANGLE_30")) {
            this.swingAngle = SWING_ANGLE_30;
          } else if (valueStr.toUpperCase().equals("SWING_ANGLE_60")) {
            this.swingAngle = SWING_ANGLE_60;
          } else if (valueStr.toUpperCase().equals("SWING_ANGLE_90")) {
            this.swingAngle = SWING_ANGLE_90;
          }
        }
      }
    }
    // The accumulated fields go out as a type-2 frame, and a null list sends the current state
    // unchanged.
    uart.message = getBytes();
    uart.messageTypeCode = 2;
    return uart.toBytes();
  }
}
