package com.branoro.msmartssk.openapi.voice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.branoro.ai.appliances.PhoneLaunchTest;
import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityMain;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;

import com.branoro.msmartssk.openapi.device.DeviceStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.ApplianceServer;
import standin.CloudServer;

/** Voice on the main screen: the record area opened from the top bar, a sentence said, the answer spoken and shown. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenVoiceTest {

  @Test
  public void smallTalkOnTheMainScreenIsAnsweredAloud() throws Exception {
    PhoneScreens.startCloud();
    PhoneLaunchTest.skipGuide();
    ActivityMain main = (ActivityMain) PhoneScreens.launch();
    main.findViewById(R.id.top_bar_left).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    main.findViewById(R.id.record_speak).performClick();
    SpeechRecognizer.hear("你好");
    shadowOf(Looper.getMainLooper()).idle();
    String spoken = SpeechSynthesizer.SPOKEN.get(SpeechSynthesizer.SPOKEN.size() - 1);
    assertTrue(spoken, Arrays.asList("您好，有什么可以帮您？", "在呢，想我了吗？").contains(spoken));
    // the answer is laid out in the record list as the app's reply
    PhoneScreens.idle(100);
    assertNotNull(PhoneScreens.row((ListView) main.findViewById(R.id.listView), spoken));
  }

  @Test
  public void aSpokenCommandSetsTheHomesApplianceAndItsReplyIsShown() throws Exception {
    CloudServer cloud = PhoneScreens.startCloud();
    ApplianceServer.Appliance ac = new ApplianceServer.Appliance(4400002L, "SN000000000000000000000000AC0002", (byte) 0xAC);
    ac.power = true;
    cloud.addAppliance(cloud.addHome(cloud.addUser("13800000777", "secret1", "Vic"), "Flat"), ac, "卧室空调");
    // each test is a new process for the app; the state manager of an earlier one holds its transport
    java.lang.reflect.Field instance = DeviceStateManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    PhoneLaunchTest.skipGuide();
    PhoneLaunchTest.logIn("13800000777", "secret1");
    ActivityMain main = (ActivityMain) PhoneScreens.launch();
    // the main screen asks the home's appliances and their state, in real time
    for (int i = 0; i < 30; i++) {
      Thread.sleep(100);
      PhoneScreens.idle(100);
    }
    main.findViewById(R.id.top_bar_left).performClick();
    PhoneScreens.idle(500);
    main.findViewById(R.id.record_speak).performClick();
    SpeechRecognizer.hear("把卧室空调温度调到二十度");
    assertTrue(PhoneScreens.until(() -> ac.temperature == 20, 10000));
    // the appliance's reply confirms it: said aloud and shown in the record list
    assertTrue(PhoneScreens.until(() -> SpeechSynthesizer.SPOKEN.contains("卧室空调已设置：设定温度：20度"), 5000));
    PhoneScreens.idle(100);
    assertNotNull(PhoneScreens.row((ListView) main.findViewById(R.id.listView), "卧室空调已设置：设定温度：20度"));
  }
}
