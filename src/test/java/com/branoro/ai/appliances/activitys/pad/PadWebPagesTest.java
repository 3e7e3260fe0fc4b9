package com.branoro.ai.appliances.activitys.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pad's web pages (community, repair, schedule, service network) in their screen. */
@RunWith(RobolectricTestRunner.class)
public class PadWebPagesTest {

    private ActivityPadWebView open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPadWebView.class).putExtra(ActivityPadWebView.EXTRA_TYPE, type);
        return Robolectric.buildActivity(ActivityPadWebView.class, intent).setup().get();
    }

    @Test
    public void theRepairPageLoadsUnderItsTitleAndTheTitleGoesBack() {
        ActivityPadWebView page = open(ActivityPadWebView.TYPE_REPAIR);
        TextView title = (TextView) page.findViewById(R.id.tool_bar_title);
        assertEquals(page.getString(R.string.install_repair), title.getText().toString());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("maintain_reservation.shtml"));
        title.performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void eachPageTypeHasItsOwnTitle() {
        assertEquals(open(ActivityPadWebView.TYPE_COMMUNITY).getString(R.string.midea_commutity),
                ((TextView) open(ActivityPadWebView.TYPE_COMMUNITY).findViewById(R.id.tool_bar_title)).getText().toString());
        ActivityPadWebView network = open(ActivityPadWebView.TYPE_SERVICE_NETWORK);
        assertEquals(network.getString(R.string.service_network), ((TextView) network.findViewById(R.id.tool_bar_title)).getText().toString());
        assertTrue(shadowOf((WebView) network.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("support.shtml"));
    }
}
