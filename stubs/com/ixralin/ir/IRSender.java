// Stand-in for the IR emitter library (a device; not served by any registry). It sends nothing:
// each transmission (carrier frequency and mark/space pattern) is kept in SENT, newest last.
package com.ixralin.ir;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class IRSender {
    public static final List<int[]> SENT = new ArrayList<int[]>();
    public static int lastFrequency;

    private boolean open;

    public void open(Context context) {
        open = true;
    }

    public void send_ir_data(int frequency, int[] pattern) {
        if (open && pattern != null) {
            lastFrequency = frequency;
            SENT.add(pattern);
        }
    }
}
