/*
 * Converts a recognized oven command into a UART frame by editing the passed state object in place
 * and then serializing it. assemblyUart first runs autoComplete, which picks a function id only
 * when the command's operand is 0, using the intent's "value" bundle. That function id decides
 * which state field the operator changes: work status (2004), mode (2003), temperature (2000) or
 * timer (2008). assemblyUart has no early return, so a command that matches no branch still yields
 * a frame carrying the unchanged state.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.os.Bundle;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaOvenState;
import com.branoro.msmartssk.common.net.UartDataFormat;

/**
 * 功能：烤箱意图处理类
 */
public class OvenIntentDisposer extends IntentDisposer {

    /**
     * These bounds apply to both the relative and the absolute temperature branches below. SCALE
     * is the step used when an increase or decrease carries no number.
     */
    public final static int TEMPERATURE_MIN = 50;
    public final static int TEMPERATURE_MAX = 250;
    public static final int SCALE = 5;

    public OvenIntentDisposer() {
        mDeviceType = -79;
    }


    @Override
    protected void autoComplete(Command command) {
        int operand = command.getOperand();
        Bundle value = command.getIntent().getBundleExtra("value");
        // The checks run in order, so a bundle with both a mode and a time resolves to 2003. An
        // explicit nonzero operand is left as it is.
        if (operand == 0) {
            int mode = value.getInt("mode", -1);
            int unit = value.getInt("unit", -1);
            int hour = value.getInt("hour", 0);
            int minue = value.getInt("minue", 0);
            if (mode != -1) {
                command.setOperand(2003);
            } else if (unit == 6000) {
                command.setOperand(2000);
            } else if (hour > 0 || minue > 0) {
                command.setOperand(2008);
            } else {
                command.setOperand(2004);
            }
        }


    }


