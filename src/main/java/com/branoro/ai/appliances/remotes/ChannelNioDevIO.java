/*
 * NIO TCP channel that rebuilds frames from a byte stream. Each receive appends the new bytes to
 * mBuffer, and parseFrame looks for the first complete frame. A complete frame goes to the
 * receiver and the bytes after it move to the front. If no frame is complete, bytes before a frame
 * start are discarded and the rest waits for the next read.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;

import java.util.Arrays;

public class ChannelNioDevIO extends ChannelNioTcp {
    private static final String TAG = "ChannelNioDevIO";
    /**
     * Out-parameter for parseFrame giving frame bounds in mBuffer: mBegin is inclusive and mEnd is
     * exclusive.
     */
    public static class Position {
        public int mBegin = 0;
        public int mEnd   = 0;

        public String toString() {
            return new StringBuffer().append("Position<").append("mBegin:").append(mBegin).append(",mEnd:").append(mEnd).append(super.toString()).append(">").toString();
        }
    }
    private byte[] mBuffer = new byte[1024];
    private int mBufferLength = 0;

    @Override
    protected int receive(int timeout) {
        HelperLog.info(TAG, "receive", ":" + channel + receiver);
        if (receiver != null) {
            byte[] bytes = Arrays.copyOf(readBuffer.array(), readBuffer.limit());
            HelperLog.info(TAG, "receive", "bytes:" + Util.bytesToHexString(bytes));
            // The array only grows. For example, 1000 bytes held in a 1024-byte array plus 100 new
            // bytes produce a 1124-byte array.
            if (bytes.length + mBufferLength > mBuffer.length) {
                byte[] bytesTemp = mBuffer;
                mBuffer = new byte[mBuffer.length + bytes.length];
                System.arraycopy(bytesTemp, 0, mBuffer, 0, bytesTemp.length);
            }
            System.arraycopy(bytes, 0, mBuffer, mBufferLength, bytes.length);
            mBufferLength = mBufferLength + bytes.length;
            Position p = new Position();
            // At most one frame is delivered per call; a second complete frame stays buffered
            // until the next receive.
            if (parseFrame(mBuffer, mBufferLength, p)) {
                if (p.mBegin < p.mEnd && p.mBegin >= 0 && p.mEnd > 0) {
                    byte[] bts = Arrays.copyOfRange(mBuffer, p.mBegin, p.mEnd);
                    receiver.onReceive(bts);
                    System.arraycopy(mBuffer, p.mEnd, mBuffer, 0, mBufferLength - p.mEnd);
                    mBufferLength = mBufferLength - p.mEnd;
                }
            } else {
                // When mBegin is 0, the buffer already starts at a frame start, so nothing is
                // shifted.
                if (p.mBegin < p.mEnd && p.mBegin > 0 && p.mEnd > 0) {
                    System.arraycopy(mBuffer, p.mBegin, mBuffer, 0, mBufferLength - p.mBegin);
                    mBufferLength = mBufferLength - p.mBegin;
                }
            }
            HelperLog.info(TAG, "receive", ":" + mBufferLength + p);
            readBuffer.clear();
        }
        return 0;
    }

    // Looks for a frame that starts with 0x5a 0x5a and whose length comes from the header bytes.
    private boolean parseFrame(byte[] bytes, int length, Position position) {
        boolean ret = true;
        boolean headerFound = false;

        for (int i = 1; i < length; i++) {
            if (bytes[i] == 0x5a && bytes[i - 1] == 0x5a) {
                if (i + 4 < length) {
                    // The length is little-endian, read from offsets 4 (low) and 5 (high) after
                    // the first 0x5a, and counts from that byte. For example, 10 00 there gives
                    // 16, so the frame spans indexes 0 to 15 and is complete once 16 bytes are
                    // buffered.
                    int delta = ((bytes[i + 3] & 0xff) + ((bytes[i + 4] & 0xff) << 8));
                    // Both bytes are unsigned, so only 0 reaches this branch; such a header is
                    // skipped and the scan continues.
                    if (delta <= 0) {
                        continue;
                    }
                    headerFound = true;
                    position.mBegin = i - 1;
                    position.mEnd = position.mBegin + delta;
                    if (position.mEnd <= length) {
                        HelperLog.info(TAG, "parse", "ok:" + length + position);
                        return ret;
                    }
                    break;
                } else {
                    // The header is too short to read the length, so mEnd stays 0 and receive
                    // leaves the buffer unchanged until more bytes arrive.
                    headerFound = true;
                    position.mBegin = i - 1;
                }
            }
        }
        if (!headerFound && length > 0) {
            // no frame start in the buffer: keep only the last byte, it may begin the next header
            position.mBegin = length - 1;
            position.mEnd = length;
        }
        ret = false;
        HelperLog.info(TAG, "parse", "ng:" + length + position);
        return ret;
    }
}
