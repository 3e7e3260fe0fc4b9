package com.branoro.msmartssk.common.net;

/**
 * Checksum kept in the last byte of a UART message body: CRC-8 with the reflected polynomial 0x8C
 * (0x31), initial value 0.
 */
public class CRC8 {

    public static byte calcCrc8(byte[] data, int offset, int len) {
        int crc = 0;
        for (int i = offset; i < offset + len; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x01) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return (byte) crc;
    }
}
