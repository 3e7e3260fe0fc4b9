package com.branoro.ai.appliances.fragments.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.branoro.ai.appliances.R;
import com.branoro.msmartsdk.middleware.plugin.AirFragment;
import com.branoro.msmartsdk.middleware.plugin.MyCardFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

/** An appliance's control panel page, opened as a card's "show control panel" opens it. */
@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theControlPanelPageOfTheApplianceOpens() throws Exception {
        File pages = folder.newFolder("T0xAC");
        FileWriter page = new FileWriter(new File(pages, "controlPanel.html"));
        page.write("<html><body>panel</body></html>");
        page.close();
        Intent intent = MangerFrgamentActivity.actionToControlFrgament(RuntimeEnvironment.getApplication(), "Bedroom AC",
                pages.getPath(), "controlPanel.html", "4400011", "0xAC");
        MangerFrgamentActivity screen = Robolectric.buildActivity(MangerFrgamentActivity.class, intent).setup().get();

        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof MyCardFragment);
        WebView web = (WebView) shown.getView();
        assertEquals("file://" + pages.getPath() + File.separator + "controlPanel.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theAirManagerPageOpensFromItsFolder() throws Exception {
        File pages = folder.newFolder("T0x01");
        Intent intent = MangerFrgamentActivity.actionToControlAirFrgament(RuntimeEnvironment.getApplication(), "Air manager",
                pages.getPath(), "controlPanel.html");
        MangerFrgamentActivity screen = Robolectric.buildActivity(MangerFrgamentActivity.class, intent).setup().get();
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof AirFragment);
        WebView web = findWeb(shown.getView());
        assertEquals("file://" + pages.getPath() + File.separator + "controlPanel.html", shadowOf(web).getLastLoadedUrl());
    }

    private static WebView findWeb(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWeb(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
