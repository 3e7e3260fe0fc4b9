/*
 * Controls a curtain by sending a state image whose byte 0 holds the work status, using type 2.
 * The deprecated setter starts from the cached state. The uart overload parses the caller's frame
 * into a fresh state and only replaces byte 0. No query method is overridden here.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaCurtainState;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.Map;

/**
 * 窗帘-智能窗帘
 *
 */

public class MideaCurtain extends ExDataDevice {

    public MideaCurtain() {
        super();
        deviceType = 20;
        state = new MideaCurtainState();
    }

    /**
     * deviceType is set to 20 and state to a fresh default after super(map), so neither value
     * comes from the map.
     */
    public MideaCurtain(Map<String, Object> map) {
        super(map);
        deviceType = 20;
        state = new MideaCurtainState();
    }

    /**
     * 设置窗帘的开关状态
     *
     * @param workStatus 开关状态
     * @deprecated 此方法已废弃，请使用 {@link #setWorkStatus(byte[], byte)}
     */
    @Deprecated
    public void setWorkStatus(byte workStatus) {
        setDefaultState();
        byte[] uartMsgBody = state.getBytes();
        // Overwrites byte 0 entirely; the rest of the cached state is sent unchanged.
        uartMsgBody[0] = workStatus;
        sendDataMessage((byte) 2, uartMsgBody);
    }

    /**
     * 设置窗帘的开关状态
     * <p>
     * 通过传入当前设备状态的uart值，来分析设备状态，
     * 在修改其中窗帘开关状态
     * </p>
     *
     * @param uart       设备当前状态的uart值
     * @param workStatus 开关状态
     */
    public void setWorkStatus(byte[] uart, byte workStatus) {
        UartDataFormat uartDataFormat = UartDataFormat.toObject(uart);
        // If the frame cannot be parsed, the method returns without sending anything.
        if (uartDataFormat != null) {
            MideaCurtainState mideaCurtainState = MideaCurtainState.fromUartData(uartDataFormat);
            byte[] uartMsgBody = mideaCurtainState.getBytes();
            uartMsgBody[0] = workStatus;
            sendDataMessage((byte) 2, uartMsgBody);
        }
    }

    @Override
    protected void setDefaultState() {
        // The fallback is a plain default state with no fields preset.
        if (state == null) {
            state = new MideaCurtainState();
        }
    }
}
