/*
 * Runs one long scenario against a CloudServer. It logs in, adds a mode, adds an appointment to
 * it, refreshes all assistant data, matches an environment reading to the appointment and finally
 * tries a home the user does not belong to. Each cloud call reports through a callback into done,
 * which await polls. Results written through SceneModeManager are then read back from the local
 * database with getAllModes, getAppointments or a raw query.
 */
package com.branoro.msmartssk.openapi.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartssk.common.content.DBManager;
import com.branoro.msmartssk.common.content.manager.ModeManager;
import com.branoro.msmartssk.common.content.manager.RelativeEnviroManager;
import com.branoro.msmartssk.common.datas.mode.Appointment;
import com.branoro.msmartssk.common.datas.mode.EnvironmentData;
import com.branoro.msmartssk.common.datas.mode.Mode;
import com.branoro.msmartssk.common.datas.mode.RelativeEnviroData;
import com.branoro.msmartssk.common.listener.MsmartObjectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.CloudServer;

/** A scene mode and its appointment made through the cloud stand-in, then read from livingnow.db. */
@RunWith(RobolectricTestRunner.class)
public class SceneModeManagerTest {
  /**
   * A one-slot holder the anonymous listeners can write to; await clears it after each read so the
   * next call waits for a fresh result.
   */
  private final Object[] done = new Object[1];

  private Object await() throws InterruptedException {
    // At most 500 rounds of 10 ms, idling the main looper each time; on timeout await returns null
    // rather than failing.
    for (int i = 0; i < 500 && done[0] == null; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    Object result = done[0];
    done[0] = null;
    return result;
  }

  private final MsmartObjectListener listener = new MsmartObjectListener() {
    @Override public void onComplete(Object result) { done[0] = result; }
    // Errors store the Integer code, so a refused call shows up as a number, as 10001 does below.
    @Override public void onError(int code, String msg) { done[0] = code; }
  };

  @Test
  public void modeAndAppointmentAreSavedInTheDatabase() throws Exception {
    CloudServer server = new CloudServer(0).start();
    // The URL ends in /v1/, and base is everything before it. ModeAPI and AppointmentAPI take
    // base, while SERVER_HOST gets base plus /v1 without the slash, so all three reach the same
    // server.
    String base = server.url().substring(0, server.url().length() - "/v1/".length());
    Urls.SERVER_HOST = base + "/v1";
    ModeAPI.HTTP_SERVER = base;
    AppointmentAPI.HTTP_SERVER = base;
    long user = server.addUser("scene@example.com", "secret1", "Scene");
    long home = server.addHome(user, "Home");
    MSmartSDK.getInstance().getUserManager().loginWithAccount("scene@example.com", "secret1", new MSmartListener() {
      @Override public void onComplete() { done[0] = "in"; }
      @Override public void onError(int code, String msg) { done[0] = code; }
    });
    assertEquals("in", await());

    Mode mode = new Mode();
    mode.name = "回家";
    mode.homegroupId = home;
    mode.frequency = 3;
    mode.appointments = new ArrayList<>();
    SceneModeManager.getInstance().addMode(mode, listener);
    assertTrue(await() instanceof Mode);

    List<Mode> saved = SceneModeManager.getInstance().getAllModes(home);
    assertEquals(1, saved.size());
    assertEquals("回家", saved.get(0).name);
    assertEquals(3, saved.get(0).frequency);
    // A positive modeId shows an ID was assigned before the mode was stored; the appointments
    // below are filed under it.
    assertTrue(saved.get(0).modeId > 0);

    Appointment appointment = new Appointment();
    appointment.deviceId = "7";
    appointment.startTime = "18:30";
    appointment.weekday = "1,2,3,4,5";
    appointment.actions = Appointment.ACTIONS_NULL;
    appointment.finishAction = Appointment.ACTIONS_NULL;
    List<Appointment> list = new ArrayList<>();
    list.add(appointment);
    SceneModeManager.getInstance().addAppointments(home, saved.get(0).modeId, list, listener);
    // The result is not checked; the read below shows whether the appointment was stored under the
    // mode's ID.
    await();
    List<Appointment> appointments = SceneModeManager.getInstance().getAppointments(saved.get(0).modeId);
    assertEquals(1, appointments.size());
    assertEquals("18:30", appointments.get(0).startTime);
    assertEquals("7", appointments.get(0).deviceId);

    // the whole assistant data of the home, as the version poll fetches it, replaces what is kept
    SceneModeManager.getInstance().updateAllAssistantData(home, new MSmartMapListener() {
      @Override public void onComplete(Map<String, Object> map) { done[0] = map; }
      @Override public void onError(int code, String msg) { done[0] = code; }
    });
    List<?> modes = (List<?>) ((Map<?, ?>) await()).get("modes");
    assertEquals(1, modes.size());
    // After the replacement the mode still has its one appointment, so the fetched data matches
    // what was added.
    assertEquals(1, SceneModeManager.getInstance().getAppointments(saved.get(0).modeId).size());

    // a reading of appliance 9 that drives appliance 7 selects the appointment of 7 in the running mode
    new RelativeEnviroManager().addRelativeEnviroDataToDB(new RelativeEnviroData(7, 9, 0x64, RelativeEnviroData.STATUS_ON));
    // updateModeStatus takes an int, hence the cast of the long modeId.
    new ModeManager().updateModeStatus((int) saved.get(0).modeId, 1);
    EnvironmentData reading = new EnvironmentData();
    reading.sourceDevId = 9;
    reading.paramCode = 0x64;
    // The SQL built from source device 9 and parameter code 0x64 must return exactly one row.
    assertEquals(1, DBManager.getInstance().openDB().rawQuery(RelativeEnviroData.buildAppointSqlStr(reading), null).getCount());

    // a home the user is no member of: the cloud refuses and nothing is kept
    Mode other = new Mode();
    other.name = "离家";
    other.homegroupId = server.addHome(server.addUser("other@example.com", "secret2", "Other"), "Other");
    SceneModeManager.getInstance().addMode(other, listener);
    // addMode reports the cloud's refusal as error 10001, and getAllModes for that home stays
    // empty.
    assertEquals(10001, await());
    assertEquals(0, SceneModeManager.getInstance().getAllModes(other.homegroupId).size());
    // The server is stopped only here, at the end of the scenario.
    server.stop();
  }
}
