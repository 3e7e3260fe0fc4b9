package com.branoro.msmartssk.openapi.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.branoro.msmartssk.common.datas.device.state.MideaAirConditionerState;
import com.branoro.msmartssk.common.exception.RecognitionError;
import com.branoro.msmartssk.common.exception.SynthesisError;
import com.branoro.msmartssk.common.listener.MsmartSynthesisListener;
import com.branoro.msmartssk.common.net.UartDataFormat;
import com.branoro.msmartssk.common.listener.MsmartRecognizerListener;
import com.branoro.msmartssk.mideavoice.ifly.Command;
import com.branoro.msmartssk.mideavoice.utility.FucUtil;
import com.branoro.msmartssk.mideavoice.utility.IFlyOnlineJsonParser;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What is said, through the cloud grammar and the recognizer service, to the listener. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecognitionTest {
  /**
   * Every map handed to onRecognizerResult, in arrival order; each test instance starts with it
   * empty.
   */
  private final List<Map<String, Object>> results = new ArrayList<>();
  /**
   * Errors in arrival order; tests index into it, so that order is part of what they check.
   */
  private final List<RecognitionError> errors = new ArrayList<>();
  private Context context;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    // The manager is a singleton, so the listener set here replaces the one from an earlier test.
    SpeechRecognizerManager manager = SpeechRecognizerManager.getInstance();
    manager.setRecognizerListener(new MsmartRecognizerListener() {
      @Override public void onError(RecognitionError error) { errors.add(error); }
      @Override public void onRmsChanged(float volume) { }
      @Override public void onRecognizerResult(Map<String, Object> result) { results.add(result); }
      @Override public void onComplete(Map<String, Object> info) { }
    });
    manager.createRecognizer(context);
    // Runs whatever creating the recognizer posted to the main looper before the first session
    // starts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Starts a session for the given appliance list, then says the sentence; hear ends the session
   * that is listening, and the idle delivers the posted end of speech and result to the listener.
   */
  private void say(String text, List<Map<String, Object>> devices) {
    SpeechRecognizerManager.getInstance().start(devices);
    SpeechRecognizer.hear(text);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void unknownSentenceAndSilenceAreErrors() {
    say("今天天气不错", new ArrayList<Map<String, Object>>());
    // A second session stopped with nothing heard; it ends with the same code 20001 as the unknown
    // sentence, and neither case gives a result.
    SpeechRecognizerManager.getInstance().start(new ArrayList<Map<String, Object>>());
    SpeechRecognizerManager.getInstance().stop();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, results.size());
    assertEquals(2, errors.size());
    assertEquals(20001, errors.get(0).code);
    assertEquals(20001, errors.get(1).code);
  }

  @Test
  public void commandForAnApplianceNobodyHasIsNotMatched() {
    Map<String, Object> fan = new HashMap<>();
    fan.put("deviceID", "1");
    fan.put("deviceName", "风扇");
    fan.put("deviceType", "FA");
    // The sentence names an air conditioner while the list holds only a fan: the sentence still
    // parses into a control result, and the error that follows carries the named type, 0xAC.
    say("打开空调", new ArrayList<>(Arrays.asList(fan)));
    assertEquals(1, results.size());
    assertEquals("house.device.control", results.get(0).get("domain"));
    assertEquals(20005, errors.get(0).code);
    assertEquals((byte) 0xAC, errors.get(0).deviceType);
  }

  @Test
  public void washerStartsAndStopsAreRefusedWithinTenSeconds() {
    Map<String, Object> washer = new HashMap<>();
    washer.put("deviceID", "w1");
    washer.put("deviceName", "洗衣机");
    washer.put("deviceType", "DB");
    washer.put("isOnline", false);
    List<Map<String, Object>> devices = new ArrayList<>(Arrays.asList(washer));
    say("打开洗衣机", devices);
    say("关闭洗衣机", devices);
    // the first reaches the (offline) washer, the second comes too soon
    assertEquals(20006, errors.get(0).code);
    assertEquals(21004, errors.get(1).code);
  }

  @Test
  public void stateQuestionIsAnsweredFromTheLastFrameAndSpoken() {
    MideaAirConditionerState state = new MideaAirConditionerState();
    state.setPower(MideaAirConditionerState.POWER_ON);
    state.setMode(MideaAirConditionerState.MODE_COOL);
    state.setTemperature((byte) 26);
    // A status frame as the appliance would report it: the air conditioner's state bytes wrapped
    // with type 0xAC and message type 3. Its bytes go under data, the only place the 26 degrees
    // can come from.
    UartDataFormat frame = new UartDataFormat();
    frame.deviceType = (byte) 0xAC;
    frame.messageTypeCode = 3;
    frame.message = state.getBytes();
    Map<String, Object> ac = new HashMap<>();
    ac.put("deviceID", "ac1");
    ac.put("deviceName", "客厅空调");
    ac.put("deviceType", "AC");
    ac.put("isOnline", true);
    ac.put("data", frame.toBytes());
    say("客厅空调温度是多少", new ArrayList<>(Arrays.asList(ac)));
    assertEquals("house.device.query", results.get(0).get("domain"));
    String answer = (String) results.get(0).get("data");
    // The answer keeps a trailing comma after the temperature.
    assertEquals("客厅空调当前温度：26度,", answer);

    final boolean[] completed = new boolean[1];
    SpeechSythesizerManager speaker = SpeechSythesizerManager.getInstance();
    speaker.setSynthesisListener(new MsmartSynthesisListener() {
      @Override public void onBeginSpeech(Map<String, Object> info) { }
      @Override public void onComplete() { completed[0] = true; }
      @Override public void onError(SynthesisError error) { }
    });
    speaker.createSynthesizer(context);
    speaker.startSpeaking(answer);
    // Speaking is reported as under way before the looper runs; completion only arrives after the
    // idle.
    assertTrue(speaker.isSpeaking());
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(completed[0]);
    assertEquals(answer, SpeechSynthesizer.SPOKEN.get(SpeechSynthesizer.SPOKEN.size() - 1));
  }

  /**
   * Builds the sample grammar directly on a recognizer, without the manager, and returns what the
   * parser makes of the cloud result JSON.
   */
  private Command parse(String text) {
    SpeechRecognizer recognizer = SpeechRecognizer.createRecognizer(context, null);
    // One-element array so the listener can hand the JSON out; it stays null if the session ends
    // in an error.
    final String[] json = new String[1];
    recognizer.buildGrammar("abnf", FucUtil.readFile(context, "grammar_sample.abnf", "utf-8"),
        (id, error) -> recognizer.setParameter("cloud_grammar", id));
    shadowOf(Looper.getMainLooper()).idle();
    recognizer.startListening(new RecognizerListener() {
      @Override public void onVolumeChanged(int volume, byte[] data) { }
      @Override public void onBeginOfSpeech() { }
      @Override public void onEndOfSpeech() { }
      @Override public void onResult(RecognizerResult result, boolean isLast) { json[0] = result.getResultString(); }
      @Override public void onError(SpeechError error) { }
      @Override public void onEvent(int eventType, int arg1, int arg2, Bundle obj) { }
    });
    SpeechRecognizer.hear(text);
    shadowOf(Looper.getMainLooper()).idle();
    return IFlyOnlineJsonParser.parseGrammarResult(json[0], "cloud");
  }

  @Test
  public void sentencesBecomeIntentSlots() {
    Command set = parse("把客厅空调温度调到二十六度");
    assertEquals("house.device.control", set.getDomain());
    // 172 is 0xAC, the same number the air conditioner's frames and errors use as device type.
    assertEquals(172, set.getAppliance());
    assertEquals(1100, set.getOperator());
    assertEquals(2000, set.getOperand());
    assertEquals(26, set.getValue().getInt("number"));
    assertEquals(6000, set.getValue().getInt("unit"));

    Command mode = parse("空调调成制冷模式");
    assertEquals(2003, mode.getOperand());
    assertEquals(1100, mode.getOperator());
    assertEquals(5000, mode.getValue().getInt("mode"));

    Command speed = parse("风扇高速");
    // 250 is 0xFA, matching the fan's type string FA used elsewhere in this class.
    assertEquals(250, speed.getAppliance());
    assertEquals(2001, speed.getOperand());
    assertEquals(3002, speed.getValue().getInt("fanspeed"));

    Command query = parse("空调温度是多少");
    assertEquals("house.device.query", query.getDomain());
    assertEquals(19000, query.getValue().getInt("query"));

    // A sentence outside the grammar gives a no-match result, which the parser turns into error
    // 20001 rather than a command.
    assertEquals(20001, parse("空调唱首歌").getErrorCode());
  }
}
