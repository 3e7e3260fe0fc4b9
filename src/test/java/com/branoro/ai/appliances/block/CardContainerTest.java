/*
 * Tests CardContainer, the pad's appliance card, in two ways. The first goes through the plugin
 * relay with a plugin for type 0xAC installed. An online card's data request shows up as a started
 * service carrying a Notice. The test answers with a PLUGIN_DATA broadcast, and the exchanger
 * ViewBase hands that answer to the card through its handler. The other tests skip the relay and
 * call disposeNotice with built answers. They check which template view the card keeps, that an
 * answer for another device id is refused, and that a countdown template counts down on the main
 * looper.
 */
package com.branoro.ai.appliances.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataCardAppliances;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPluginCardBase;
import com.branoro.ai.appliances.datas.DataPluginCardType1;
import com.branoro.ai.appliances.datas.DataPluginCardType3;
import com.branoro.ai.appliances.datas.DataPluginCardType10;
import com.branoro.ai.appliances.plugin.PluginRelayTest;
import com.branoro.ai.appliances.view.ViewBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;


/**
 * A pad appliance card: its data request goes through the plugin relay to its type's installed
 * plugin (the test plays the plugin), and the card template the plugin answers with picks the
 * card shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CardContainerTest {
    /**
     * The relay starts the plugin's service with this action, and the test broadcasts its answer
     * with the same one.
     */
    private static final String PLUGIN_DATA = "com.branoro.ai.appliances.action.PLUGIN_DATA";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The next notice the relay handed to the plugin's service. */
    private Notice awaitPluginRequest() throws Exception {
        // Polls up to 100 rounds with 100 ms of idling between them, about ten seconds, draining
        // every started service each round. Services with other actions are skipped, and null
        // means no request came.
        for (int i = 0; i < 100; i++) {
            Intent sent;
            while ((sent = shadowOf(app).getNextStartedService()) != null) {
                if (PLUGIN_DATA.equals(sent.getAction())) return (Notice) sent.getSerializableExtra("Notice");
            }
            PhoneScreens.idle(100);
        }
        return null;
    }

    @Test
    public void theCardsRequestGoesToItsPluginAndTheAnswerPicksTheCard() throws Exception {
        PluginRelayTest.installPlugin((byte) 0xAC);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the pad main screen's exchanger: the notices that come back go to its cards
        final CardContainer[] cards = new CardContainer[1];
        // The one-slot array lets the handler reach the card built after it; messages whose obj is
        // not a Notice are ignored.
        ViewBase exchanger = new ViewBase(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof Notice) cards[0].disposeNotice((Notice) msg.obj);
            }
        });
        exchanger.onCreate();
        CardContainer card = cards[0] = new CardContainer(host, "Bedroom AC", (byte) 0xAC, "10100", "sn-1", (byte) 0, (short) 1,
                exchanger, true, 0);
        DataDevice online = new DataDevice();
        online.mWanOnline = 1;
        // Marking the device online over the WAN makes it a connect card, and the plugin request
        // is awaited only after this.
        card.updateDevice(online);
        assertTrue(card.isConnectCard());

        Notice request = awaitPluginRequest();
        // The relayed request carries id 75210, the same id the built answers further down use,
        // and names the card's device id.
        assertEquals(75210, request.mId);
        assertEquals("10100", ((DataCardAppliances) request.mData).mDeviceID);

        // the plugin answers with its third card template
        DataPluginCardType3 data = new DataPluginCardType3();
        data.mId = DataPluginCardBase.TEMPLET3;
        data.mDeviceId = "10100";
        DataPluginCardType3.PluginType3Content indoor = new DataPluginCardType3.PluginType3Content();
        indoor.mUpOrDown = true;
        indoor.mRightBigText = "26";
        data.mPluginType3Content = new Vector<DataPluginCardType3.PluginType3Content>();
        data.mPluginType3Content.add(indoor);
        // The answer is derived from the request itself, so it keeps the request's id and device
        // on its way back through the exchanger to disposeNotice.
        Notice answer = new Notice(request).reverseModule().feedbackStatus().setResult(0);
        answer.mData = data;
        app.sendBroadcast(new Intent(PLUGIN_DATA).putExtra("Notice", answer));
        // The broadcast is handled asynchronously, so the test polls up to five seconds for the
        // third template's view to be shown.
        assertTrue(PhoneScreens.until(() -> card.getContainer().getChildAt(0).findViewById(R.id.up_right_big) != null, 5000));
        View shown = card.getContainer().getChildAt(0);
        assertEquals("26", ((TextView) shown.findViewById(R.id.up_right_big)).getText().toString());
        // The device name comes from the card, not from the plugin's data.
        assertEquals("Bedroom AC", ((TextView) shown.findViewById(R.id.device_name)).getText().toString());
    }

    private static Notice answer(DataPluginCardBase data, int template, String deviceId) {
        data.mId = template;
        data.mDeviceId = deviceId;
        // Builds, without the relay, an answer with id 75210 and result 0 for the given template
        // and device id.
        Notice notice = new Notice(5, 2, 75210, (short) 30, data);
        notice.mStatus = 3;
        notice.mResult = 0;
        return notice;
    }

    private static CardContainer onlineCard(String name, String deviceId, String sn) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewBase parent = new ViewBase(new Handler(Looper.getMainLooper()));
        parent.onCreate();
        // The parent's handler does nothing with messages, so only direct disposeNotice calls
        // reach this card; mLanOnline 1 puts the device online.
        CardContainer card = new CardContainer(host, name, (byte) 2, deviceId, sn, (byte) 0, (short) 1, parent, true, 0);
        DataDevice online = new DataDevice();
        online.mLanOnline = 1;
        card.updateDevice(online);
        return card;
    }

    @Test
    public void anUnknownTemplateKeepsTheCardAndAnotherAppliancesAnswerIsNotTaken() {
        CardContainer card = onlineCard("Air", "dev-7", "sn-7");
        // disposeNotice returns 0 for an answer it takes, and template 1 shows the main_value
        // view.
        assertEquals(0, card.disposeNotice(answer(new DataPluginCardType1(), DataPluginCardBase.TEMPLET1, "dev-7")));
        View first = card.getContainer().getChildAt(0);
        assertTrue(first.findViewById(R.id.main_value) != null);

        // Template 12 is still taken, returning 0, but no new view replaces the first one.
        assertEquals(0, card.disposeNotice(answer(new DataPluginCardType1(), 12, "dev-7")));
        assertSame(first, card.getContainer().getChildAt(0));
        // An answer for dev-8 given to the dev-7 card returns 2 and leaves the view alone.
        assertEquals(2, card.disposeNotice(answer(new DataPluginCardType3(), DataPluginCardBase.TEMPLET3, "dev-8")));
        assertSame(first, card.getContainer().getChildAt(0));
    }

    @Test
    public void aTimeShownInHoursAndMinutesCountsOnUnderAMinute() throws Exception {
        CardContainer card = onlineCard("Washer", "dev-9", "sn-9");
        // 61 seconds left, counted down and shown as hours and minutes
        DataPluginCardType10 data = new DataPluginCardType10();
        data.mInitSeconds = 61;
        assertEquals(0, card.disposeNotice(answer(data, DataPluginCardBase.TEMPLET10, "dev-9")));
        TextView minutes = (TextView) card.getContainer().getChildAt(0).findViewById(R.id.time2_tv);
        // The short idle lets the card show its first value before the check.
        PhoneScreens.idle(100);
        assertEquals("01", minutes.getText().toString());
        // 61 seconds shows minutes as 01 (61 / 60 = 1). After three more seconds fewer than 60
        // remain, so the minutes show 00, which proves the countdown runs on the looper.
        PhoneScreens.idle(3000);
        assertEquals("00", minutes.getText().toString());
    }
}
