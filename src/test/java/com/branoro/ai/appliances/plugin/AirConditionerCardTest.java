/*
 * Runs the pad app end to end with Robolectric. The setup is a local cloud with Ann, her Lake
 * house and two air conditioners, one online at 24 degrees and one offline, plus the plug-in
 * service registered for the air conditioner type. The app then passes through the start screen, a
 * login typed into the login screen, and the main screen with its cards. until does the delivery
 * Android would do between the app and the plug-in while it waits for a condition; card and shown
 * find a card by its device_name label and read one of its TextViews. The test presses Bedroom
 * AC's power and temperature buttons and checks both the appliance and the card. It ends by
 * checking that a press on the offline card brings up the disconnect dialog.
 */
package com.branoro.ai.appliances.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.pad.ActivityPadStart;
import com.branoro.ai.appliances.content.MideaContent;
import com.branoro.ai.appliances.utilitys.MideaPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.Callable;

import standin.AirConditionerPlugin;
import standin.ApplianceServer;
import standin.CloudServer;

/**
 * The pad's card of an air conditioner, its plug-in package installed: it shows the appliance's
 * status and its buttons change the appliance, through the plug-in (stand-in) and the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerCardTest {
    /**
     * The action the app uses for plug-in intents; the registration below matches it together with
     * a content URI ending in the type.
     */
    private static final String PLUGIN_DATA = "com.branoro.ai.appliances.action.PLUGIN_DATA";
    private final Application app = RuntimeEnvironment.getApplication();
    private CloudServer cloud;
    /**
     * Built once the package manager knows the plug-in, then handed each started intent aimed at
     * its class.
     */
    private ServiceController<AirConditionerPlugin.Service> plugin;
    /**
     * Index of the next broadcast to deliver: getBroadcastIntents returns every broadcast sent so
     * far, so this keeps old ones from being delivered twice.
     */
    private int delivered;

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /**
     * Runs the pad until the condition holds, doing Android's part: each intent the app starts goes
     * to the plug-in's service, and each broadcast with data to the receivers the manifest declares
     * for it (Robolectric registers manifest receivers by their actions alone).
     */
    private boolean until(Callable<Boolean> condition, long ms) throws Exception {
        // Each round advances t by 200 and idles the screens for 200 ms. The condition is checked
        // before every round and once more at the end.
        for (long t = 0; t < ms && !condition.call(); t += 200) {
            Intent sent;
            while ((sent = shadowOf(app).getNextStartedService()) != null) {
                // Only intents for the plug-in's service class are started; others are drained
                // from the queue and skipped.
                if (sent.getComponent() != null && AirConditionerPlugin.Service.class.getName().equals(sent.getComponent().getClassName())) {
                    plugin.withIntent(sent).startCommand(0, 1);
                }
            }
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            for (; delivered < broadcasts.size(); delivered++) {
                Intent broadcast = broadcasts.get(delivered);
                // Broadcasts without data are skipped; receivers are looked up with the full
                // intent, data included.
                if (broadcast.getData() == null) continue;
                for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(broadcast, 0)) {
                    ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, broadcast);
                }
            }
            PhoneScreens.idle(200);
        }
        return condition.call();
    }

    /**
     * Walks the card container row by row and returns the first card whose device_name label
     * equals the name, or null when none does.
     */
    private static View card(Activity main, String name) {
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.card_container_linear);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView label = (TextView) row.getChildAt(c).findViewById(R.id.device_name);
                if (label != null && name.contentEquals(label.getText())) return row.getChildAt(c);
            }
        }
        return null;
    }

    private static String shown(View card, int id) {
        // Gives null when the card or the view is missing, so conditions can be polled before the
        // card appears.
        View view = card == null ? null : card.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    @Test
    public void theCardShowsTheAppliancesStatusAndItsButtonsChangeIt() throws Exception {
        // PhoneScreens.startCloud returns the running server; stopCloud stops it after the test.
        cloud = PhoneScreens.startCloud();
        long ann = cloud.addUser("ann@example.com", "secret1", "Ann");
        long lake = cloud.addHome(ann, "Lake house");
        final ApplianceServer.Appliance bedroom = new ApplianceServer.Appliance(10100, "000000P0000000Q1ACF100000000", AirConditionerPlugin.TYPE);
        bedroom.temperature = 24;
        cloud.addAppliance(lake, bedroom, "Bedroom AC");
        ApplianceServer.Appliance study = new ApplianceServer.Appliance(10101, "000000P0000000Q1ACF100000001", AirConditionerPlugin.TYPE);
        // Study AC is offline; its card is the one pressed at the end.
        study.online = false;
        cloud.addAppliance(lake, study, "Study AC");
        // the plug-in package as the installer leaves it: its service answers the relay's intent for 0xAC
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.branoro.ai.appliances.plugin.ac";
        info.serviceInfo.name = AirConditionerPlugin.Service.class.getName();
        // Registers the plug-in's service for the PLUGIN_DATA intent whose data is the content URI
        // with the type appended.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(PLUGIN_DATA)
                .setData(Uri.withAppendedPath(MideaContent.CONTENT_URI, String.valueOf(AirConditionerPlugin.TYPE))), info);
        plugin = Robolectric.buildService(AirConditionerPlugin.Service.class).create();

        MideaPreferences preferences = MideaPreferences.getInstance(app);
        // Marked as not a first launch; the next started activity is then taken to be the login
        // screen and filled in.
        preferences.setFirstLauncher(false);
        preferences.save();
        PhoneScreens.start(new Intent(app, ActivityPadStart.class));
        Activity login = PhoneScreens.start(shadowOf(app).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.login_edit_mail)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Gives the login three seconds before the main screen is taken from the started-activity
        // queue.
        PhoneScreens.idle(3000);
        final Activity main = PhoneScreens.start(shadowOf(app).getNextStartedActivity());

        // main_value shows the temperature; polling lasts up to 20 s while the plug-in's data is
        // relayed to the card.
        assertTrue(until(() -> "24".equals(shown(card(main, "Bedroom AC"), R.id.main_value)), 20000));
        // sub_value joins the power text and the mode, here off and Auto.
        assertEquals(main.getString(R.string.power_off) + ", Auto", shown(card(main, "Bedroom AC"), R.id.sub_value));
        // power, then one degree warmer
        ((ViewGroup) card(main, "Bedroom AC").findViewById(R.id.bottom_btns)).getChildAt(0).performClick();
        // The first bottom button switches power on: both the appliance's power field and the
        // card's sub_value must show it.
        assertTrue(until(() -> bedroom.power && shown(card(main, "Bedroom AC"), R.id.sub_value).startsWith(main.getString(R.string.power_on)), 20000));
        ((ViewGroup) card(main, "Bedroom AC").findViewById(R.id.bottom_btns)).getChildAt(2).performClick();
        // The third bottom button raises the temperature by one degree, from 24 to 25, on both the
        // appliance and the card, with power still on.
        assertTrue(until(() -> bedroom.temperature == 25 && "25".equals(shown(card(main, "Bedroom AC"), R.id.main_value)), 20000));
        assertTrue(bedroom.power);

        // the offline appliance's card gives up waiting and, pressed, says the appliance is offline
        PhoneScreens.idle(41000);
        ((ViewGroup) card(main, "Study AC")).getChildAt(0).performClick();
        // Pressing the offline card's first child must open an alert dialog with the disconnect
        // message.
        assertEquals(main.getString(R.string.device_disconnect_dialog_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
