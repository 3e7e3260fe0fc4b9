package com.branoro.ai.appliances.block;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The demo power socket card: a local card that talks to no appliance. */
@RunWith(RobolectricTestRunner.class)
public class DemoCardTest {

    @Test
    public void theSocketCardIsMarkedAsADemoAndTakesANewName() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CardFakePowerSocket card = new CardFakePowerSocket(host, "Socket", (byte) 0, new Handler(Looper.getMainLooper()));
        TextView name = (TextView) card.getView().findViewById(R.id.device_name);
        assertEquals("Socket " + host.getString(R.string.exp_version), name.getText().toString());

        DataDevice renamed = new DataDevice();
        renamed.mDeivceName = "Desk socket";
        assertEquals(0, card.updateDevice(renamed));
        assertEquals("Desk socket", name.getText().toString());
        assertEquals(0, card.dispatchNotice(null));
    }
}
