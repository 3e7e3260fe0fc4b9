package com.branoro.ai.appliances.fragments.card;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.branoro.ai.appliances.PhoneLaunchTest;
import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The demo web card, opened from the main screen's "more" tab: its page's Back link closes it. */
@RunWith(RobolectricTestRunner.class)
public class VirtualCardTest {

    @Test
    public void theDemoCardsBackLinkClosesIt() throws Exception {
        PhoneScreens.startCloud();
        PhoneLaunchTest.skipGuide();
        Activity demo = PhoneScreens.open(PhoneScreens.openTab(3).findViewById(R.id.discover_virtual_exp));
        WebView page = (WebView) ((MangerFrgamentActivity) demo).getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("virtual/controlPanel.html"));

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "iosbridge://goBack");
        assertTrue(demo.isFinishing());
    }
}
