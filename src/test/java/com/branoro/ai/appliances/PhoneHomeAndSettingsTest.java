package com.branoro.ai.appliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;

import com.branoro.ai.appliances.activitys.ActivityCapture;
import com.branoro.ai.appliances.activitys.ActivityCreateHome;
import com.branoro.ai.appliances.activitys.ActivityHomes;
import com.branoro.ai.appliances.activitys.ActivityLogin;
import com.branoro.ai.appliances.activitys.ActivitySetting;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/** Homes, settings and the code scanner, through their screens, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class PhoneHomeAndSettingsTest {
    private static int sUsers;
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = PhoneScreens.startCloud();
        PhoneLaunchTest.skipGuide();
        String account = "1380000" + (1000 + ++sUsers);
        server.addUser(account, "secret1", "Eve");
        PhoneLaunchTest.logIn(account, "secret1");
    }


    private static Activity open(Class<? extends Activity> type) throws Exception {
        return PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @Test
    public void aCreatedHomeIsListed() throws Exception {
        final Activity create = open(ActivityCreateHome.class);
        create.findViewById(R.id.btn_create_home).performClick();
        assertEquals(create.getString(R.string.input_homename), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edit_home_name)).setText("Lake house");
        create.findViewById(R.id.btn_create_home).performClick();
        assertTrue(PhoneScreens.until(() -> create.isFinishing(), 10000));

        final Activity homes = open(ActivityHomes.class);
        assertTrue(PhoneScreens.texts(homes).toString(), PhoneScreens.until(() -> PhoneScreens.texts(homes).contains("Lake house"), 10000));
    }

    @Test
    public void logOutFromTheSettings() throws Exception {
        final Activity setting = open(ActivitySetting.class);
        setting.findViewById(R.id.tv_quit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.update_dialog_update).performClick();
        assertTrue(PhoneScreens.until(() -> setting.isFinishing(), 10000));
        assertFalse(MainApplication.isAccountLogined());
    }

    @Test
    public void theScannerReturnsTheCodeItSees() throws Exception {
        Activity capture = open(ActivityCapture.class);
        java.lang.reflect.Field field = ActivityCapture.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("SN-0001", BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        ((ShadowCamera) org.robolectric.shadow.api.Shadow.extract(camera)).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        assertEquals("SN-0001", shadowOf(capture).getResultIntent().getStringExtra("result"));
    }
}
