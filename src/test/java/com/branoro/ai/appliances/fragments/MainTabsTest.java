/*
 * Robolectric tests of the phone's main screen tabs, each run against a fresh cloud server that
 * holds one home with appliance 10100. setUp fills the card package folder with a T0xAC package of
 * three pages and makes Wi-Fi the active network. openTab launches the app, logging in or out as
 * asked, and selects a tab; openDevicesTab then reads the devices fragment's private card list by
 * reflection and waits until it holds the expected count. The card, show, inner and page helpers
 * find a card, swipe the pager to it and read the URL its web view last loaded. Tests act as a
 * card's page script by passing iosbridge URLs to the web view client's shouldOverrideUrlLoading.
 * The field main is set by openTab and finished by tearDown.
 */
package com.branoro.ai.appliances.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.branoro.ai.appliances.PhoneLaunchTest;
import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityAccountInfo;
import com.branoro.ai.appliances.activitys.ActivityCustomerServiceList;
import com.branoro.ai.appliances.activitys.ActivityDevices;
import com.branoro.ai.appliances.activitys.ActivityHomes;
import com.branoro.ai.appliances.activitys.ActivityLogin;
import com.branoro.ai.appliances.activitys.ActivityMain;
import com.branoro.ai.appliances.activitys.ActivitySetting;
import com.branoro.ai.appliances.activitys.ActivityWebView;
import com.branoro.ai.appliances.fragments.card.FragmentCard;
import com.branoro.ai.appliances.fragments.card.FragmentVirtualCard;
import com.branoro.ai.appliances.fragments.card.MangerFrgamentActivity;
import com.branoro.ai.appliances.fragments.card.bean.ExDataDevice;
import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.fragments.card.dao.CardManagerDao;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utilitys.CommonDownloadTask;
import com.branoro.ai.appliances.utilitys.FileUtils;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.ApplianceServer;
import standin.CloudServer;

