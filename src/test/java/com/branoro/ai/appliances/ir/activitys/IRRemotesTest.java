/*
 * Drives the infrared remote screens under Robolectric by following each started intent into a
 * freshly built activity, then checks the patterns IRSender recorded and the remotes DeviceCompile
 * stored. The helpers chain: remotes opens the list, addRemote goes through the type picker, name
 * confirms the naming screen and returns the new list, and tap opens a stored remote's key screen.
 * IRSender.SENT and Global.compile are static and outlive a test, so setUp clears them before each
 * test.
 */
package com.branoro.ai.appliances.ir.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.PhoneLaunchTest;
import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.ir.DBmanager.DeviceCompile;
import com.branoro.ai.appliances.ir.bean.Device;
import com.branoro.ai.appliances.ir.global.Global;
import com.ixralin.ir.IRSender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The IR remote screens, from the remote list on. */
@RunWith(RobolectricTestRunner.class)
public class IRRemotesTest {

  @Before
  public void setUp() {
    // Global.compile is static and the edit-mode test switches it to 1, so it is reset here and no
    // test starts with the list already in edit mode.
    Global.compile = 0;
    // SENT keeps every sent pattern across tests, and lastSent and the size check in the fan test
    // both assume that only this test's sends are in it.
    IRSender.SENT.clear();
  }

  /**
   * Pops the next intent `from` started, loads its target class by name and runs it through setup.
   * The unchecked cast means a caller that declares the wrong activity type fails with a
   * ClassCastException at the assignment. If nothing was started, the intent is null and this
   * throws.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Activity> T next(Activity from) throws Exception {
    Intent intent = shadowOf(from).getNextStartedActivity();
    Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** The remote list, opened from the main screen's "more" tab on a phone with an infrared emitter. */
  private static IRMainActivity remotes() throws Exception {
    PhoneScreens.startCloud();
    PhoneLaunchTest.skipGuide();
    ShadowBuild.setModel("MI 4LTE");
    // The cast fails if the discover_ir view opens any activity other than the remote list.
    return (IRMainActivity) PhoneScreens.open(PhoneScreens.openTab(3).findViewById(R.id.discover_ir));
  }

  /** The remote list's add button, then the type chosen: the screen that adds that remote. */
  private static <T extends Activity> T addRemote(int type) throws Exception {
    IRMainActivity list = remotes();
    list.findViewById(R.id.bt_add).performClick();
    UISelectTypeActivity select = next(list);
    select.findViewById(type).performClick();
    // The result depends on the type button: the fan and heater buttons give UIaddControlActivity,
    // the cooler gives UIaddACActivity, and the cool fan goes straight to the naming screen.
    return next(select);
  }

  /** The naming screen's name, confirmed: the remote list it goes back to. */
  private static IRMainActivity name(UIAddACNameActivity naming, String name) throws Exception {
    ((EditText) naming.findViewById(R.id.add_name_et)).setText(name);
    naming.findViewById(R.id.add_name_confirm_btn).performClick();
    // Confirming starts the remote list again, so callers get a new IRMainActivity that loads the
    // stored remotes afresh.
    return next(naming);
  }

  /** The row of the remote list that shows the name, clicked. */
  private static void tap(IRMainActivity list, String name) {
    ListView rows = list.findViewById(R.id.devicelist);
    View row = PhoneScreens.row(rows, name);
    // The item click needs the row's adapter position as well as its view.
    rows.performItemClick(row, rows.getPositionForView(row), 0);
  }

  private static int[] lastSent() {
    // With nothing sent, size() - 1 is -1 and get throws.
    return IRSender.SENT.get(IRSender.SENT.size() - 1);
  }

  private static void click(Dialog dialog, int id) {
    dialog.findViewById(id).performClick();
    // Running the main looper's queued work lets the dialog's click effects, such as a follow-up
    // dialog or a dismiss, finish before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void fanRemoteIsAddedAfterTestSendsAndThenSendsItsKeys() throws Exception {
    UIaddControlActivity control = addRemote(R.id.add_type_fan_btn);
    control.findViewById(R.id.add_test_btn).performClick();
    int[] swing = lastSent();
    // A first entry of 9000 is the fan code's leader mark.
    assertEquals(9000, swing[0]);
    // the fan answered the swing key: a second test with the speed key, then the newer fan codes
    click(ShadowDialog.getLatestDialog(), R.id.dialog_yes);
    // Two patterns: the swing test and the speed-key test that the first "yes" triggered.
    assertEquals(2, IRSender.SENT.size());
    // The second "yes" accepts the fan, and the control screen then starts the naming screen that
    // next(control) builds.
    click(ShadowDialog.getLatestDialog(), R.id.dialog_yes);
    IRMainActivity again = name(next(control), "客厅风扇");

    DeviceCompile db = new DeviceCompile(RuntimeEnvironment.getApplication());
    assertEquals("风扇", db.getDevice("客厅风扇").getDeviceType());
    assertEquals(Global.Fan_Version_Type2, db.getDeviceVersion("客厅风扇"));

    ListView rows = again.findViewById(R.id.devicelist);
    assertEquals(View.VISIBLE, rows.getVisibility());
    View row = rows.getAdapter().getView(0, null, rows);
    assertEquals("客厅风扇", ((TextView) row.findViewById(R.id.textview)).getText().toString());
    rows.performItemClick(row, 0, 0);
    UIFanActivity fan = next(again);
    fan.findViewById(R.id.faner4).performClick();
    // The faner4 key sends exactly the pattern the first test sent.
    assertTrue(Arrays.equals(swing, lastSent()));
  }

