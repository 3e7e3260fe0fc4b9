/*
 * Turns appliance commands into infrared timing patterns and transmits them on a 38 kHz carrier
 * through an IrEmitter. Byte commands from the four byte enums pass through encodeFrame, which
 * builds header, bit and stop entries counted in carrier cycles. sendOldProtocol and
 * sendNewProtocol then rescale that array in different ways. Bit-list commands from CoolFanCommand
 * pass through encodeSevenRepeats and sendRawPattern instead. Rescaling happens only when
 * isAndroidSupported accepts the platform version, and one shared instance, created by the first
 * getInstance call, holds the emitter initialized with that caller's context.
 */
package com.example.ir.irsend;

import android.content.Context;
import android.os.Build;

import com.ixralin.infrared.IrEmitter;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.ArrayList;
import java.util.List;

public class DeviceIRConditioner {
    /**
     * Shared instance, set once by getInstance; later calls return it whatever context they pass.
     */
    static DeviceIRConditioner instance;
    /**
     * Emitter used by every send method; the constructor initializes it before any transmit.
     */
    IrEmitter irSender = new IrEmitter();

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each building an
     * emitter. The emitter keeps the context from the first call.
     */
    public static DeviceIRConditioner getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIRConditioner.class) {
                if (instance == null) {
                    instance = new DeviceIRConditioner(context);
                }
            }
        }
        return instance;
    }

    public DeviceIRConditioner(Context context) {
        this.irSender.init(context);
    }

    /**
     * When the platform check passes, entries 0 and 1 are overwritten with 9000 and 4500,
     * replacing the 334 and 167 cycle header. Every later entry is multiplied by 25, so a bit mark
     * of 21 becomes 525 and a one-bit space of 63 becomes 1575. Otherwise the cycle counts are
     * transmitted unchanged and the logged string stays empty.
     */
    public void sendNewProtocol(byte[] data) {
        String str = "";
        int[] frameNew = encodeFrame(data);
        if (isAndroidSupported()) {
            frameNew[0] = 9000;
            frameNew[1] = 4500;
            for (int i = 0; i < frameNew.length; i++) {
                if (i > 1) {
                    frameNew[i] = frameNew[i] * 25;
                }
                str = str + " " + frameNew[i];
            }
        }
        HelperLog.e("data", str);
        this.irSender.transmit(38000, frameNew);
    }

    /**
     * Works like sendNewProtocol but scales every entry, header included, by 30: 334 becomes
     * 10020, 167 becomes 5010, 21 becomes 630 and 63 becomes 1890. The heater screens send their
     * commands along this path.
     */
    public void sendOldProtocol(byte[] data) {
        String str = "";
        int[] frameNew = encodeFrame(data);
        if (isAndroidSupported()) {
            for (int i = 0; i < frameNew.length; i++) {
                frameNew[i] = frameNew[i] * 30;
                str = str + " " + frameNew[i];
            }
        }
        HelperLog.e("data", str);
        this.irSender.transmit(38000, frameNew);
    }

    /**
     * Builds seven copies of the bit pattern and then maps the three values encodeSevenRepeats
     * emits to fixed durations: 21 to 500, 42 to 1000 and the 167 end-of-word space to 6000. Any
     * value other than 21 or 42 becomes 6000. Without the platform check passing, the raw
     * 21/42/167 values are sent.
     */
    public void sendRawPattern(int[] data) {
        String str = "";
        int[] sevenDataA = encodeSevenRepeats(data);
        if (isAndroidSupported()) {
            for (int i = 0; i < sevenDataA.length; i++) {
                if (sevenDataA[i] == 21) {
                    sevenDataA[i] = 500;
                } else if (sevenDataA[i] == 42) {
                    sevenDataA[i] = 1000;
                } else {
                    sevenDataA[i] = 6000;
                }
                str = str + " " + sevenDataA[i];
            }
        }
        HelperLog.e("data", str);
        this.irSender.transmit(38000, sevenDataA);
    }

    /**
     * Encodes each bit as a mark-space pair, 0 as 21,42 and 1 as 42,21, except that the last bit
     * of each copy takes 167 as its space, which separates the copies. Any nonzero entry counts as
     * a 1. A 12-entry CoolFanCommand pattern yields 7 × 12 × 2 = 168 entries. Null input returns
     * null, and an empty array returns an empty array.
     */
    public int[] encodeSevenRepeats(int[] data) {
        if (data == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < data.length; j++) {
                if (j == data.length - 1) {
                    if (data[j] == 0) {
                        list.add(21);
                        list.add(167);
                    } else {
                        list.add(42);
                        list.add(167);
                    }
                } else if (data[j] == 0) {
                    list.add(21);
                    list.add(42);
                } else {
                    list.add(42);
                    list.add(21);
                }
            }
        }
        int[] retData = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            retData[i] = list.get(i).intValue();
        }
        return retData;
    }

    // Durations are counted in cycles of the 38 kHz carrier
    public int[] encodeFrame(byte[] data) {
        // Null input returns null. Every other branch reads data[0] to data[5], so arrays shorter
        // than six bytes throw ArrayIndexOutOfBoundsException.
        if (data == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        // Each duration is its milliseconds times 38 cycles, rounded half up by adding one when
        // the dropped fraction is at least 0.5. For 8.8 ms that gives 334.4, which stays 334.
        int headerMark = (int) (8.8d * 38000 / 1000.0d);
        System.out.println(38000);
        if (0.5d <= ((8.8d * 38000) / 1000.0d) - headerMark) {
            headerMark++;
        }
        // For 4.4 ms that gives 167.2, kept at 167.
        int headerSpace = (int) (4.4d * 38000 / 1000.0d);
        if (0.5d <= ((4.4d * 38000) / 1000.0d) - headerSpace) {
            headerSpace++;
        }
        int stopMarkBase = (int) (0.54d * 38000 / 1000.0d);
        if (0.5d <= ((0.54d * 38000) / 1000.0d) - stopMarkBase) {
            int roundedStopMark = stopMarkBase + 1;
        }
        // For 0.54 ms that gives 20.52, which rounds up to 21, the same count as a bit mark.
        int stopMark = (int) (0.54d * 38000 / 1000.0d);
        if (0.5d <= ((0.54d * 38000) / 1000.0d) - stopMark) {
            stopMark++;
        }
        // For 5.22 ms that gives 198.36, so the gap between repeated frames comes out at 198
        // cycles.
        int frameGap = (int) (5.22d * 38000 / 1000.0d);
        if (0.5d <= ((0.54d * 38000) / 1000.0d) - frameGap) {
            frameGap++;
        }
        // Six bytes make one frame: the header, then 48 bits sent most significant first, then the
        // stop mark. Each bit is a 21-cycle mark followed by a 63-cycle space for a 1 or a
        // 21-cycle space for a 0. That is 2 + 96 + 1 = 99 entries, padded to 100 below.
        if (data.length == 6) {
            list.add(Integer.valueOf(headerMark));
            list.add(Integer.valueOf(headerSpace));
            for (int byteIndex = 0; byteIndex < 6; byteIndex++) {
                // bit counts down from 8, so the shift reads bit 7 first. A byte of 5 (00000101)
                // gives five 21,21 pairs, then 21,63, then 21,21, then 21,63.
                for (int bit = 8; bit > 0; bit--) {
                    if (1 == ((data[byteIndex] >> (bit - 1)) & 1)) {
                        list.add(21);
                        list.add(63);
                    } else {
                        list.add(21);
                        list.add(21);
                    }
                }
            }
            list.add(Integer.valueOf(stopMark));
        } else if (data.length == 18) {
            list.add(Integer.valueOf(headerMark));
            list.add(Integer.valueOf(headerSpace));
            for (int byteIndex = 0; byteIndex < 6; byteIndex++) {
                for (int bit = 8; bit > 0; bit--) {
                    if (1 == ((data[byteIndex] >> (bit - 1)) & 1)) {
                        list.add(21);
                        list.add(63);
                    } else {
                        list.add(21);
                        list.add(21);
                    }
                }
            }
            list.add(Integer.valueOf(stopMark));
            list.add(Integer.valueOf(frameGap));
            list.add(Integer.valueOf(headerMark));
            list.add(Integer.valueOf(headerSpace));
            for (int byteIndex = 6; byteIndex < 12; byteIndex++) {
                for (int bit = 8; bit > 0; bit--) {
                    if (1 == ((data[byteIndex] >> (bit - 1)) & 1)) {
                        list.add(21);
                        list.add(63);
                    } else {
                        list.add(21);
                        list.add(21);
                    }
                }
            }
            list.add(Integer.valueOf(stopMark));
            list.add(Integer.valueOf(frameGap));
            list.add(Integer.valueOf(headerMark));
            list.add(Integer.valueOf(headerSpace));
            for (int byteIndex = 12; byteIndex < 18; byteIndex++) {
                for (int bit = 8; bit > 0; bit--) {
                    if (1 == ((data[byteIndex] >> (bit - 1)) & 1)) {
                        list.add(21);
                        list.add(63);
                    } else {
                        list.add(21);
                        list.add(21);
                    }
                }
            }
            list.add(Integer.valueOf(stopMark));
        } else {
            // Any other length sends bytes 0 to 5 twice. Exactly 12 bytes add a third frame
            // carrying bytes 6 to 11, for 299 entries padded to 300. Other lengths send only the
            // first six bytes, for 199 entries padded to 200.
            list.add(Integer.valueOf(headerMark));
            list.add(Integer.valueOf(headerSpace));
            for (int byteIndex = 0; byteIndex < 6; byteIndex++) {
                for (int bit = 8; bit > 0; bit--) {
                    if (1 == ((data[byteIndex] >> (bit - 1)) & 1)) {
                        list.add(21);
                        list.add(63);
                    } else {
                        list.add(21);
                        list.add(21);
                    }
                }
            }
            list.add(Integer.valueOf(stopMark));
            list.add(Integer.valueOf(frameGap));
            list.add(Integer.valueOf(headerMark));
            list.add(Integer.valueOf(headerSpace));
            for (int byteIndex = 0; byteIndex < 6; byteIndex++) {
                for (int bit = 8; bit > 0; bit--) {
                    if (1 == ((data[byteIndex] >> (bit - 1)) & 1)) {
                        list.add(21);
                        list.add(63);
                    } else {
                        list.add(21);
                        list.add(21);
                    }
                }
            }
            if (data.length == 12) {
                list.add(Integer.valueOf(stopMark));
                list.add(Integer.valueOf(frameGap));
                list.add(Integer.valueOf(headerMark));
                list.add(Integer.valueOf(headerSpace));
                for (int byteIndex = 6; byteIndex < 12; byteIndex++) {
                    for (int bit = 8; bit > 0; bit--) {
                        if (1 == ((data[byteIndex] >> (bit - 1)) & 1)) {
                            list.add(21);
                            list.add(63);
                        } else {
                            list.add(21);
                            list.add(21);
                        }
                    }
                }
            }
            // Closes the last frame of this branch.
            list.add(Integer.valueOf(stopMark));
        }
        // Pads an odd count with one 21-cycle entry so marks and spaces stay paired; a six-byte
        // frame arrives here with 99 entries and leaves with 100.
        if (list.size() % 2 == 1) {
            list.add(21);
        }
        int[] retData = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            retData[i] = list.get(i).intValue();
        }
        return retData;
    }

    /**
     * Six-byte fan commands, encoded by encodeFrame as a single frame. Each getByte call returns a
     * new array, so a caller's changes never reach later calls.
     */
    public enum NewFanCommand {
        OPEN_OR_CLOSE {
            @Override
            public byte[] getByte() {
                return new byte[]{Byte.MIN_VALUE, Byte.MAX_VALUE, -64, 63, -64, 63};
            }
        },
        SPEED {
            @Override
            public byte[] getByte() {
                return new byte[]{Byte.MIN_VALUE, Byte.MAX_VALUE, -32, 31, -32, 31};
            }
        },
        SPEED_JIAN {
            @Override
            public byte[] getByte() {
                return new byte[]{Byte.MIN_VALUE, Byte.MAX_VALUE, -46, 45, -46, 45};
            }
        },
        SHARK_HEAD {
            @Override
            public byte[] getByte() {
                return new byte[]{Byte.MIN_VALUE, Byte.MAX_VALUE, -56, 55, -56, 55};
            }
        },
        ORDER {
            @Override
            public byte[] getByte() {
                return new byte[]{Byte.MIN_VALUE, Byte.MAX_VALUE, -48, 47, -48, 47};
            }
        },
        MODEL {
            @Override
            public byte[] getByte() {
                return new byte[]{Byte.MIN_VALUE, Byte.MAX_VALUE, 10, -11, 10, -11};
            }
        },
        FAN_MODEL {
            @Override
            public byte[] getByte() {
                return new byte[]{Byte.MIN_VALUE, Byte.MAX_VALUE, -16, 15, -16, 15};
            }
        };

        public abstract byte[] getByte();
    }

    /**
     * Six-byte heater commands. UIWarmerActivity and UIaddControlActivity send these through
     * sendOldProtocol.
     */
    public enum NewHotCommand {
        OPEN_OR_CLOSE {
            @Override
            public byte[] getByte() {
                return new byte[]{2, -3, -96, 95, -96, 95};
            }
        },
        Model {
            @Override
            public byte[] getByte() {
                return new byte[]{2, -3, 96, -97, 96, -97};
            }
        },
        ADD {
            @Override
            public byte[] getByte() {
                return new byte[]{2, -3, -80, 79, -80, 79};
            }
        },
        TIMING {
            @Override
            public byte[] getByte() {
                return new byte[]{2, -3, -88, 87, -88, 87};
            }
        },
        REDUCE {
            @Override
            public byte[] getByte() {
                return new byte[]{2, -3, -120, 119, -120, 119};
            }
        },
        SHAKE {
            @Override
            public byte[] getByte() {
                return new byte[]{2, -3, -128, Byte.MAX_VALUE, -128, Byte.MAX_VALUE};
            }
        };

        public abstract byte[] getByte();
    }

    /**
     * Six-byte heater commands that UIWarmerActivity uses for layouts other than version 2.
     */
    public enum OldHotCommand {
        OPEN_OR_CLOSE {
            @Override
            public byte[] getByte() {
                return new byte[]{2, -3, 96, -97, -48, -97};
            }
        },
        TIMING {
            @Override
            public byte[] getByte() {
                return new byte[]{2, -3, 96, -97, 80, -97};
            }
        },
        CONSTANT_TEM {
            @Override
            public byte[] getByte() {
                return new byte[]{2, -3, 96, -97, -56, -97};
            }
        },
        HUMIDIFICATION {
            @Override
            public byte[] getByte() {
                return new byte[]{2, -3, 96, -97, -16, -97};
            }
        };

        public abstract byte[] getByte();
    }

    /**
     * Six-byte fan commands in the same six-byte shape, also encoded by encodeFrame as one frame.
     */
    public enum OldFanCommand {
        OPEN_OR_CLOSE {
            @Override
            public byte[] getByte() {
                return new byte[]{-128, 127, -64, 63, -64, 63};
            }
        },
        ADD {
            @Override
            public byte[] getByte() {
                return new byte[]{-128, 127, -16, 34, 34, 15};
            }
        },
        REDUCE {
            @Override
            public byte[] getByte() {
                return new byte[]{-128, 127, -16, 18, 18, 15};
            }
        },
        ECO {
            @Override
            public byte[] getByte() {
                return new byte[]{-128, 127, -16, 15, 2, 15};
            }
        },
        ECO_ELE {
            @Override
            public byte[] getByte() {
                return new byte[]{-128, 127, -16, 15, -38, 15};
            }
        },
        CLOSE {
            @Override
            public byte[] getByte() {
                return new byte[]{-128, 127, -16, 15, -37, 15};
            }
        },
        TIMING {
            @Override
            public byte[] getByte() {
                return new byte[]{-128, 127, -16, 15, -46, 15};
            }
        },
        SETTING {
            @Override
            public byte[] getByte() {
                return new byte[]{-128, 127, -16, 15, -14, 15};
            }
        },
        HUMIDIFICATION {
            @Override
            public byte[] getByte() {
                return new byte[]{-128, 127, -16, 15, -30, 15};
            }
        };

        public abstract byte[] getByte();
    }

    /**
     * Twelve-entry bit patterns for sendRawPattern, one int per bit, each 0 or 1; each call
     * returns a new array.
     */
    public enum CoolFanCommand {
        OPEN_OR_CLOSE {
            @Override
            public int[] getInt() {
                return new int[]{1, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 1};
            }
        },
        STALL {
            @Override
            public int[] getInt() {
                return new int[]{1, 1, 0, 1, 1, 0, 0, 0, 0, 1, 0, 0};
            }
        },
        HUMIDIFICATION {
            @Override
            public int[] getInt() {
                return new int[]{1, 1, 0, 1, 1, 0, 0, 0, 0, 0, 1, 0};
            }
        },
        SWING {
            @Override
            public int[] getInt() {
                return new int[]{1, 1, 0, 1, 1, 1, 0, 0, 0, 1, 1, 0};
            }
        },
        TIMING {
            @Override
            public int[] getInt() {
                return new int[]{1, 1, 0, 1, 1, 0, 0, 0, 1, 0, 0, 0};
            }
        },
        WIND_CLASS {
            @Override
            public int[] getInt() {
                return new int[]{1, 1, 0, 1, 1, 0, 0, 1, 0, 0, 0, 0};
            }
        },
        ANION {
            @Override
            public int[] getInt() {
                return new int[]{1, 1, 0, 1, 1, 1, 0, 0, 0, 0, 1, 1};
            }
        },
        AUTOMATIC {
            @Override
            public int[] getInt() {
                return new int[]{1, 1, 0, 1, 1, 0, 1, 0, 0, 0, 0, 0};
            }
        };

        public abstract int[] getInt();
    }

    /**
     * API 19 passes only when the part of the release string after its last dot is above 3, so
     * "4.4.4" passes and "4.4.2" does not. Every API above 19 passes and every API below it fails.
     * A release with no dot is parsed whole, and a non-numeric last part throws
     * NumberFormatException.
     */
    public boolean isAndroidSupported() {
        if (Build.VERSION.SDK_INT == 19) {
            int indexOf = Build.VERSION.RELEASE.lastIndexOf(".");
            if (Integer.valueOf(Build.VERSION.RELEASE.substring(indexOf + 1)).intValue() > 3) {
                return true;
            }
            return false;
        }
        if (Build.VERSION.SDK_INT > 19) {
            return true;
        }
        return false;
    }
}
