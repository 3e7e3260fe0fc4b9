package com.branoro.ai.appliances.fragments.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

/** The demo web card: a local card package that shows its card page and then its control panel page. */
@RunWith(RobolectricTestRunner.class)
public class VirtualCardTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theDemoCardOpensItsControlPanelAndGoesBackOut() throws Exception {
        File pack = folder.newFolder("virtual");
        FileWriter settings = new FileWriter(new File(pack, PROPERTIES));
        settings.write("controlPanel: panel.html\n");
        settings.close();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentVirtualCard card = FragmentVirtualCard.newInstance(pack.getPath(), "controlPanel.html");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        WebView page = (WebView) card.getView();
        assertEquals("file://" + pack.getPath() + File.separator + "controlPanel.html", shadowOf(page).getLastLoadedUrl());

        card.callFunction("iosbridge://showControlPanelPage");
        assertEquals("file://" + pack.getPath() + File.separator + "panel.html", shadowOf(page).getLastLoadedUrl());

        card.callFunction("iosbridge://goBack");
        assertTrue(host.isFinishing());
    }

    private static final String PROPERTIES = com.branoro.msmartsdk.common.utils.FileUtil.PROPERTIES_FILE;
}