/**
 * The main screen's tabs. Devices: one web card per appliance of the home, from the card package
 * of its type (downloaded from the cloud when missing), online or offline as the cloud and the LAN
 * see the appliance (LiveCardStatusTest), and the card's control panel sending commands to the
 * appliance. Infos, more and center: the pages and screens their entries open.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Application context, used for system services and for looking up expected string resources.
     */
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Added to the home in every test; the control panel test later reads this object's power and
     * temperature fields to see what the command did.
     */
    final ApplianceServer.Appliance ac = new ApplianceServer.Appliance(10100, "000000P0000000Q1ACF1000000000001", (byte) 0xAC);
    private static int sUsers;
    private final String account = "ann" + ++sUsers + "@example.com";
    private CloudServer cloud;
    /**
     * Id returned by cloud.addHome; tests add further appliances to this same home.
     */
    private long home;
    /**
     * Set by openTab and replaced in the reopen test; it stays null in a test that never opens a
     * tab, and tearDown then skips finish.
     */
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        // External storage is reported mounted before the card folder is prepared and before the
        // app starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cloud = PhoneScreens.startCloud();
        home = cloud.addHome(cloud.addUser(account, "secret1", "Ann"), "Lake house");
        cloud.addAppliance(home, ac, "Bedroom AC");
        // the card packages are this phone's alone
        delete(new File(FileUtils.CUSPATH));
        // Only the T0xAC type has a package on disk; every other type's folder is missing until a
        // test creates or downloads it.
        File pages = new File(FileUtils.CUSPATH + "T0xAC");
        pages.mkdirs();
        // Each page's body is just its own file name, because the tests compare the URL a card
        // loaded, not what the page shows.
        for (String page : new String[] {"card.html", "cardDisconnect.html", "controlPanel.html"}) {
            FileWriter out = new FileWriter(new File(pages, page));
            out.write("<html><body>" + page + "</body></html>");
            out.close();
        }
        // Wi-Fi is the default; the mobile network tests call network again to override it.
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Deletes depth first, because File.delete refuses a non-empty folder. listFiles returns null
     * for a plain file or a missing path, and the loop condition checks for that before the path
     * itself is deleted. Failures are ignored, so a missing folder is no error.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) delete(children[i]);
        file.delete();
    }

    @After
    public void tearDown() {
        // Finishes only the last screen opened; a test that never opened a tab leaves main null.
        if (main != null) main.finish();
    }

    /**
     * Replaces the shadow ConnectivityManager's active network with a connected, available one of
     * the given type, which is TYPE_WIFI or TYPE_MOBILE in these tests.
     */
    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** Starts the app from its launcher (logged in first when asked) and shows the tab at index. */
    private Fragment openTab(int index, boolean logIn) throws Exception {
        PhoneLaunchTest.skipGuide();
        // With login, the app signs in with this test's account and then waits up to 10 s for the
        // SDK's user id to change from "-1". Without login, the app is marked logged out, so
        // entries that need an account lead to the login screen.
        if (logIn) {
            PhoneLaunchTest.logIn(account, "secret1");
            // and the SDK's own login, which starts its transport
            assertTrue(PhoneScreens.until(() -> !"-1".equals(MSmartSDK.getInstance().getUserManager().getUserId()), 10000));
        } else {
            MainApplication.setLogin(false);
        }
        main = (ActivityMain) PhoneScreens.launch();
        // The indexes these tests use are 1 for infos, 2 for devices, 3 for more and 4 for center.
        main.onTabSelected(index);
        // Lets the pager create and attach the selected page before it is looked up.
        PhoneScreens.idle(200);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the
        // page is found by that tag; the result is null if the page was never created.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
    }

    /** The screen the last click started. */
    private Intent next() {
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, which lets tests assert that a click opened no screen.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Logs in, starts the app and opens the devices tab until it shows count cards. */
    List<ExDataDevice> openDevicesTab(int count) throws Exception {
        FragmentDevices devices = (FragmentDevices) openTab(2, true);
        // The private field "Devices" is the fragment's live list, so polling its size sees cards
        // as loading adds them.
        java.lang.reflect.Field list = FragmentDevices.class.getDeclaredField("Devices");
        list.setAccessible(true);
        @SuppressWarnings("unchecked")
        final List<ExDataDevice> cards = (List<ExDataDevice>) list.get(devices);
        // Fails if the list does not reach count cards within 15 s.
        assertTrue(PhoneScreens.until(() -> cards.size() == count, 15000));
        return cards;
    }

    /**
     * Linear search comparing deviceID with the id as a decimal string, so 10100 matches "10100";
     * returns null when no card has that id.
     */
    private static ExDataDevice card(List<ExDataDevice> cards, long id) {
        for (ExDataDevice card : cards) {
            if (card.deviceID.equals(String.valueOf(id))) return card;
        }
        return null;
    }

    /** The fragment shown inside a card. */
    static Fragment inner(ExDataDevice card) {
        // The card's fragment is cast to FragmentCard; its child is whatever the card currently
        // shows, either a web page or the loading view.
        return ((FragmentCard) card.fragment).getChildFragment();
    }

    /** The page a web card shows, under the card packages' folder. */
    static String page(ExDataDevice card) {
        // Keeps only what follows the plugin folder marker in the loaded URL. For example, a URL
        // ending in that marker and then T0xAC/card.html yields "T0xAC/card.html".
        String url = shadowOf((WebView) inner(card).getView()).getLastLoadedUrl();
        return url.substring(url.indexOf("mideaPlugin/") + "mideaPlugin/".length());
    }

    @Test
    public void theHomesAppliancesAreListedOnlineOrOffline() throws Exception {
        // A second appliance of the same type that the cloud reports as offline, so one card of
        // each kind is listed.
        ApplianceServer.Appliance unplugged = new ApplianceServer.Appliance(10300, "000000P0000000Q1ACF3000000000003", (byte) 0xAC);
        unplugged.online = false;
        cloud.addAppliance(home, unplugged, "Guest AC");
        List<ExDataDevice> cards = openDevicesTab(2);
        // Each card is shown before its page is read, because a card's inner view exists only once
        // the pager has brought it up.
        show(cards, 10100);
        assertEquals("T0xAC/card.html", page(card(cards, 10100)));
        show(cards, 10300);
        assertEquals("T0xAC/cardDisconnect.html", page(card(cards, 10300)));
    }

    /** Swipes the devices tab to the card of id; returns the page it shows. */
    private WebView show(List<ExDataDevice> cards, long id) throws Exception {
        final ExDataDevice card = card(cards, id);
        ((ViewPager) main.findViewById(R.id.navi_view_pager)).setCurrentItem(cards.indexOf(card));
        // Waits up to 5 s for the card's inner fragment to create its view.
        assertTrue(PhoneScreens.until(() -> inner(card).getView() != null, 5000));
        return (WebView) inner(card).getView();
    }

    /** Opens the control panel of the devices tab's card of id, as the card's page asks for it. */
    private MangerFrgamentActivity openControlPanel(List<ExDataDevice> cards, long id) throws Exception {
        WebView card = show(cards, id);
        // Acts as the card's script asking for the control panel; the click's started intent must
        // name MangerFrgamentActivity, and that intent is then started as a real activity.
        shadowOf(card).getWebViewClient().shouldOverrideUrlLoading(card, "iosbridge://showControlPanelPage");
        Intent opened = next();
        assertEquals(MangerFrgamentActivity.class.getName(), opened.getComponent().getClassName());
        return (MangerFrgamentActivity) PhoneScreens.start(opened);
    }

    @Test
    public void theDevicesTabOfTheAppOpenedAgainShowsItsLoadingOnTheNewScreen() throws Exception {
        openDevicesTab(1);
        // the user leaves the app and opens it again from the launcher
        main.finish();
        // The first screen is finished and a second one launched without logging in again, so the
        // devices tab loads on a new activity.
        main = (ActivityMain) PhoneScreens.launch();
        main.onTabSelected(2);
        // The loading dialog has to be showing and belong to the new screen: its context's base
        // context must be the new main, not the finished one.
        assertTrue(PhoneScreens.until(() -> ShadowDialog.getLatestDialog().isShowing()
                && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == main, 10000));
    }

    @Test
    public void theDevicesTabStopsFollowingTheAppliancesWhenItCloses() throws Exception {
        openDevicesTab(1);
        // Reads the private statusListeners list of the SDK's transport manager proxy by
        // reflection, so the count can be compared before and after the fragment goes.
        java.lang.reflect.Field field = com.branoro.msmartsdk.middleware.proxy.MSmartTransportManagerProxy.class.getDeclaredField("statusListeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(MSmartSDK.getInstance().getTransportManager());
        int before = listeners.size();
        Fragment devices = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        // commitNow removes the devices fragment at once, so the check below runs after its
        // teardown.
        main.getSupportFragmentManager().beginTransaction().remove(devices).commitNow();
        // Exactly one listener, the devices tab's own, must have been unregistered.
        assertEquals(before - 1, listeners.size());
    }

    @Test
    public void theAirManagerOpensTheControlPanelOfAnOnlineApplianceOnly() throws Exception {
        ApplianceServer.Appliance unplugged = new ApplianceServer.Appliance(10300, "000000P0000000Q1ACF3000000000003", (byte) 0xAC);
        unplugged.online = false;
        cloud.addAppliance(home, unplugged, "Guest AC");
        openDevicesTab(2);
        // An empty T0x01 folder is enough for the air manager to open its control panel, which the
        // URL check below confirms.
        new File(FileUtils.CUSPATH + "T0x01").mkdirs();
        main.onTabSelected(3);
        main.findViewById(R.id.discover_air_manager).performClick();
        MangerFrgamentActivity air = (MangerFrgamentActivity) PhoneScreens.start(next());
        WebView page = (WebView) air.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("mideaPlugin/T0x01/controlPanel.html"));

        // The panel's script asks to jump to appliance 10300, which is offline. The result must be
        // the offline toast and no new screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "iosbridge://jumpOtherPlugin?{\"cmdParamers\":{\"applianceId\":\"10300\"}}");
        PhoneScreens.idle(200);
        assertEquals(app.getString(R.string.device_offline), ShadowToast.getTextOfLatestToast());
        assertEquals(null, next());

        // The same request for the online appliance 10100 starts the control panel screen for the
        // T0xAC package's folder.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "iosbridge://jumpOtherPlugin?{\"cmdParamers\":{\"applianceId\":\"10100\"}}");
        PhoneScreens.idle(200);
        Intent panel = next();
        assertEquals("type_controlfg", panel.getStringExtra("type"));
        assertTrue(panel.getStringExtra("path").endsWith("T0xAC"));
    }

    @Test
    public void theCardsControlPanelSendsACommandToTheAppliance() throws Exception {
        List<ExDataDevice> cards = openDevicesTab(1);
        WebView panel = (WebView) openControlPanel(cards, 10100).getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertTrue(shadowOf(panel).getLastLoadedUrl().endsWith("T0xAC/controlPanel.html"));

        // power on, cool, 26 degrees: a UART control frame as the panel's script writes it
        shadowOf(panel).getWebViewClient().shouldOverrideUrlLoading(panel,
                "iosbridge://startCmdProcess?{\"cammandId\":12}[170,15,172,0,0,0,0,0,0,2,64,1,90,0,0]");
        assertTrue(PhoneScreens.until(() -> ac.power, 10000));
        assertEquals(26, ac.temperature);
        // the appliance's answer goes back to the panel's script
        assertTrue(PhoneScreens.until(() -> shadowOf(panel).getLastLoadedUrl().startsWith("javascript:mdSmartios.bridge.callbackFunction(12,"), 5000));
    }

    /** A card package as the cloud serves it: a zip of its folder. */
    private static byte[] cardPackage(String type, String page) throws Exception {
        // Builds an archive with a single entry, "T<type>/card.html", holding the page as UTF-8;
        // for type "0xB6" that entry is "T0xB6/card.html". Closing the stream writes the archive's
        // end records, so the byte array is a complete zip.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("T" + type + "/card.html"));
        zip.write(page.getBytes("UTF-8"));
        zip.close();
        return bytes.toByteArray();
    }

    private void serveCardPackage(String type) throws Exception {
        // Stores the zip as a file on the cloud under this account's path, publishes it as version
        // 2 ("2.0") of the type, and adds appliance 10200 of type 0xB6, whose package folder is
        // missing.
        cloud.addVersion(type, 2, "2.0", cloud.addFile(account + "/T" + type + ".zip", cardPackage(type, "<html><body>hood</body></html>")), "hood card");
        cloud.addAppliance(home, new ApplianceServer.Appliance(10200, "000000P0000000Q1B6F1000000000001", (byte) 0xB6), "Hood");
    }

    @Test
    public void aMissingCardPackageIsDownloadedUnzippedAndShown() throws Exception {
        serveCardPackage("0xB6");
        List<ExDataDevice> cards = openDevicesTab(2);
        // Done when the hood card reaches status 1 and its inner view exists; the package's file
        // must now be unpacked on disk.
        assertTrue(PhoneScreens.until(() -> card(cards, 10200).status == 1 && inner(card(cards, 10200)).getView() != null, 15000));
        assertEquals("T0xB6/card.html", page(card(cards, 10200)));
        assertTrue(new File(FileUtils.CUSPATH + "T0xB6/card.html").exists());
    }

    @Test
    public void aCardShownWhileAnotherDownloadsItsPackageAnnouncesTheDownloadedVersion() throws Exception {
        // Removing the T0xAC package forces both AC cards, 10100 and the new 10400, to fetch it.
        delete(new File(FileUtils.CUSPATH + "T0xAC"));
        cloud.addAppliance(home, new ApplianceServer.Appliance(10400, "000000P0000000Q1ACF4000000000004", (byte) 0xAC), "Guest AC");
        // the package is served once the second card is shown
        final java.util.concurrent.CountDownLatch shown = new java.util.concurrent.CountDownLatch(1);
        final byte[] zip = cardPackage("0xAC", "version 2");
        // A local HTTP server on a free port (port 0). Its handler blocks every request until the
        // latch is released, which holds the download open while the second card is shown.
        com.sun.net.httpserver.HttpServer files = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            try { shown.await(); } catch (InterruptedException e) { }
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        files.start();
        final String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/T0xAC.zip";
        cloud.addVersion("0xAC", 2, "2.0", url, "new card");
        openDevicesTab(2);
        // A download in progress is recorded under its URL, so this waits until the first card has
        // started fetching.
        assertTrue(PhoneScreens.until(() -> CommonDownloadTask.downloadProgresses.containsKey(url), 10000));
        ViewPager pager = (ViewPager) main.findViewById(R.id.navi_view_pager);
        // With two cards, 1 - current switches between pages 0 and 1, so the other card is shown
        // while the download is held.
        pager.setCurrentItem(1 - pager.getCurrentItem());
        PhoneScreens.idle(3000);
        // The download is released only after the second card has been shown and the app has idled
        // for 3 s.
        shown.countDown();
        // each card announces the package with the version it got
        java.util.concurrent.Callable<List<Intent>> announced = () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .stream().filter(i -> i.getIntExtra("type", 0) == 9).collect(java.util.stream.Collectors.toList());
        assertTrue(PhoneScreens.until(() -> announced.call().size() >= 2, 15000));
        for (Intent card : announced.call()) assertEquals(2, card.getIntExtra("version", 0));
        files.stop(0);
    }

    @Test
    public void onAMobileNetworkTheDownloadWaitsForConfirmation() throws Exception {
        serveCardPackage("0xB6");
        network(ConnectivityManager.TYPE_MOBILE);
        List<ExDataDevice> cards = openDevicesTab(2);
        // The hood card's inner view is its loading view, since the package is not on disk yet.
        final android.view.View loading = inner(card(cards, 10200)).getView();
        final TextView info = (TextView) loading.findViewById(R.id.card_info);
        // On a mobile network the card waits with its not-started text, and no package folder is
        // created.
        assertTrue(PhoneScreens.until(() -> app.getString(R.string.card_progress_download_not_start).equals(info.getText().toString()), 10000));
        assertTrue(!new File(FileUtils.CUSPATH + "T0xB6").exists());

        loading.findViewById(R.id.card_bottom_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // the message names the package's size, as the cloud gives it
        String size = String.valueOf(cardPackage("0xB6", "<html><body>hood</body></html>").length);
        assertEquals(app.getString(R.string.tip_3g_download_plugin, size), ((TextView) ask.findViewById(R.id.message)).getText().toString());
        // Confirming the dialog starts the download, which must end with the card at status 1 and
        // the page on disk.
        ask.findViewById(R.id.button_right_1).performClick();
        assertTrue(PhoneScreens.until(() -> card(cards, 10200).status == 1, 15000));
        assertTrue(new File(FileUtils.CUSPATH + "T0xB6/card.html").exists());
    }

    @Test
    public void aLoadingCardWhoseTabClosedTakesItsLateAnswerOnAMobileNetwork() throws Exception {
        // Type 0xE1 has neither a package on disk nor a version on the cloud yet.
        cloud.addAppliance(home, new ApplianceServer.Appliance(10500, "000000P0000000Q1E1F5000000000005", (byte) 0xE1), "Dishwasher");
        network(ConnectivityManager.TYPE_MOBILE);
        List<ExDataDevice> cards = openDevicesTab(2);
        final View loading = inner(card(cards, 10500)).getView();
        // no package for its type yet: the card offers to try again
        assertTrue(PhoneScreens.until(() -> app.getString(R.string.card_progress_download_fail, "Dishwasher")
                .equals(((TextView) loading.findViewById(R.id.card_info)).getText().toString()), 10000));
        // Only now is a version of the package published, after the card has already failed once.
        cloud.addVersion("0xE1", 2, "2.0", cloud.addFile(account + "/T0xE1.zip", cardPackage("0xE1", "dishwasher")), "dishwasher card");
        Fragment devices = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        // it tries again, and the devices tab closes before the cloud answers
        synchronized (cloud) {
            loading.findViewById(R.id.card_bottom_btn).performClick();
            main.getSupportFragmentManager().beginTransaction().remove(devices).commitNow();
        }
        PhoneScreens.idle(3000);
        // After 3 s of idling, no T0xE1 folder may exist: the late answer on a mobile network must
        // not have unpacked a package.
        assertTrue(!new File(FileUtils.CUSPATH + "T0xE1").exists());
    }

    @Test
    public void theInfosTabShowsTheForumForTheLoggedInUser() throws Exception {
        Fragment infos = openTab(1, true);
        String url = shadowOf((WebView) infos.getView().findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL is passed as the failure message, so a failing run shows what the forum page
        // loaded.
        assertTrue(url, url.contains("action=login") && url.contains("username=" + account));
    }

    @Test
    public void theMoreTabsEntriesOpenTheShopTheDemoCardAndAskForLoginBeforeTheAirManager() throws Exception {
        // The tab opens while logged out, which is why the air manager entry at the end leads to
        // the login screen.
        View more = openTab(3, false).getView();
        more.findViewById(R.id.discover_midea_shop).performClick();
        Intent shop = next();
        assertEquals(ActivityWebView.class.getName(), shop.getComponent().getClassName());
        // The shop opens the web view screen with the int extra type set to 13.
        assertEquals(13, shop.getIntExtra("type", 0));

        more.findViewById(R.id.discover_virtual_exp).performClick();
        MangerFrgamentActivity demo = (MangerFrgamentActivity) PhoneScreens.start(next());
        Fragment page = demo.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(page instanceof FragmentVirtualCard);
        // the demo page it loads is in place
        WebView view = (WebView) page.getView();
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, new java.util.Scanner(new File(url.substring("file://".length())), "UTF-8").useDelimiter("\\A").next()
                .contains("<title>Virtual experience</title>"));
        // and its page's Back link closes it
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "iosbridge://goBack");
        // The goBack bridge call finishes the demo screen itself.
        assertTrue(demo.isFinishing());

        // this phone has no infrared emitter: a note, no remote screen
        more.findViewById(R.id.discover_ir).performClick();
        assertEquals(null, next());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        more.findViewById(R.id.discover_air_manager).performClick();
        // While logged out, the air manager entry opens the login screen instead.
        assertEquals(ActivityLogin.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theAirManagerOffersItsDownloadWhenItIsMissing() throws Exception {
        // The test is logged in, but setUp creates only the T0xAC folder, so the air manager's
        // T0x01 package is missing and the click asks with a confirm dialog.
        View more = openTab(3, true).getView();
        more.findViewById(R.id.discover_air_manager).performClick();
        ShadowDialog.getLatestDialog().findViewById(ConfirmDialog.ID_CONFIRM_BUTTON).performClick();
        Intent update = next();
        assertEquals("type_update_info", update.getStringExtra("type"));
        // Confirming opens the update info screen for app type "0x01".
        assertEquals("0x01", ((UpdateResultBean) update.getSerializableExtra("data_bean")).appType);
    }

    @Test
    public void theCenterTabsRowsOpenTheirScreens() throws Exception {
        View center = openTab(4, true).getView();
        // Each row pairs a view id with the activity class its click must start.
        Object[][] rows = {{R.id.personal_info_area, ActivityAccountInfo.class}, {R.id.my_devices, ActivityDevices.class},
                {R.id.my_homes, ActivityHomes.class}, {R.id.version_update, MangerFrgamentActivity.class},
                {R.id.sale_service, ActivityCustomerServiceList.class}, {R.id.setting_help, ActivityWebView.class},
                {R.id.setting, ActivitySetting.class}};
        // next() consumes each row's intent before the next click, so every assertion sees only
        // its own row's screen.
        for (Object[] row : rows) {
            center.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void theVersionUpdateListUpdatesAnInstalledCard() throws Exception {
        // version 1 of the card package was downloaded before; the cloud has version 2
        CardManagerDao.getInstance().insertToLocalJson(app, new UpdateResultBean("0xAC", 1));
        cloud.addVersion("0xAC", 2, "2.0", cloud.addFile(account + "/T0xAC.zip", cardPackage("0xAC", "version 2")), "new card");
        View center = openTab(4, true).getView();
        // the app's own session, which the card names are asked with (README, Known limits: 3106 after a plain SDK login)
        PhoneScreens.loginByNotices(account, "secret1");
        center.findViewById(R.id.version_update).performClick();
        Activity update = PhoneScreens.start(next());
        final RecyclerView list = (RecyclerView) update.findViewById(R.id.listview);
        // Waits until the adapter is set and exactly one row is laid out.
        assertTrue(PhoneScreens.until(() -> list.getAdapter() != null && list.getChildCount() == 1, 15000));
        list.getChildAt(0).findViewById(R.id.item_update).performClick();
        final File page = new File(FileUtils.CUSPATH + "T0xAC/card.html");
        // Updating replaces the installed card.html with the downloaded page's content, "version
        // 2".
        assertTrue(PhoneScreens.until(() -> new String(java.nio.file.Files.readAllBytes(page.toPath()), "UTF-8").equals("version 2"), 15000));
        // After the update, the row leaves the list.
        assertTrue(PhoneScreens.until(() -> list.getAdapter().getItemCount() == 0, 5000));
    }
}
