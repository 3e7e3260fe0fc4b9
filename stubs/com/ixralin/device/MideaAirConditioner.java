// Stand-in for the air-conditioner IR code library (outside code, not served by any registry),
// written from its caller MAir: it turns the remote's state fields into a 6-byte IR frame and a
// frame into a mark/space pattern in microseconds for IRSender.send_ir_data(frequency, pattern).
// Frame: [remote, ~remote, power<<7 | mode<<4 | wind, ~that, (temperature-16)<<4 | purify<<3, timer].
package com.ixralin.device;

import java.util.ArrayList;
import java.util.List;

public class MideaAirConditioner {
    private static final int LEAD_MARK = 4400, LEAD_SPACE = 4400, BIT_MARK = 540, ONE_SPACE = 1620,
            ZERO_SPACE = 540, FRAME_GAP = 5220;

    public int run_switch = 1;
    public int run_mode = 1;
    public int temperature = 26;
    public int wind_speed;
    public int timer_value;
    public int funJingHua;
    public int frequency = 38000;

    private final int remote;

    public MideaAirConditioner(String name, String type, int windType, int keyType) {
        remote = 0xA0 | (windType & 0x03) << 2 | (keyType & 0x03);
    }

    public byte[] convertAcDataToIrData() {
        return frame(run_switch);
    }

    public byte[] shutdown() {
        return frame(0);
    }

    private byte[] frame(int power) {
        int state = (power & 0x01) << 7 | (run_mode & 0x07) << 4 | (wind_speed & 0x0F);
        int temp = Math.max(16, Math.min(31, temperature)) - 16;
        return new byte[]{(byte) remote, (byte) ~remote, (byte) state, (byte) ~state,
                (byte) (temp << 4 | (funJingHua & 0x01) << 3), (byte) timer_value};
    }

    /**
     * The frame is sent twice with a gap between; null gives null.
     */
    public int[] makeData2IrData(byte[] data) {
        if (data == null) {
            return null;
        }
        List<Integer> pattern = new ArrayList<Integer>();
        for (int copy = 0; copy < 2; copy++) {
            if (copy > 0) {
                pattern.add(FRAME_GAP);
            }
            pattern.add(LEAD_MARK);
            pattern.add(LEAD_SPACE);
            for (byte b : data) {
                for (int bit = 7; bit >= 0; bit--) {
                    pattern.add(BIT_MARK);
                    pattern.add((b >> bit & 1) == 1 ? ONE_SPACE : ZERO_SPACE);
                }
            }
            pattern.add(BIT_MARK);
        }
        int[] result = new int[pattern.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = pattern.get(i);
        }
        return result;
    }
}
