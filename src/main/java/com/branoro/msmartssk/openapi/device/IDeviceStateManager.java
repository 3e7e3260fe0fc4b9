/*
 * Contract for managing device state: add and remove state receivers, read a device's states, and
 * send a state change or a raw data message, each send returning an int result.
 */
package com.branoro.msmartssk.openapi.device;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.observer.DeviceStateReceiver;
import com.branoro.msmartssk.common.observer.StateFilter;

import java.util.Map;

public interface IDeviceStateManager {
    void registerStateReceiver(DeviceStateReceiver receiver, StateFilter filter);
    void unRegisterStateReceiver(DeviceStateReceiver receiver);
    int getStates(Map<String, Object> deviceMap);
    int setStates(DataDeviceState state);
    int sendDataMessage(String deviceId, short messageId, byte[] data, boolean isWanChannel);
}
