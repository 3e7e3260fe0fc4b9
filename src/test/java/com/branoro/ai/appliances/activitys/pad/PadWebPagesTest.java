/*
 * Opens the pad's web pages from a logged-in ActivityPadMain and checks each page's title and
 * loaded address. setUp logs in through padMain and idles. It then drains every recorded start, so
 * a test's getNextStartedActivity returns only the page its own click opened. open runs a click
 * and starts the ActivityPadWebView that the click recorded. The service rows are clicked by
 * position in the left fragment's list.
 */
package com.branoro.ai.appliances.activitys.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.CloudServer;

/** The pad's web pages (community, repair, service network), opened from its main screen's left menu. */
@RunWith(RobolectricTestRunner.class)
public class PadWebPagesTest {
    private CloudServer cloud;
    /**
     * The controller is kept so stopCloud can take the main screen through pause, stop and destroy
     * before the server stops.
     */
    private ActivityController<ActivityPadMain> mainScreen;
    private ActivityPadMain main;

    @Before
    public void setUp() throws Exception {
        cloud = PhoneScreens.startCloud();
        cloud.addUser("ann@example.com", "secret1", "Ann");
        mainScreen = PhoneScreens.padMain("ann@example.com", "secret1");
        main = mainScreen.get();
        PhoneScreens.idle(2000);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    @After
    public void stopCloud() {
        mainScreen.pause().stop().destroy();
        cloud.stop();
    }

    /** The web page the control opens. */
    private ActivityPadWebView open(Runnable control) throws Exception {
        control.run();
        return (ActivityPadWebView) PhoneScreens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private ActivityPadWebView openServiceRow(final int position) throws Exception {
        return open(new Runnable() {
            public void run() {
                // The list is looked up inside run, so it is read after the customer-service click
                // has filled it.
                ListView rows = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.left).getView().findViewById(R.id.list_item);
                // getChildAt indexes the rows now laid out, so the position must be one of them;
                // row 0 is the repair row.
                rows.performItemClick(rows.getChildAt(position), position, position);
            }
        });
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.tool_bar_title)).getText().toString();
    }

    private static String url(Activity page) {
        // Robolectric records the address given to the WebView without fetching it, so only the
        // address is checked.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void theRepairRowOfCustomerServiceLoadsItsPageUnderItsTitleAndTheTitleGoesBack() throws Exception {
        main.findViewById(R.id.midea_customer_service).performClick();
        // The idle lets the customer-service rows appear in the left list before a row is clicked.
        PhoneScreens.idle(500);
        ActivityPadWebView page = openServiceRow(0);
        assertEquals(page.getString(R.string.install_repair), title(page));
        // Only the ending is compared, so the rest of the address can change without breaking the
        // test.
        assertTrue(url(page).endsWith("maintain_reservation.shtml"));
        // The title doubles as the back control: clicking it finishes the page with RESULT_OK.
        page.findViewById(R.id.tool_bar_title).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void theCommunityMenuOpensItsPage() throws Exception {
        ActivityPadWebView community = open(new Runnable() {
            public void run() {
                // The community item opens its page with no list step in between.
                main.findViewById(R.id.midea_shequ).performClick();
            }
        });
        assertEquals(community.getString(R.string.midea_commutity), title(community));
    }
}
