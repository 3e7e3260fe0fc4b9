/*
 * Tests the relay that sends a card's notice to the plug-in service registered for its appliance
 * type and passes the plug-in's broadcast answer back to the view. Each test registers a plug-in
 * for one type with installPlugin and posts a notice from a started ViewBase. It then drains
 * Robolectric's started services and idles the main looper to see what was sent; notices with
 * message what 210100 are collected in received. A request for type 0 is answered with result 3
 * and no PLUGIN_DATA intent, and a type with no registered service also gets result 3. Notice
 * 75100 sends the service intent and also opens the plug-in screen.
 */
package com.branoro.ai.appliances.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.content.MideaContent;
import com.branoro.ai.appliances.datas.DataCardAppliances;
import com.branoro.ai.appliances.view.ViewBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The relay between a card on screen and the separately installed plugin APK of its appliance
 * type. The test plays the plugin: its service is registered for the type, and it answers with
 * the broadcast the plugin sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginRelayTest {
    private static final String PLUGIN_DATA = "com.branoro.ai.appliances.action.PLUGIN_DATA";
    private Application app;
    /**
     * Filled on the main looper by the view's handler, with notices whose message what is 210100.
     */
    private final List<Notice> received = new ArrayList<Notice>();
    private ViewBase view;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        view = new ViewBase(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 210100) received.add((Notice) msg.obj);
            }
        });
        view.onCreate();
    }

    /** The plugin APK of an appliance type, installed: its service answers the relay's intent. */
    public static void installPlugin(byte type) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        // The names follow from the type; type 2 gives com.example.plugin2.PluginService, which
        // the first test expects.
        info.serviceInfo.packageName = "com.example.plugin" + type;
        info.serviceInfo.name = "com.example.plugin" + type + ".PluginService";
        // The match includes the data URI ending in the type, so a request for another type, such
        // as 4 below, finds no service.
        Intent match = new Intent(PLUGIN_DATA).setData(Uri.withAppendedPath(MideaContent.CONTENT_URI, String.valueOf(type)));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(match, info);
    }

    /**
     * Polls for up to 200 rounds, each running 10 ms of looper time and sleeping 10 ms. It returns
     * the first started service with the PLUGIN_DATA action, skipping the others, or null if none
     * comes.
     */
    private Intent awaitService() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Intent sent;
            while ((sent = shadowOf(app).getNextStartedService()) != null) {
                if (PLUGIN_DATA.equals(sent.getAction())) return sent;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * Waits the same way until count notices have arrived or 200 rounds pass; it does not assert,
     * so callers check the size.
     */
    private void awaitReceived(int count) throws InterruptedException {
        for (int i = 0; i < 200 && received.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void cardRequestReachesThePluginAndItsAnswerComesBack() throws Exception {
        installPlugin((byte) 2);
        Notice request = new Notice(2, 5, 75210, (short) 30, new DataCardAppliances((byte) 2, (byte) 0, "dev-7", (short) 1));
        view.postNotice(request, 26000L);

        Intent sent = awaitService();
        assertNotNull(sent);
        assertEquals("com.example.plugin2.PluginService", sent.getComponent().getClassName());
        // The request travels as the serializable Notice extra, with its id and device id
        // unchanged.
        Notice carried = (Notice) sent.getSerializableExtra("Notice");
        assertEquals(75210, carried.mId);
        assertEquals("dev-7", ((DataCardAppliances) carried.mData).mDeviceID);

        // The plug-in's answer is a copy of the request with its modules reversed, marked as
        // feedback and given result 0; it must come back to the view with status 3.
        Notice answer = new Notice(carried).reverseModule().feedbackStatus().setResult(0);
        app.sendBroadcast(new Intent(PLUGIN_DATA).putExtra("Notice", answer));
        awaitReceived(1);
        assertEquals(1, received.size());
        assertEquals(75210, received.get(0).mId);
        assertEquals(3, received.get(0).mStatus);
    }

    @Test
    public void requestWithoutApplianceTypeIsRefusedWithResult3() throws Exception {
        installPlugin((byte) 2);
        // Type 0 in the card data.
        view.postNotice(new Notice(2, 5, 75210, (short) 30, new DataCardAppliances((byte) 0, (byte) 0, "dev-8", (short) 1)), 26000L);
        awaitReceived(1);
        Intent sent;
        // Drains every started service; none may carry the PLUGIN_DATA action.
        while ((sent = shadowOf(app).getNextStartedService()) != null) {
            assertTrue(!PLUGIN_DATA.equals(sent.getAction()));
        }
        assertEquals(1, received.size());
        assertEquals(3, received.get(0).mResult);
    }

    @Test
    public void requestForATypeWithoutItsPluginIsAnsweredWithResult3() throws Exception {
        installPlugin((byte) 2);
        // Only type 2 is registered, so type 4 finds no service.
        view.postNotice(new Notice(2, 5, 75210, (short) 30, new DataCardAppliances((byte) 4, (byte) 0, "dev-10", (short) 1)), 26000L);
        awaitReceived(1);
        assertEquals(1, received.size());
        assertEquals(3, received.get(0).mResult);
    }

    @Test
    public void pluginStartOpensThePluginScreen() throws Exception {
        installPlugin((byte) 3);
        view.postNotice(new Notice(2, 5, 75100, (short) 30, new DataCardAppliances((byte) 3, (byte) 0, "dev-9", (short) 1)), 26000L);
        // After the service intent, the next started activity must be the PLUGIN_VIEW screen: its
        // data URI ends in the type, and its extra carries the card data.
        assertNotNull(awaitService());
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals("com.branoro.ai.appliances.action.PLUGIN_VIEW", screen.getAction());
        assertTrue(screen.getData().toString().endsWith("/3"));
        assertEquals("dev-9", ((DataCardAppliances) screen.getSerializableExtra("DataAppliances")).mDeviceID);
    }
}
