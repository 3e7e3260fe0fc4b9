package com.branoro.msmartsdk.middleware.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.branoro.msmartsdk.openapi.plugin.MSmartJumpOtherPluginListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * An appliance's web card page and the iosbridge:// calls it makes to the app: the page is
 * loaded from the card's unzipped folder, and each call is answered on the page or handed to the
 * host.
 */
@RunWith(RobolectricTestRunner.class)
public class WebCardBridgeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled in call order by the JumpOtherPlugin listener;
     * controlPanelAndOtherPluginCallsGoToTheHost relies on index 0 and 1 following that order.
     */
    private final List<String> handedToHost = new ArrayList<String>();
    private MyCardFragment card;
    private File pages;

    @Before
    public void setUp() throws Exception {
        // The name matters: getConfigInfo addresses files as T0x02/..., relative to this folder's
        // parent.
        pages = folder.newFolder("T0x02");
        FileWriter page = new FileWriter(new File(pages, "card.html"));
        page.write("<html><body>card</body></html>");
        page.close();
        // Device ID dev-7 is what getCurrentApplianceID later returns to the page, and the
        // listener turns host-bound calls into entries of handedToHost.
        card = (MyCardFragment) new MSmartPluginManagerImpl().getPluginViewWithDeviceIDByMeiju("dev-7", pages.getPath(), "card.html", -1,
                true, "sn-7", new MSmartJumpOtherPluginListener() {
                    @Override
                    public void JumpOtherPlugin(String data) {
                        handedToHost.add(data);
                    }
                });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its WebView exists and has loaded the
        // page before any test runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
    }

    private String lastUrl() {
        // The fragment's root view is the WebView itself; its shadow reports the last URL or
        // script loaded, which is how every answer to the page is observed.
        return shadowOf((WebView) card.getView()).getLastLoadedUrl();
    }

    @Test
    public void thePageComesFromTheCardFolderAndGetsItsApplianceId() {
        assertEquals("file://" + pages.getPath() + File.separator + "card.html", lastUrl());
        // The answer is a javascript: URL that calls back into mdSmartios.bridge with the device
        // ID given when the card was created.
        card.callFunction("iosbridge://getCurrentApplianceID");
        assertEquals("javascript:mdSmartios.bridge.setApplicationIdValue('dev-7')", lastUrl());
    }

    @Test
    public void aCommandIsSentAndItsIdReturnedToThePage() {
        // JSON with the cammandId key, followed by a bracketed list of numbers; the ID is kept as
        // the string "12" and echoed to the page as the return value.
        card.callFunction("iosbridge://startCmdProcess?{\"cammandId\":12}[170,35,1]");
        assertTrue(MyCardFragment.getCommandIds(card).contains("12"));
        assertEquals("javascript:mdSmartios.bridge.retObjcValue = 12", lastUrl());
    }

    @Test
    public void controlPanelAndOtherPluginCallsGoToTheHost() {
        card.callFunction("iosbridge://showControlPanelPage");
        card.callFunction("iosbridge://jumpOtherPlugin?{\"name\":\"T0x03\"}");
        // Neither call answers on the page; both reach the listener in call order, each passed as
        // data that contains its own method name.
        assertEquals(2, handedToHost.size());
        assertTrue(handedToHost.get(0).contains("showControlPanelPage"));
        assertTrue(handedToHost.get(1).contains("jumpOtherPlugin"));
    }

    @Test
    public void aConfigFileOfSeveralLinesReachesThePageInOneScriptString() throws Exception {
        new File(pages, "config").mkdir();
        FileWriter config = new FileWriter(new File(pages, "config/modes.txt"));
        config.write("cool\nheat\n");
        config.close();
        // fileName is read relative to the card folder's parent and gets .txt appended, so
        // T0x02/config/modes becomes the modes.txt written above.
        card.callFunction("iosbridge://getConfigInfo?{\"fileName\":\"T0x02/config/modes\",\"cammandId\":5}");
        // The two lines are joined with an escaped newline (the Java literal \\n is a backslash
        // followed by n) and the trailing newline is dropped, so the script argument stays on one
        // line as 'cool\nheat'.
        assertEquals(PluginJSConstant.JS_BRIDGE_CONFIGINFO + "(5,'cool\\nheat')", lastUrl());
    }

    @Test
    public void aBrokenCommandSendsNothing() {
        // before is the page URL from setUp; the unparsable JSON must neither record a command ID
        // nor load any script.
        String before = lastUrl();
        card.callFunction("iosbridge://startCmdProcess?{cammandId:}");
        assertTrue(MyCardFragment.getCommandIds(card).isEmpty());
        assertEquals(before, lastUrl());
    }
}
