/*
 * Sends refrigerator commands by copying the state's bytes, changing selected bits or whole bytes,
 * and passing the body to the inherited sendDataMessage with type byte 0x02. getStates sends a
 * static query with type byte 0x03.
 */
package com.branoro.msmartssk.common.datas.device;

import com.branoro.msmartssk.common.datas.device.state.MideaRefrigeratorState;

import java.util.Map;

public class MideaRefrigerator extends ExDataDevice {

    public MideaRefrigerator() {
        deviceType = -54;
        state = new MideaRefrigeratorState();
    }

    public MideaRefrigerator(Map<String, Object> map) {
        super(map);
        deviceType = -54;
        state = new MideaRefrigeratorState();
    }

    @Override
    public int getStates() {
        byte []  bytes = MideaRefrigeratorState.getQueryMessage();
        return sendDataMessage((byte) 0x03, bytes);
    }

    //00开 01关
    public void setStoragePower(byte power) {
        setDefaultState();

        byte[] bytes = state.getBytes();
        // The & binds before the |, so bit 0 is cleared and then power is ORed in unshifted.
        // setFreezingPower clears bit 4 (0xef) and setVariablePower clears bit 2 (0xfb) the same
        // way, so setting those bits takes 0x10 and 0x04.
        bytes[6] = (byte) (bytes[6] & 0xfe | power);
        sendDataMessage((byte) 0x02, bytes);
    }

    public void setFreezingPower(byte power) {
        setDefaultState();

        byte[] bytes = state.getBytes();
        bytes[6] = (byte) ((bytes[6] & 0xef) | power);
        sendDataMessage((byte) 0x02, bytes);
    }

    public void setVariablePower(byte power) {
        setDefaultState();

        byte[] bytes = state.getBytes();
        bytes[6] = (byte) ((bytes[6] & 0xfb) | power);
        sendDataMessage((byte) 0x02, bytes);
    }

/*
    001幼儿模式
    010常规模式
    011宠物模式
    100节能
    101速冷 */

    public void setStorageMode(byte mode) {
        setDefaultState();

        byte[] bytes = state.getBytes();
        // Mask 0xde clears bits 0 and 5, and setFreezingMode's 0xf9 clears bits 1 and 2. mode is
        // ORed in as given, so only the bits it contains get set.
        bytes[1] = (byte) (bytes[1] & 0xde | mode);
        sendDataMessage((byte) 0x02, bytes);
    }

    public void setFreezingMode(byte mode) {
        setDefaultState();

        byte[] bytes = state.getBytes();
        bytes[1] = (byte) (bytes[1] & 0xf9 | mode);
        sendDataMessage((byte) 0x02, bytes);
    }

    public void setVariableMode(byte mode) {
        setDefaultState();
        byte[] bytes = state.getBytes();
        bytes[5] = mode;
        sendDataMessage((byte) 0x02, bytes);
    }

    public void setStorageTemp(byte tmp) {
        setDefaultState();
        byte[] bytes = state.getBytes();
        // Keeps the high nibble and ORs tmp into the low one, so tmp must fit in 0–15; a negative
        // byte sign-extends and sets high bits as well.
        bytes[2] = (byte) (bytes[2] & 0xf0 | tmp);
        sendDataMessage((byte) 0x02, bytes);
    }

    public void setFreezingTemp(byte tmp) {
        setDefaultState();
        byte[] bytes = state.getBytes();
        // The low nibble is kept and -tmp - 12 is placed in the high nibble. Example: tmp -18 gives 6,
        // and tmp -24 gives 12.
        bytes[2] = (byte) (bytes[2] & 0x0f | ((-tmp - 12) << 4));
        sendDataMessage((byte) 0x02, bytes);
    }

    @Override
    protected void setDefaultState() {
        if (state == null)
            state = new MideaRefrigeratorState();
    }
}
