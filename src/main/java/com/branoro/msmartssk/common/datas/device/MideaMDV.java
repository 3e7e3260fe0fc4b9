/*
 * Declares a device of kind -52 backed by a MideaMDVState; both constructors set the same type and
 * state, and no commands of its own are added.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaMDVState;

import java.util.Map;

public class MideaMDV extends ExDataDevice {

    public MideaMDV() {
        this.deviceType = -52;
        this.state = new MideaMDVState();
    }

    public MideaMDV(Map<String, Object> map) {
        super(map);
        this.deviceType = -52;
        this.state = new MideaMDVState();
    }
}
