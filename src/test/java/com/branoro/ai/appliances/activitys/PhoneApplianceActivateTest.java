/*
 * Drives the older activation flow end to end. A user and home are created on the local cloud
 * server and the phone is logged in. The test then opens the appliance detail directly with a
 * DataDevice, taps its activate row and follows the started activity to the activation screen.
 * Camera permission is granted before the scan image is tapped. That tap starts ActivityCapture
 * for a result, and the test delivers that result by hand. It then waits for the activation screen
 * to finish and passes its result back to the detail. Last, it reads the home's appliance list
 * from the cloud to see the activated appliance.
 */
package com.branoro.ai.appliances.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.branoro.ai.appliances.PhoneBindDeviceTest;
import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataDevice;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** The older activation screen: the appliance's code, read by the scanner, activates it in the home on the cloud. */
@RunWith(RobolectricTestRunner.class)
public class PhoneApplianceActivateTest {
    /**
     * The server this test starts; stopCloud stops it after the test so it does not keep running
     * into the next one.
     */
    private CloudServer cloud;

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void aScannedCodeActivatesTheApplianceInTheHome() throws Exception {
        cloud = PhoneScreens.startCloud();
        // addUser returns the new user's id, which addHome takes; the returned home id travels to
        // the detail as a string extra.
        long homeId = cloud.addHome(cloud.addUser("ann@example.com", "secret1", "Ann"), "Lake house");
        PhoneScreens.loginByNotices("ann@example.com", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // The appliance as the detail receives it, with type, name and ssid only: no device id is
        // set, and the cloud holds no appliance for this home before activation.
        DataDevice device = new DataDevice();
        device.mDeviceType = (byte) 0xAC;
        device.mDeivceName = "Hall AC";
        device.mSsid = "midea_ac_0001";
        // only the older configure screen, which nothing opens, opens the appliance's detail; its activate row opens this screen
        Activity detail = PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityApplianceDetail.class)
                .putExtra("homeId", String.valueOf(homeId)).putExtra("deviceInfo", device).putExtra("isView", true).putExtra("homeName", "Lake house"));
        // The activate row starts another activity rather than acting in place, and follow turns
        // what the detail started into the running screen checked next.
        detail.findViewById(R.id.text_device_active).performClick();
        final Activity activate = PhoneScreens.follow(detail);
        assertEquals(ActivityApplianceAtivate.class, activate.getClass());
        activate.findViewById(R.id.img_erweima).performClick();
        // Robolectric records the capture screen's start for a result instead of running it, so
        // the test reads the recorded intent and answers it itself.
        ShadowActivity.IntentForResult scan = shadowOf(activate).getNextStartedActivityForResult();
        assertEquals(ActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        // Gives the activation screen the scanner's answer under the "result" extra with
        // RESULT_OK, as the capture screen would after a successful scan.
        shadowOf(activate).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "http://www.vendor.example/device/index.html?cd=SN00000000000000000000000000AC01&type=ac"));
        // Activation waits on the cloud, so the test polls for up to 15 seconds of real time until
        // the screen finishes itself.
        assertTrue(PhoneScreens.until(() -> activate.isFinishing(), 15000));
        assertEquals(activate.getString(R.string.active_success), ShadowToast.getTextOfLatestToast());
        // RESULT_OK on the activation screen is what the detail is handed next.
        assertEquals(Activity.RESULT_OK, shadowOf(activate).getResultCode());
        // the detail, told, shows the appliance as active
        shadowOf(detail).receiveResult(activate.getIntent(), Activity.RESULT_OK, shadowOf(activate).getResultIntent());
        // Once that result is delivered, the detail disables its activate row to show the
        // appliance as active.
        assertTrue(!detail.findViewById(R.id.text_device_active).isEnabled());
        // Reads the home's appliances back from the cloud as the user; the only appliance, at
        // index 0, must carry the given name and activeStatus "1".
        JSONObject listed = PhoneBindDeviceTest.homeAppliances(cloud, "ann@example.com", "secret1", homeId).getJSONObject(0);
        assertEquals("Hall AC", listed.getString("name"));
        assertEquals("1", listed.getString("activeStatus"));
    }
}