    @Override
    public byte[] assemblyUart(DataDeviceState stateObj, Command command) {
        autoComplete(command);

        int operator = command.getOperator();
        int funcId = command.getOperand();
        Bundle value = command.getIntent().getBundleExtra("value");
        if (funcId == 2004) {
            if (value != null) {
                // Operators map to work-status bytes as 1005 to 1, 1009 to 2, 1006 to 3 and 1002
                // to 4. Any other operator leaves the status untouched.
                if (operator == 1005) {
                    ((MideaOvenState) stateObj).setWorkStatus((byte) 1);
                } else if (operator == 1009) {
                    ((MideaOvenState) stateObj).setWorkStatus((byte) 2);
                } else if (operator == 1006) {
                    ((MideaOvenState) stateObj).setWorkStatus((byte) 3);
                } else if (operator == 1002) {
                    ((MideaOvenState) stateObj).setWorkStatus((byte) 4);
                }
            }
        } else if (funcId == 2003) {
            if (value != null) {
                // Both 1001 and 1100 select a mode. Codes 5038 and 5062 through 5069 map to mode
                // bytes 1 through 9, and an unlisted code changes nothing.
                if (operator == 1001 || operator == 1100) {
                    int mode = value.getInt("mode", 0);
                    if (mode == 5038) {
                        ((MideaOvenState) stateObj).setMode((byte) 1);
                    } else if (mode == 5062) {
                        ((MideaOvenState) stateObj).setMode((byte) 2);
                    } else if (mode == 5063) {
                        ((MideaOvenState) stateObj).setMode((byte) 3);
                    } else if (mode == 5064) {
                        ((MideaOvenState) stateObj).setMode((byte) 4);

                    } else if (mode == 5065) {
                        ((MideaOvenState) stateObj).setMode((byte) 5);
                    } else if (mode == 5066) {
                        ((MideaOvenState) stateObj).setMode((byte) 6);
                    } else if (mode == 5067) {
                        ((MideaOvenState) stateObj).setMode((byte) 7);
                    } else if (mode == 5068) {
                        ((MideaOvenState) stateObj).setMode((byte) 8);
                    } else if (mode == 5069) {
                        ((MideaOvenState) stateObj).setMode((byte) 9);
                    }
                }
            }
        } else if (funcId == 2000) {
            if (operator == 1003) {
                int number = value.getInt("number", -1);
                int unit = value.getInt("unit", -1);
                if (number == -1 || unit == -1) {
                    int temp = ((MideaOvenState) stateObj).getTemperature();
                    // With no number, the step is taken only if the result stays within the
                    // maximum. At 245 it gives 250; at 246 the step is skipped rather than
                    // clamped.
                    if (temp <= TEMPERATURE_MAX - SCALE) {
                        ((MideaOvenState) stateObj).setTemperature((byte) (temp + SCALE));
                    }
                } else {
                    if (unit == 6000) {
                        int temp = ((MideaOvenState) stateObj).getTemperature();
                        // A given number with unit 6000 is added only when temp + number does not
                        // exceed TEMPERATURE_MAX. For example, 200 plus 30 is applied, but 230
                        // plus 30 is not.
                        if (temp <= (TEMPERATURE_MAX - number)) {
                            ((MideaOvenState) stateObj).setTemperature((byte) (temp + number));
                        }
                    }
                }
            } else if (operator == 1004) {
                int number = value.getInt("number", -1);
                int unit = value.getInt("unit", -1);
                if (number == -1 || unit == -1) {
                    int temp = ((MideaOvenState) stateObj).getTemperature();
                    // Decreases mirror the increase: the step or the number is subtracted only
                    // when the result stays at or above TEMPERATURE_MIN. For example, 60 minus 5
                    // gives 55, while 52 is left unchanged.
                    if (temp >= TEMPERATURE_MIN + SCALE) {
                        ((MideaOvenState) stateObj).setTemperature((byte) (temp - SCALE));
                    }
                } else {
                    if (unit == 6000) {
                        int temp = ((MideaOvenState) stateObj).getTemperature();
                        if (temp >= TEMPERATURE_MIN + number) {
                            ((MideaOvenState) stateObj).setTemperature((byte) (temp - number));
                        }
                    }
                }
            } else if (operator == 1100) {
                int number = value.getInt("number", -1);
                int unit = value.getInt("unit", -1);
                if (number != -1 && unit != -1) {
                    // An absolute temperature is taken only with unit 6000 and a value within
                    // 50..250. Values outside that range leave the temperature unchanged and raise
                    // no error.
                    if (unit == 6000 && number >= TEMPERATURE_MIN && number <= TEMPERATURE_MAX) {
                        ((MideaOvenState) stateObj).setTemperature((byte) number);
                    }
                }
            }
        } else if (funcId == 2008) {
            if (value != null) {
                int hour = value.getInt("hour", 0);
                int minue = value.getInt("minue", 0);
                // Minutes are normalized before the range check. A negative minute becomes 0, and
                // a value above 59 is split into hours, so 90 gives 1:30. The split replaces any
                // hour from the bundle, so hour 2 with minute 90 also becomes 1:30.
                if (minue < 0) {
                    minue = 0;
                } else if (minue > 59) {
                    hour = minue / 60;
                    minue = minue % 60;
                }
                // The time is written only if it lies within 0..23 hours and 0..59 minutes. For
                // example, minute 1500 splits into hour 25 and is dropped.
                if (hour >= 0 && hour < 24 && minue >= 0 && minue < 60) {
                    ((MideaOvenState) stateObj).setTime((byte) hour, (byte) minue);
                }
            }
        }


        // The whole state is serialized into a type-2 message for device type -79, so fields not
        // touched above are sent as they were.
        UartDataFormat uartDataFormat = new UartDataFormat();
        uartDataFormat.deviceType = mDeviceType;
        uartDataFormat.message = stateObj.getBytes();
        uartDataFormat.messageTypeCode = 2;
        byte[] data = uartDataFormat.toBytes();

        return data;
    }
}
