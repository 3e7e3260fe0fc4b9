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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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
}
