/*
 * Drives real views under Robolectric with clicks, then reads back their text, the intents they
 * fire, their dialogs and their animations. The socket test builds the demo card by hand on a
 * blank activity. The two purifier tests start the experience centre through PhoneScreens, tap its
 * card front and follow the intent it fires into the settings screen. PhoneScreens.idle lets the
 * timed power spins run out before their results are checked.
 */
package com.branoro.ai.appliances.block;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataDevice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ToggleButton;
import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.activitys.ActivityExperienceCenter;
import com.branoro.ai.appliances.activitys.ActivityFakeAirPurifierSettings;
import com.branoro.ai.appliances.views.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The demo power socket card: a local card that talks to no appliance. */
@RunWith(RobolectricTestRunner.class)
public class DemoCardTest {

    @Test
    public void theSocketCardIsMarkedAsADemoAndTakesANewName() {
        // nothing in the program makes the socket card; it is made here on a plain screen
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The handler is bound to the main looper, so any work the card posts runs on the thread
        // Robolectric drives from the test.
        CardFakePowerSocket card = new CardFakePowerSocket(host, "Socket", (byte) 0, new Handler(Looper.getMainLooper()));
        TextView name = (TextView) card.getView().findViewById(R.id.device_name);
        // The expected text is built from the same exp_version resource the card appends, so the
        // check holds in any locale.
        assertEquals("Socket " + host.getString(R.string.exp_version), name.getText().toString());

        DataDevice renamed = new DataDevice();
        renamed.mDeivceName = "Desk socket";
        // updateDevice returns 0 and replaces the name outright: the version suffix is not added
        // again, so "Desk socket" shows bare.
        assertEquals(0, card.updateDevice(renamed));
        assertEquals("Desk socket", name.getText().toString());
        // A null notice returns 0 without throwing.
        assertEquals(0, card.dispatchNotice(null));
    }

    @Test
    public void theExperienceCentresPurifierOpensItsSettingsWithItsPowerAndTakesATime() throws Exception {
        // nothing in the program opens the experience centre; from there on, its own controls
        Activity center = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityExperienceCenter.class));
        // power: a first tap asks to confirm, the second turns the purifier off
        center.findViewById(R.id.power_layout).performClick();
        // The first tap only asks to confirm; without this second tap the purifier stays on and
        // the power extra below would be true.
        center.findViewById(R.id.power_layout).performClick();
        center.findViewById(R.id.card_front).performClick();
        // getNextStartedActivity takes the intent the card front fired; its extras carry the
        // purifier's power and timing state into the settings screen.
        Intent opened = shadowOf(center).getNextStartedActivity();
        assertEquals(ActivityFakeAirPurifierSettings.class.getName(), opened.getComponent().getClassName());
        // The default of true makes these checks fail if an extra is missing, so they prove the
        // extras were sent as false.
        assertFalse(opened.getBooleanExtra("power", true));
        assertFalse(opened.getBooleanExtra("timing", true));
        Activity settings = PhoneScreens.start(opened);
        settings.findViewById(R.id.image_toggle_timing).performClick();
        // Tapping the timing toggle opens a picker dialog; getLatestDialog reaches it without a
        // reference from the activity.
        Dialog timing = ShadowDialog.getLatestDialog();
        // the hour wheel turned to 02, then OK
        ((WheelView) timing.findViewById(R.id.wheel_left)).setSelection(2);
        // OK closes the picker and writes the chosen hour into the toggle, which then reads 02:00
        // and is checked.
        timing.findViewById(R.id.button_right_1).performClick();
        ToggleButton toggle = (ToggleButton) settings.findViewById(R.id.image_toggle_timing);
        assertFalse(timing.isShowing());
        assertTrue(toggle.isChecked());
        assertEquals("02:00", toggle.getText().toString());
    }

    @Test
    public void thePurifierSettingsPowerTapsStopTheSpinnerOnceTheStateShows() throws Exception {
        Activity center = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityExperienceCenter.class));
        // No power change before opening settings, so the purifier is still on and the first two
        // taps below go through the confirm step.
        center.findViewById(R.id.card_front).performClick();
        Activity settings = PhoneScreens.start(shadowOf(center).getNextStartedActivity());
        View power = settings.findViewById(R.id.power_control);
        // two taps turn it off, one more turns it back on; each change spins 500 ms
        power.performClick();
        power.performClick();
        // 1000 ms covers the 500 ms spin of the change, so the spinner must have stopped before
        // the state is read.
        PhoneScreens.idle(1000);
        assertEquals(settings.getString(R.string.power_on), ((TextView) settings.findViewById(R.id.power_text)).getText().toString());
        // A stopped spinner leaves no animation on the image and no background on the control.
        assertNull(settings.findViewById(R.id.power_image).getAnimation());
        assertNull(power.getBackground());
        // The third tap turns power back on; its own 500 ms spin must also be over within the next
        // idle.
        power.performClick();
        PhoneScreens.idle(1000);
        assertNull(settings.findViewById(R.id.power_image).getAnimation());
    }
}
