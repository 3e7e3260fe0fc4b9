/*
 * Checks UartDataFormat framing both ways: toBytes wraps a message with a start byte, a length and
 * a closing checksum, and toObject gives the fields back, or null for frames that are too short or
 * have the wrong start byte.
 */
package com.branoro.msmartssk.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UartDataFormatTest {

  @Test
  public void frameRoundTripsWithLengthAndChecksum() {
    UartDataFormat out = new UartDataFormat();
    out.deviceType = (byte) 0xAC;
    out.messageTypeCode = 0x02;
    out.message = new byte[] {0x40, 0x01, 0x18};
    byte[] bytes = out.toBytes();

    // Three message bytes give 14 in all, so framing adds 11; byte 1 holds 13, the length without
    // the start byte.
    assertEquals(14, bytes.length);
    assertEquals((byte) 0xAA, bytes[0]);
    assertEquals(0x0D, bytes[1]);
    // The checksum makes bytes 1 to the end sum to 0 modulo 256; the start byte is left out of the
    // sum.
    int sum = 0;
    for (int i = 1; i < bytes.length; i++) {
      sum += bytes[i];
    }
    assertEquals(0, sum & 0xFF);

    UartDataFormat in = UartDataFormat.toObject(bytes);
    assertEquals((byte) 0xAC, in.deviceType);
    assertEquals(0x02, in.messageTypeCode);
    assertArrayEquals(new byte[] {0x40, 0x01, 0x18}, in.message);
  }

  @Test
  public void rejectsShortOrForeignFrames() {
    assertNull(UartDataFormat.toObject(new byte[5]));
    byte[] bytes = new UartDataFormat().toBytes();
    byte[] padded = new byte[12];
    System.arraycopy(bytes, 0, padded, 0, bytes.length);
    // The frame keeps its length but its start byte is no longer the 0xAA that toBytes writes.
    padded[0] = 0x55;
    assertNull(UartDataFormat.toObject(padded));
  }
}
