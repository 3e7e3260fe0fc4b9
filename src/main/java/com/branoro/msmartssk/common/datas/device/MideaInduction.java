/*
 * Declares an induction device of kind -71 backed by a MideaInductionState; both constructors set
 * the same type and state, and no commands are added.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaInductionState;

import java.util.Map;

/**
 * 美的电磁炉
 */
public class MideaInduction extends ExDataDevice {

    public MideaInduction() {
        this.deviceType = -71;
        this.state = new MideaInductionState();
    }

    public MideaInduction(Map<String, Object> map) {
        super(map);
        this.deviceType = -71;
        this.state = new MideaInductionState();
    }
}
