/*
 * Starts a CloudServer with one user, home and air conditioner, points the SDK at it and logs in,
 * so requests go through the SDK transport to the Appliance objects registered there.
 * DeviceStateManager is reset before each test and given a receiver that records
 * DEVICE_RUNNING_STATE broadcasts in running. Callbacks fill lists, and waitFor idles the main
 * looper between short sleeps until a list reaches the size asked for.
 */
package com.branoro.msmartssk.openapi.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartssk.common.datas.device.MideaSterilizer;
import com.branoro.msmartssk.common.datas.device.state.MideaAirConditionerState;
import com.branoro.msmartssk.common.datas.device.state.MideaSterilizerState;
import com.branoro.msmartssk.common.observer.DeviceStateReceiver;
import com.branoro.msmartssk.common.net.UartDataFormat;
import com.branoro.msmartssk.common.observer.StateFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.ApplianceServer;
import standin.CloudServer;

/**
 * The appliance state kept from its replies, through the SDK transport to the appliance stand-in
 * (a spoken command from the main screen: MainScreenVoiceTest).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlTest {
  private CloudServer cloud;
  private long home;
  private ApplianceServer.Appliance appliance;
  private final List<Map<String, Object>> running = new ArrayList<>();

  private void waitFor(List<?> list, int size) throws InterruptedException {
    // Up to 1000 rounds of idling and 10 ms sleeps, about ten seconds; on timeout the assertion
    // fails with the message given.
    for (int i = 0; i < 1000 && list.size() < size; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue("no answer in time", list.size() >= size);
  }

  /** Logs the SDK in as the test's user; the SDK takes the home's appliances at login. */
  private void login() throws InterruptedException {
    final List<Object> login = new ArrayList<>();
    // onError records the code, so a refused login ends the wait and fails the equality check with
    // that code shown.
    MSmartSDK.getInstance().getUserManager().loginWithMideaAccount("voice@example.com", "secret1", "token-1", new MSmartListener() {
      @Override public void onComplete() { login.add("ok"); }
      @Override public void onError(int code, String msg) { login.add(code); }
    });
    waitFor(login, 1);
    assertEquals("ok", login.get(0));
  }

  @Before
  public void setUp() throws Exception {
    cloud = new CloudServer(0).start();
    // Drops the trailing slash of the server URL before it becomes SERVER_HOST.
    Urls.SERVER_HOST = cloud.url().substring(0, cloud.url().length() - 1);
    long user = cloud.addUser("voice@example.com", "secret1", "Voice");
    home = cloud.addHome(user, "Flat");
    appliance = new ApplianceServer.Appliance(4400001L, "SN000000000000000000000000AC0001", (byte) 0xAC);
    // Only power is set; the temperature of 26 that applianceStateIsKeptFromItsReply reads comes
    // from the Appliance's own reply.
    appliance.power = true;
    cloud.addAppliance(home, appliance, "卧室空调");
    login();

    // each test is a new process for the app; the state manager of an earlier one holds its transport
    java.lang.reflect.Field instance = DeviceStateManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    // Setting the static instance to null makes getInstance below create a fresh manager.
    instance.set(null, null);
    StateFilter filter = new StateFilter();
    filter.addAction(StateFilter.DEVICE_RUNNING_STATE);
    DeviceStateManager.getInstance().registerStateReceiver(new DeviceStateReceiver() {
      // Each broadcast's extras hold the parsed state under state and the device ID under key.
      @Override public void onReceive(String action, Map<String, Object> extras) { running.add(extras); }
    }, filter);
  }

  @After
  public void tearDown() {
    cloud.stop();
  }

  private List<Map<String, Object>> devices() throws InterruptedException {
    final List<List<Map<String, Object>>> found = new ArrayList<>();
    MSmartSDK.getInstance().getFamilyManager().getDeviceListByFamilyId(String.valueOf(home), new MSmartListListener() {
      @Override public void onComplete(List<Map<String, Object>> list) { found.add(list); }
      // An error yields an empty list, so the wait still ends and a caller's get(0) has nothing to
      // return.
      @Override public void onError(int code, String msg) { found.add(new ArrayList<Map<String, Object>>()); }
    });
    waitFor(found, 1);
    return found.get(0);
  }

  @Test
  public void applianceStateIsKeptFromItsReply() throws Exception {
    Map<String, Object> ac = devices().get(0);
    // getStates must return a positive value for the listed device; the state itself only arrives
    // later through the receiver.
    assertTrue(DeviceStateManager.getInstance().getStates(ac) > 0);
    waitFor(running, 1);
    MideaAirConditionerState state = (MideaAirConditionerState) running.get(0).get("state");
    assertEquals(ac.get("deviceID"), running.get(0).get("key"));
    assertEquals(1, state.getPower());
    assertEquals(26, state.getTemperature());
  }

  @Test
  public void sterilizerIsSwitchedOn() throws Exception {
    final List<byte[]> sets = Collections.synchronizedList(new ArrayList<byte[]>());
    ApplianceServer.Appliance cabinet = new ApplianceServer.Appliance(4400003L, "SN000000000000000000000000B30001", (byte) 0xB3) {
      // Records frames longer than 10 bytes whose byte 9 is 2, the message type of control frames,
      // before answering as usual; the list is synchronized because answer fills it while the test
      // thread polls it.
      @Override public synchronized byte[] answer(byte[] uart) {
        if (uart.length > 10 && uart[9] == 2) sets.add(uart);
        return super.answer(uart);
      }
    };
    cloud.addAppliance(home, cabinet, "消毒柜");
    // the SDK takes the home's appliances at login
    login();
    for (Map<String, Object> device : devices()) {
      // Devices are picked by the name they were registered with; setPower on the MideaSterilizer
      // sends the control frame.
      if ("消毒柜".equals(device.get("deviceName"))) new MideaSterilizer(device).setPower(MideaSterilizerState.POWER_ON);
    }
    waitFor(sets, 1);
    // Body byte 3 of the recorded control frame carries the power value.
    assertEquals(MideaSterilizerState.POWER_ON, UartDataFormat.toObject(sets.get(0)).message[3]);
  }
}
