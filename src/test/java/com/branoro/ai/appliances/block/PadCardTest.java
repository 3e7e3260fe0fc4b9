/*
 * Feeds a CardType1 card hand-built plugin answers and records every notice it posts, then checks
 * what it shows and what it sends. setUp creates the card on a blank activity, with a relay that
 * stores each posted notice in sent and reports success. answer wraps plugin data as a reply
 * carrying a chosen id. The test walks one command cycle: the card shows the plugin state, and
 * pressing the function button sends the command. A second press and a plain refresh are refused
 * while that command is busy, and the reply with the command's id frees the button again.
 */
package com.branoro.ai.appliances.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataPluginCardBase;
import com.branoro.ai.appliances.datas.DataPluginCardType1;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A pad appliance card fed by its plugin's answer: it shows the plugin's values and its function
 * button sends the plugin's command, with no second command while one is in flight.
 */
@RunWith(RobolectricTestRunner.class)
public class PadCardTest {
    /**
     * Every notice the card posts lands here in order, so its size counts the commands sent.
     */
    private final List<Notice> sent = new ArrayList<>();
    private CardType1 card;

    @Before
    public void setUp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        INoticeExchanger relay = new INoticeExchanger() {
            // Both postNotice overloads record the notice and return 0, so the card sees each send
            // as accepted whatever timeout it uses.
            public int postNotice(Notice notice) { sent.add(notice); return 0; }
            public int postNotice(Notice notice, long timeout) { sent.add(notice); return 0; }
            public int disposeNotice(Notice notice) { return 0; }
        };
        // The name "Air" is what device_name must show later.
        card = new CardType1(host, relay, "Air", (byte) 2, "dev-7", (byte) 0, (short) 1, true, false,
                new Handler(Looper.getMainLooper()));
    }

    private Notice answer(int id, DataPluginCardType1 data) {
        // Every answer gets the same status and result, so the card's different responses come
        // from the id and data alone.
        Notice notice = new Notice(5, 2, id, (short) 30, data);
        notice.mStatus = 3;
        notice.mResult = 0;
        return notice;
    }

    @Test
    public void theCardShowsThePluginsStateAndItsButtonSendsTheCommandOnce() {
        DataPluginCardType1 data = new DataPluginCardType1();
        data.mMainValue = "26";
        // The plugin names its own resources; here the plugin is the app itself.
        DataPluginCardBase.PluginFunction power = new DataPluginCardBase.PluginFunction();
        power.mEnableIcon = R.drawable.loading_image;
        power.mEnableName = R.string.app_name;
        // The command carries id 75211; a later reply with that same id is what ends the busy
        // state.
        power.mEnableNotices = new Notice(2, 5, 75211, (short) 31, new DataPluginCardBase());
        data.mPluginFunctions = new Vector<>();
        data.mPluginFunctions.add(power);
        assertEquals(0, card.dispatchNotice(answer(75210, data)));

        View view = card.getView();
        assertEquals("26", ((TextView) view.findViewById(R.id.main_value)).getText().toString());
        assertEquals("Air", ((TextView) view.findViewById(R.id.device_name)).getText().toString());
        ViewGroup buttons = (ViewGroup) view.findViewById(R.id.bottom_btns);
        // One plugin function gives exactly one button.
        assertEquals(1, buttons.getChildCount());

        buttons.getChildAt(0).performClick();
        assertEquals(1, sent.size());
        assertEquals(75211, sent.get(0).mId);
        // assertSame shows that the card sends the plugin's own data object, not a new one.
        assertSame(power.mEnableNotices.mData, sent.get(0).mData);

        // While the command is in flight a further press and a plain card refresh are refused.
        buttons.getChildAt(0).performClick();
        assertEquals(1, sent.size());
        // A refresh with a different id returns 1 while the 75211 command is still open.
        assertEquals(1, card.dispatchNotice(answer(74102, new DataPluginCardType1())));

        // The appliance's answer ends the command: the button works again.
        DataPluginCardType1 done = new DataPluginCardType1();
        done.mMainValue = "24";
        // The reply keeps the same function list, so the button row still offers the power button.
        done.mPluginFunctions = data.mPluginFunctions;
        assertEquals(0, card.dispatchNotice(answer(75211, done)));
        assertEquals("24", ((TextView) view.findViewById(R.id.main_value)).getText().toString());
        ((ViewGroup) view.findViewById(R.id.bottom_btns)).getChildAt(0).performClick();
        // A second send proves the 75211 reply cleared the busy state.
        assertEquals(2, sent.size());
    }
}