  @Test
  public void airConditionerModelIsCheckedThenItsTestSendsPowerOnInCoolMode() throws Exception {
    UIaddACActivity ac = addRemote(R.id.add_type_cooler_btn);
    EditText model = ac.findViewById(R.id.editText1);
    String[][] refused = {{"", "Enter the remote model"}, {"RN 01", "The model may hold only letters, digits and ( ) - /"},
        {"KJ-01", "The model must start with RN"}};
    for (String[] r : refused) {
      model.setText(r[0]);
      ac.findViewById(R.id.bt_ac_sure).performClick();
      assertEquals(r[1], ShadowToast.getTextOfLatestToast());
      // A refused model starts nothing, so null here shows the check stopped before any intent.
      assertEquals(null, shadowOf(ac).getNextStartedActivity());
    }
    model.setText("rn02a");
    ac.findViewById(R.id.bt_ac_sure).performClick();
    // Popping this intent discards it, so next(ac) below sees only the intent started by
    // bt_ac_auto. The lowercase "rn02a" is accepted, which shows the RN prefix check ignores case.
    assertEquals(2, shadowOf(ac).getNextStartedActivity().getIntExtra("INFRARED_DEVCIE_TYPE_INT", 0));
    model.setText("RN77X");
    ac.findViewById(R.id.bt_ac_sure).performClick();
    assertEquals(1, shadowOf(ac).getNextStartedActivity().getIntExtra("INFRARED_DEVCIE_TYPE_INT", 0));

    ac.findViewById(R.id.bt_ac_auto).performClick();
    UIaddControlActivity control = next(ac);
    control.findViewById(R.id.add_open_btn).performClick();
    int[] pattern = lastSent();
    assertEquals(38000, IRSender.lastFrequency);
    // Expected length: 2 + 6 × 16 + 1 = 99, and 2 × 99 + 1 = 199 entries.
    assertEquals(2 * (2 + 6 * 16 + 1) + 1, pattern.length);
    assertEquals(4400, pattern[0]);
    // third byte: power on, cool mode (2), wind 0 = 1010 0000
    int third = 2 + 2 * 16;
    int[] bits = new int[8];
    // Bit i's space is at offset 2i + 1, and a 1620 space reads as 1. The array is read most
    // significant bit first.
    for (int i = 0; i < 8; i++) bits[i] = pattern[third + 2 * i + 1] == 1620 ? 1 : 0;
    assertTrue(Arrays.equals(new int[] {1, 0, 1, 0, 0, 0, 0, 0}, bits));
  }

  @Test
  public void heaterAndCoolFanKeysFollowTheStoredVersion() throws Exception {
    // a heater that does not answer its test is stored with the first codes; a cool fan is added with no test
    UIaddControlActivity control = addRemote(R.id.add_type_hoter_btn);
    // Answering "no" to the test below stores the heater with its first codes.
    control.findViewById(R.id.add_test_btn).performClick();
    click(ShadowDialog.getLatestDialog(), R.id.dialog_no);
    name(next(control), "取暖器");
    // The cool-fan type opens the naming screen directly, with no test step.
    IRMainActivity list = name(addRemote(R.id.add_type_coolfan_btn), "冷风扇");
    tap(list, "取暖器");
    UIWarmerActivity warmer = next(list);
    assertEquals(null, warmer.findViewById(R.id.bt1));
    warmer.findViewById(R.id.bt4).performClick();
    // 100 entries with a leader of 334 × 30 = 10020.
    assertEquals(100, lastSent().length);
    assertEquals(334 * 30, lastSent()[0]);

    tap(list, "冷风扇");
    UICoolFanActivity cool = next(list);
    cool.findViewById(R.id.coolfaner2).performClick();
    // 7 × 24 = 168 entries for the cool-fan key.
    assertEquals(7 * 24, lastSent().length);
  }

  @Test
  public void remoteIsRenamedAndDeletedInEditMode() throws Exception {
    DeviceCompile db = new DeviceCompile(RuntimeEnvironment.getApplication());
    // Both remotes are stored before the list opens, so the list loads them at start.
    db.addDevice(new Device("风扇", "风扇"));
    db.addDevice(new Device("取暖器", "取暖器"));
    IRMainActivity list = remotes();
    list.findViewById(R.id.right_btn).performClick();
    assertEquals(1, Global.compile);
    ListView rows = list.findViewById(R.id.devicelist);
    View row = rows.getAdapter().getView(0, null, rows);
    assertEquals(View.VISIBLE, row.findViewById(R.id.im_compile).getVisibility());

    row.findViewById(R.id.im_compile).performClick();
    Dialog rename = ShadowDialog.getLatestDialog();
    ((EditText) rename.findViewById(R.id.dialog_name)).setText("取暖器");
    click(rename, R.id.dialog_sure);
    // A name that is already stored is refused with a toast and the dialog stays open, so the next
    // setText reuses it.
    assertEquals("This name is taken", ShadowToast.getTextOfLatestToast());
    ((EditText) rename.findViewById(R.id.dialog_name)).setText("卧室风扇");
    click(rename, R.id.dialog_sure);
    assertFalse(rename.isShowing());
    // The renamed remote keeps first place in the stored list.
    assertEquals("卧室风扇", db.getDeviceList().get(0).getDeviceID());
    assertEquals("卧室风扇", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.textview)).getText().toString());

    for (int i = 0; i < 2; i++) {
      // Each delete removes row 0, so the second click hits the remote that moved up into row 0.
      // The row is rebuilt each time because the adapter's data changes.
      rows.getAdapter().getView(0, null, rows).findViewById(R.id.im_drop).performClick();
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(0, db.getDeviceList().size());
    // The list hides itself once no remotes are left.
    assertEquals(View.GONE, rows.getVisibility());
    list.findViewById(R.id.left_btn).performClick();
    assertEquals(0, Global.compile);
  }
}
