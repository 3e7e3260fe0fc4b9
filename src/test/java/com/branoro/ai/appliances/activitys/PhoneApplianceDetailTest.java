/*
 * Renames an appliance from the older detail screen's action bar menu and checks the change
 * against the local cloud server. The test seeds a user, a home and an appliance on the server,
 * logs in and sets the owner role. It then opens the detail with a DataDevice whose id is
 * converted by decToHexString, so its requests name the seeded appliance. The screen's menuWindow
 * and renameDialog fields are read only after the clicks that show them.
 */
package com.branoro.ai.appliances.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.utility.EditDialog;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApplianceServer;
import standin.CloudServer;

/** The phone's older appliance detail screen against the cloud stand-in: renaming a device from its edit menu. */
@RunWith(RobolectricTestRunner.class)
public class PhoneApplianceDetailTest {
    private CloudServer cloud;

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void theOwnerRenamesAnActiveDeviceOnTheCloud() throws Exception {
        cloud = PhoneScreens.startCloud();
        long userId = cloud.addUser("ann@example.com", "secret1", "Ann");
        long homeId = cloud.addHome(userId, "Lake house");
        // addAppliance returns the cloud's numeric id for the appliance; the DataDevice below
        // carries it as a converted string, not as this number.
        long applianceId = cloud.addAppliance(homeId,
                new ApplianceServer.Appliance(10100, "000000P0000000Q1ACF100000000", (byte) 0xAC), "Bedroom AC");
        PhoneScreens.loginByNotices("ann@example.com", "secret1");
        // the role the older home screens (opened by nothing) leave for the home's owner
        MideaApplication.setAcountRole(MideaApplication.Roles.PARENT);

        DataDevice device = new DataDevice();
        // the id in the form the program keeps it (DataHttpGetDevices)
        device.mDeviceId = com.branoro.ai.appliances.utility.Util.decToHexString(String.valueOf(applianceId));
        device.mDeivceName = "Bedroom AC";
        // The detail gets the device as already active, the case named in the test.
        device.mActiveStatus = "true";
        device.mHomeId = String.valueOf(homeId);
        // only the older configure screen, which nothing opens, opens the appliance's detail
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityApplianceDetail.class)
                .putExtra("homeId", String.valueOf(homeId)).putExtra("deviceInfo", device)
                .putExtra("isView", true).putExtra("homeName", "Lake house");
        // The cast gives the test the screen's menuWindow and renameDialog fields, which it drives
        // directly.
        ActivityApplianceDetail screen = (ActivityApplianceDetail) PhoneScreens.start(intent);
        TextView name = (TextView) screen.findViewById(R.id.name);
        // Before any rename, the name row shows the name passed in the DataDevice.
        assertEquals("Bedroom AC", name.getText().toString());

        // The right button of the custom action bar opens the edit menu whose rename item is
        // clicked next.
        screen.getSupportActionBar().getCustomView().findViewById(R.id.title_right).performClick();
        screen.menuWindow.getContentView().findViewById(R.id.menuitem_rename_device).performClick();
        screen.renameDialog.getEditText().setText("Guest AC");
        screen.renameDialog.findViewById(EditDialog.ID_CONFIRM_BUTTON).performClick();
        // The shown name changes only after the rename is answered, so this waits up to five
        // seconds of real time. until's own result is ignored here, and the assert that follows
        // makes the check.
        PhoneScreens.until(() -> "Guest AC".equals(name.getText().toString()), 5000);
        assertEquals("Guest AC", name.getText().toString());
        // The success toast is the latest one once the rename has gone through.
        assertEquals(screen.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
    }
}
