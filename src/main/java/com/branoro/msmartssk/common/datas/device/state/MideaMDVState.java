/*
 * Holds an MDV unit's power, mode, temperature, fan speeds and extra functions as public bytes,
 * and reports whether two states differ. Parsing and serialisation are passed to DataDeviceState,
 * and no code in this class sets the fields declared here. fromUartData wraps a received message
 * into a new state through the inherited fromBytes.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.UartDataFormat;

public class MideaMDVState extends DataDeviceState {
    public static final byte POWER_OFF = (byte) 0x00;
    /**
     * Power on is the top bit 0x80, not 0x01.
     */
    public static final byte POWER_ON = (byte) 0x80;

    /**
     * Each mode and fan-speed constant is a single distinct bit, with auto fan speed again on the
     * top bit.
     */
    public static final byte MODE_FANS = 0x01;
    public static final byte MODE_DRY = 0x02;
    public static final byte MODE_HEAT = 0x04;
    public static final byte MODE_COOL = 0x08;
    public static final byte MODE_AUTO = 0x10;

    public static final byte FANSPEED_HIGH = 0x01;
    public static final byte FANSPEED_MID = 0x02;
    public static final byte FANSPEED_LOW = 0x04;
    public static final byte FANSPEED_AUTO = (byte) 0x80;
    public static final byte FANSPEED_NOPOLAR_OFF = (byte) 0x00; //无极风

    /**
     * The four ON values use the distinct bits 0x01, 0x02, 0x04 and 0x08, so they never overlap
     * when combined with OR; each OFF value is 0.
     */
    public static final byte EXTRA_ECO_OFF = 0x00; //节能
    public static final byte EXTRA_ECO_ON = 0x01;   //节能
    public static final byte EXTRA_HEAT_OFF = 0x00; //电辅
    public static final byte EXTRA_HEAT_ON = 0x02;   //电辅
    public static final byte EXTRA_SWING_OFF = 0x00; //摆风
    public static final byte EXTRA_SWING_ON = 0x04;   //摆风
    public static final byte EXTRA_VENTILATION_OFF = 0x00; //通风
    public static final byte EXTRA_VENTILATION_ON = 0x08;   //通风

    public byte power;
    public byte mode;
    public byte temperature;
    public byte fanspeedNopolar;
    public byte fanspeed;
    public byte extraEco;
    public byte extraHeat;
    public byte extraSwing;
    public byte extraVentilation;

    public MideaMDVState() {
        this.deviceType = -52;
        requestType = 100;
    }

    /**
     * Returns 2 for null or a state of another class. Otherwise it checks the nine fields in
     * declaration order and returns 1 at the first difference, or 0 when all match.
     */
    @Override
    public int compare(DataDeviceState deviceState) {
        if (deviceState == null || !deviceState.getClass().equals(this.getClass())) {
            return 2;
        }
        if(power != ((MideaMDVState) deviceState).power) {
            return 1;
        } else if (mode != ((MideaMDVState) deviceState).mode) {
            return 1;
        } else if (temperature != ((MideaMDVState) deviceState).temperature) {
            return 1;
        } else if (fanspeedNopolar != ((MideaMDVState) deviceState).fanspeedNopolar) {
            return 1;
        } else if (fanspeed != ((MideaMDVState) deviceState).fanspeed) {
            return 1;
        } else if (extraEco != ((MideaMDVState) deviceState).extraEco) {
            return 1;
        } else if (extraHeat != ((MideaMDVState) deviceState).extraHeat) {
            return 1;
        } else if (extraSwing != ((MideaMDVState) deviceState).extraSwing) {
            return 1;
        } else if (extraVentilation != ((MideaMDVState) deviceState).extraVentilation) {
            return 1;
        }
        return 0;
    }

    @Override
    public void fromBytes(byte[] message, int dataTypeCode) {
        super.fromBytes(message, dataTypeCode);
    }

    @Override
    public byte[] getBytes() {
        return super.getBytes();
    }

    /**
     * A null message gives null; otherwise the type code is passed on unchanged to the inherited
     * parser.
     */
    public static MideaMDVState fromUartData(UartDataFormat uartMsg) {
        if (uartMsg == null) {
            return null;
        }
        int typeCode = uartMsg.messageTypeCode;
        MideaMDVState state = new MideaMDVState();

        state.fromBytes(uartMsg.message, typeCode);

        return state;
    }
}
