/*
 * Sets up a water purifier data device with a fixed device type and a new MideaWaterPurifierState;
 * all other behaviour comes from ExDataDevice.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaWaterPurifierState;

import java.util.Map;

public class MideaWaterPurifier extends ExDataDevice {
    public MideaWaterPurifier() {
        super();
        deviceType = (byte) -19;
        state = new MideaWaterPurifierState();
    }

    public MideaWaterPurifier(Map<String, Object> devMap) {
        super(devMap);
        deviceType = (byte) -19;
        state = new MideaWaterPurifierState();
    }
}
