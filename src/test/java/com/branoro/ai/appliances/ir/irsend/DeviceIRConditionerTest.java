package com.branoro.ai.appliances.ir.irsend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixralin.ir.IRSender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IR code tables turned into carrier timings (µs on Android 4.4+, as here on SDK 35). */
@RunWith(RobolectricTestRunner.class)
public class DeviceIRConditionerTest {
  private DeviceIRConditioner conditioner;

  @Before
  public void setUp() {
    IRSender.SENT.clear();
    conditioner = new DeviceIRConditioner(RuntimeEnvironment.getApplication());
  }

  private int[] lastSent() {
    assertEquals(38000, IRSender.lastFrequency);
    return IRSender.SENT.get(IRSender.SENT.size() - 1);
  }

  @Test
  public void sixByteFanCodeBecomesOneFrameWithFixedLeaderAndScaledBits() {
    conditioner.deviceFanSend(DeviceIRConditioner.NewFanCommand.OPEN_OR_CLOSE.getByte());
    int[] pattern = lastSent();
    // leader, 6 x 8 bits as mark/space pairs, end mark, padding to an even count
    assertEquals(100, pattern.length);
    assertEquals(9000, pattern[0]);
    assertEquals(4500, pattern[1]);
    // first byte 0x80: a one (21/64 cycles x 25) then seven zeros (21/21 x 25)
    assertArrayEquals(new int[] {525, 1600, 525, 525}, java.util.Arrays.copyOfRange(pattern, 2, 6));
    assertEquals(525, pattern[98]);
  }

  @Test
  public void heaterCodeScalesEveryEntryIncludingTheLeader() {
    conditioner.deviceHotSend(DeviceIRConditioner.NewHotCommand.OPEN_OR_CLOSE.getByte());
    int[] pattern = lastSent();
    assertEquals(100, pattern.length);
    assertEquals(334 * 30, pattern[0]);
    assertEquals(167 * 30, pattern[1]);
    // first byte 0x02: six zeros, a one, a zero
    assertEquals(64 * 30, pattern[2 + 6 * 2 + 1]);
    assertEquals(21 * 30, pattern[2 + 7 * 2 + 1]);
  }

  @Test
  public void coolFanBitsRepeatSevenTimesWithAGapAfterEach() {
    conditioner.deviceCoolFanSend(DeviceIRConditioner.CoolFanCommand.OPEN_OR_CLOSE.getInt());
    int[] pattern = lastSent();
    assertEquals(7 * 24, pattern.length);
    // first value 1: long then short; last value 1: long then the gap
    assertArrayEquals(new int[] {1000, 500}, java.util.Arrays.copyOfRange(pattern, 0, 2));
    assertArrayEquals(new int[] {1000, 6000}, java.util.Arrays.copyOfRange(pattern, 22, 24));
    assertEquals(6000, pattern[7 * 24 - 1]);
  }
}
