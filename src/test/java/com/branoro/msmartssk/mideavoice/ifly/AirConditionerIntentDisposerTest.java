/*
 * Builds appliance reply frames by hand, parses them with DataUtil.fromUartData or a state class's
 * fromUartData, and passes the states with Command objects to the intent disposers. Each
 * disposer's assemblyUart returns a control frame, or null with an error code set on the command,
 * and getStateText gives the spoken answer. The tests check frame bytes, func IDs and the state a
 * control frame parses back to.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.branoro.msmartssk.common.datas.DataUtil;
import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaAirConditionerState;
import com.branoro.msmartssk.common.datas.device.state.MideaDishWasherState;
import com.branoro.msmartssk.common.datas.device.state.MideaDurmWasherState;
import com.branoro.msmartssk.common.datas.device.state.MideaInductionCookerState;
import com.branoro.msmartssk.common.net.CRC8;
import com.branoro.msmartssk.common.net.UartDataFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Appliance frames: state parsed from a reply, voice intents turned into control frames and answers. */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerIntentDisposerTest {

  /** An appliance reply (message type 3) in cool mode at 24 degrees, power as given. */
  private static MideaAirConditionerState reply(boolean on) {
    // The 22-byte body ends in its CRC8 over bytes 0 to 20; the UART checksum is added separately
    // by toBytes.
    byte[] body = new byte[22];
    body[0] = (byte) 0xC0;
    body[1] = (byte) (on ? 1 : 0);
    // The mode flag is ORed with the temperature minus 16: 24 is stored as 8 in the low bits, and
    // replyFrameIsParsedIntoState reads 24 back.
    body[2] = (byte) (MideaAirConditionerState.MODE_COOL | (24 - 16));
    body[3] = MideaAirConditionerState.FANSPEED_MID;
    // Indoor temperature is stored as t*2+50: 22 gives 94, which the parser turns back into 22.
    body[11] = (byte) (22 * 2 + 50);
    body[21] = CRC8.calcCrc8(body, 0, 21);
    UartDataFormat frame = new UartDataFormat();
    frame.deviceType = (byte) 0xAC;
    frame.messageTypeCode = 3;
    frame.message = body;
    // The cast holds because device type 0xAC parses into an air conditioner state.
    return (MideaAirConditionerState) DataUtil.fromUartData(frame.toBytes());
  }

  private static Command command(int operator, int operand, int number) {
    Command command = new Command();
    command.setOperator(operator);
    command.setOperand(operand);
    Bundle value = new Bundle();
    // A negative number builds a command with an empty value bundle; otherwise unit 6000 goes with
    // the number.
    if (number >= 0) {
      value.putInt("number", number);
      value.putInt("unit", 6000);
    }
    command.setValue(value);
    return command;
  }

  @Test
  public void replyFrameIsParsedIntoState() {
    MideaAirConditionerState state = reply(true);
    assertEquals(1, state.getPower());
    assertEquals(MideaAirConditionerState.MODE_COOL, state.getMode());
    assertEquals(24, state.getTemperature());
    assertEquals(MideaAirConditionerState.FANSPEED_MID, state.getFanspeed());
    assertEquals(22, state.getIndoorTemperature());
    assertEquals(3, state.getDataType());
  }

  @Test
  public void temperatureCommandBuildsAControlFrameEndingInItsCrc8() {
    // CRC-8 with the reflected polynomial 0x8C: the standard check value of "123456789"
    assertEquals((byte) 0xA1, CRC8.calcCrc8("123456789".getBytes(StandardCharsets.US_ASCII), 0, 9));

    Command set = command(1100, 2000, 26);
    // The running unit's reply is the base: mode and power are kept from it, and only the
    // temperature changes to 26.
    byte[] bytes = new AirConditionerIntentDisposer().assemblyUart(reply(true), set);
    UartDataFormat frame = UartDataFormat.toObject(bytes);
    assertEquals((byte) 0xAC, frame.deviceType);
    assertEquals(2, frame.messageTypeCode);
    byte[] body = frame.message;
    assertEquals(22, body.length);
    assertEquals(0x40, body[0]);
    assertEquals(1, body[1] & 0x01);
    // 26 - 16 = 10, ORed into the cool mode flag, the same encoding the reply uses.
    assertEquals(MideaAirConditionerState.MODE_COOL | (26 - 16), body[2]);
    assertEquals(CRC8.calcCrc8(body, 0, 21), body[21]);
    // assemblyUart records on the command which function it changed, and the answer text below is
    // picked by these IDs.
    assertEquals(Arrays.asList(2000), set.getFuncIds());

    // A control frame parses as state too, so the answer is built from the state that was sent.
    DataDeviceState confirmed = DataUtil.fromUartData(bytes);
    assertEquals("已设置：设定温度：26度，", DataUtil.getStateText(set.getFuncIds(), confirmed));
  }

  @Test
  public void outOfRangeTemperatureLeavesTheSetting() {
    byte[] bytes = new AirConditionerIntentDisposer().assemblyUart(reply(true), command(1100, 2000, 31));
    // 31 is refused without failing: a frame is still built, and it keeps 24 from the reply.
    assertEquals(24, ((MideaAirConditionerState) DataUtil.fromUartData(bytes)).getTemperature());
  }

  @Test
  public void switchedOffUnitTakesOnlyPowerOn() {
    Command set = command(1100, 2000, 26);
    // With power off, a temperature command yields no frame and sets 21003 on the command.
    assertNull(new AirConditionerIntentDisposer().assemblyUart(reply(false), set));
    assertEquals(21003, set.getErrorCode());

    Command off = command(1002, 2004, -1);
    // Operator 1002 with operand 2004 is also refused, with 21005.
    assertNull(new AirConditionerIntentDisposer().assemblyUart(reply(false), off));
    assertEquals(21005, off.getErrorCode());

    // Operator 1001 on the same operand is the command accepted, and its frame parses with power
    // 1.
    byte[] on = new AirConditionerIntentDisposer().assemblyUart(reply(false), command(1001, 2004, -1));
    assertEquals(1, ((MideaAirConditionerState) DataUtil.fromUartData(on)).getPower());
  }

  @Test
  public void cookerAppointmentCarriesItsHourAndMinute() {
    // Built from a fresh MideaInductionCookerState; the bundle keys hour and minue land in body
    // bytes 15 and 16.
    Command appoint = command(1100, 2009, -1);
    appoint.getValue().putInt("hour", 2);
    appoint.getValue().putInt("minue", 30);
    byte[] bytes = new InductionCookerIntentDisposer().assemblyUart(new MideaInductionCookerState(), appoint);
    byte[] body = UartDataFormat.toObject(bytes).message;
    assertEquals(2, body[15]);
    assertEquals(30, body[16]);
  }

  @Test
  public void lowerFanSpeedLeavesAutoSpeedAsItIs() {
    MideaAirConditionerState state = reply(true);
    state.setFanspeed(MideaAirConditionerState.FANSPEED_AUTO);
    // Operator 1004 on operand 2001 with the speed at auto leaves the byte at FANSPEED_AUTO.
    byte[] bytes = new AirConditionerIntentDisposer().assemblyUart(state, command(1004, 2001, -1));
    assertEquals(MideaAirConditionerState.FANSPEED_AUTO,
        ((MideaAirConditionerState) DataUtil.fromUartData(bytes)).getFanspeed());
  }

  @Test
  public void silentFanSpeedIsNamedInTheAnswer() {
    MideaAirConditionerState state = reply(true);
    state.setFanspeed(MideaAirConditionerState.FANSPEED_MUTE);
    // No frame is needed here: getStateText reads the fan speed from the state passed for operand
    // 2001.
    assertEquals("风速：静音风，", new AirConditionerIntentDisposer().getStateText(command(1100, 2001, -1), state));
  }

  /** A reply of the given type (message type 3) with these body bytes from index 1 on. */
  private static UartDataFormat frame(byte type, int length, int... body) {
    UartDataFormat frame = new UartDataFormat();
    frame.deviceType = type;
    frame.messageTypeCode = 3;
    // The array is length bytes long; index 0 and any byte past the given values stay 0, and no
    // CRC8 is set, yet these parsers accept the frame.
    frame.message = new byte[length];
    for (int i = 0; i < body.length; i++) {
      frame.message[i + 1] = (byte) body[i];
    }
    return frame;
  }

  @Test
  public void dishWasherNamesItsPreRinseProgram() {
    // running (state byte 3) the pre-rinse program
    MideaDishWasherState state = MideaDishWasherState.fromUartData(frame((byte) 0xE1, 27, 3, MideaDishWasherState.PROGRAM_PRESHOOT_WASH));
    assertEquals("程序：预冲洗", new DishWasherIntentDisposer().getStateText(command(1100, 2003, -1), state));
  }

  @Test
  public void drumWasherStopsOnAStopWithNoOperand() {
    // switched on and washing
    MideaDurmWasherState state = MideaDurmWasherState.fromUartData(frame((byte) 0xDB, 20, 1, MideaDurmWasherState.WORK_STATUS_START));
    // A stop with operand 0 names no function; the disposer records 2011 for it and writes
    // KEY_PAUSE into body byte 2.
    Command stop = command(1008, 0, -1);
    byte[] bytes = new DurmWasherIntentDisposer().assemblyUart(state, stop);
    assertEquals(Arrays.asList(2011), stop.getFuncIds());
    assertEquals(MideaDurmWasherState.KEY_PAUSE, UartDataFormat.toObject(bytes).message[2]);
  }
}
