/*
 * Drives the app's model managers and notice stack against a local CloudServer and checks what
 * they answer and the state they leave behind: MainApplication's login and counts, preferences,
 * database rows and DataHttpIn's session id. Before each test, startCloud starts a new server,
 * points both the SDK's Urls.SERVER_HOST and DataHttpMain.sServerUrl at it and registers Ann's
 * account; stopCloud stops it afterwards. Answers come back through a ModelCallback or a ViewBase
 * handler, which write into an AtomicReference. await then runs the Robolectric main looper until
 * that reference is filled. The home and device tests log in through sdkLogin, while the login and
 * push tests go through ModelAccountManager.
 */
package com.branoro.ai.appliances.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branoro.ai.appliances.PhoneScreens;
import com.branoro.ai.appliances.activitys.ActivityAbout;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataHttpIn;
import com.branoro.ai.appliances.datas.DataHttpMain;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.DeviceInfo;
import com.branoro.ai.appliances.utility.PropertyManager;
import com.branoro.ai.appliances.view.ViewBase;
import com.branoro.ai.appliances.datas.HomeInfo;
import com.branoro.ai.appliances.model.Audio;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PreferenceUtils;
import com.branoro.ai.appliances.utilitys.PswEncode;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.jpush.android.api.JPushInterface;
import standin.ApplianceServer;
import standin.CloudServer;

/** The account, home and device jobs of the model managers against the cloud stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the account manager's logins, whose follow-up syncs outlive them, run after the others
public class CloudJobsTest {

	/**
	 * Created in startCloud and stopped in stopCloud around every test.
	 */
	private CloudServer cloud;
	/**
	 * Ann's id as the server assigned it; it is passed to addHome and compared with
	 * MainApplication.getUserId_2.
	 */
	private long userId;

	@Before
	public void startCloud() throws Exception {
		cloud = new CloudServer(0).start();
		Urls.SERVER_HOST = cloud.url().substring(0, cloud.url().length() - 1);
		DataHttpMain.sServerUrl = cloud.url();
		// The account every login below uses; the tests always pass its password through
		// PswEncode.encodePsw.
		userId = cloud.addUser("13800000001", "secret1", "Ann");
	}

	@After
	public void stopCloud() {
		// JUnit runs @After methods even when the test fails, so the server is stopped either way.
		cloud.stop();
	}

	/** Idles the main looper until the callback has put a result. */
	static <T> T await(AtomicReference<T> result) throws InterruptedException {
		// Allows 20 seconds of wall time. Each round runs what is queued on the main looper, where
		// Handler messages and main-thread callbacks run, then sleeps 10 ms so background threads
		// can move on.
		long deadline = System.currentTimeMillis() + 20000;
		while (result.get() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A missing answer fails here with a message instead of returning null to the caller.
		assertTrue("no answer in time", result.get() != null);
		return result.get();
	}

	/**
	 * Reduces a ModelCallback to one value: an error becomes the string "error <code> <msg>", a
	 * finish with data becomes the ModelData itself, and a finish without data becomes "done";
	 * onStart is ignored. Tests either compare strings or cast to ModelData, depending on what
	 * they expect.
	 */
	static ModelCallback callback(final AtomicReference<Object> result) {
		return new ModelCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onError(int code, String msg) {
				result.set("error " + code + " " + msg);
			}

			@Override
			public void onFinish(ModelData data) {
				result.set(data == null ? "done" : data);
			}
		};
	}

	/**
	 * Logs Ann in through the SDK's user manager directly, giving the home and device managers an
	 * SDK session without ModelAccountManager. It fails the test unless the listener reports
	 * onComplete.
	 */
	private void sdkLogin() throws InterruptedException {
		final AtomicReference<Object> done = new AtomicReference<Object>();
		MSmartSDK.getInstance().getUserManager().loginWithMideaAccount("13800000001", PswEncode.encodePsw("secret1"), "",
				new MSmartListener() {
					@Override
					public void onComplete() {
						done.set("ok");
					}

					@Override
					public void onError(int code, String msg) {
						done.set("error " + code);
					}
				});
		assertEquals("ok", await(done));
	}

	/** The login screen's job: account and encoded password through ModelAccountManager. */
	@Test
	public void loginThroughTheAccountManager() throws Exception {
		PreferenceUtils.setConfig("token_id", "token-1");
		AtomicReference<Object> result = new AtomicReference<Object>();
		// A wrong password must end in onError, so the result starts with "error " and the app
		// stays logged out.
		ModelAccountManager.getInstance().login("13800000001", PswEncode.encodePsw("wrong"), callback(result));
		assertTrue(String.valueOf(await(result)).startsWith("error "));
		assertTrue(!MainApplication.isAccountLogined());

		// Clearing the reference matters: otherwise await would return the earlier error at once.
		result.set(null);
		ModelAccountManager.getInstance().login("13800000001", PswEncode.encodePsw("secret1"), callback(result));
		assertEquals("done", await(result));
		// A successful login sets the logged-in flag, stores the server's user id as a string and
		// keeps the account name under login_acount.
		assertTrue(MainApplication.isAccountLogined());
		assertEquals(String.valueOf(userId), MainApplication.getUserId_2());
		assertEquals("13800000001", PreferenceUtils.getConfig("login_acount"));
	}

	@Test
	public void homeListComesFromTheCloud() throws Exception {
		cloud.addHome(userId, "Lake house");
		cloud.addHome(userId, "Flat");
		sdkLogin();
		AtomicReference<Object> result = new AtomicReference<Object>();
		// Answers through onFinish with a ModelData whose data is a List<HomeInfo>.
		ModelHomeMananger.getInstance().getHomesList(callback(result));
		ModelData data = (ModelData) await(result);
		@SuppressWarnings("unchecked")
		List<HomeInfo> homes = (List<HomeInfo>) data.data;
		assertEquals(2, homes.size());
		// The order of the two homes is not fixed by this check, so either position may hold Lake
		// house.
		assertTrue(homes.get(0).familyName.equals("Lake house") || homes.get(1).familyName.equals("Lake house"));
		// The manager also leaves the home count in MainApplication.
		assertEquals(2, MainApplication.getHomesSize());
	}

	/** A started view whose answers land in answer. */
	private static ViewBase noticeView(final AtomicReference<Notice> answer) {
		// The handler runs on the main looper, so answers arrive only while await idles it; each
		// message's obj is taken to be the answering Notice.
		ViewBase view = new ViewBase(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answer.set((Notice) msg.obj);
			}
		});
		// Tests that create the view call onDestroy at their end.
		view.onCreate();
		return view;
	}

	/** A pad screen's home list: notice 73302 to ModelHome, DataHttpGetHomeList to the cloud (logging in first), homes back from the database. */
	@Test
	public void homeListThroughTheNoticeStack() throws Exception {
		cloud.addHome(userId, "Lake house");
		// no session yet: the remote side logs in first with the stored account (InnerProxy)
		DataHttpIn.sSessionId = null;
		// The stored account, with its encoded password, that the remote side uses for its own
		// login.
		PropertyManager.setConfig("auto_login", "true");
		PropertyManager.setConfig("login_acount", "13800000001");
		PropertyManager.setConfig("login_acount_password", PswEncode.encodePsw("secret1"));
		PropertyManager.setConfig("token_id", "token-1");
		// The same user id is also the data of the notices below.
		MainApplication.setUserId(String.valueOf(userId));
		final AtomicReference<Notice> answer = new AtomicReference<Notice>();
		ViewBase view = noticeView(answer);
		// Id 73302 selects the home list, the data is the user id as a string, and 30000 ms is
		// passed with the notice.
		view.postNotice(new Notice(2, 3, 73302, (short) 100, String.valueOf(userId)), 30000L);
		Notice notice = await(answer);
		// Result 0 is success here; the answer's data is a list of DataHome, not the HomeInfo of
		// the SDK path.
		assertEquals(0, notice.mResult);
		@SuppressWarnings("unchecked")
		List<DataHome> homes = (List<DataHome>) notice.mData;
		assertEquals(1, homes.size());
		assertEquals("Lake house", homes.get(0).mHomeName);
		// The first request must have left a non-empty session id behind.
		String session = DataHttpIn.sSessionId;
		assertTrue(session != null && !session.isEmpty());
		// a session the cloud does not know (3106) logs in again, an expired one (3105) is renewed; the request is sent again
		DataHttpIn.sSessionId = "unknown";
		answer.set(null);
		view.postNotice(new Notice(2, 3, 73302, (short) 100, String.valueOf(userId)), 30000L);
		assertEquals(0, await(answer).mResult);
		// After the unknown session, the id must be a new one: neither the earlier id nor
		// "unknown".
		assertTrue(!session.equals(DataHttpIn.sSessionId) && !"unknown".equals(DataHttpIn.sSessionId));
		session = DataHttpIn.sSessionId;
		// Only the server's sessions expire; the client keeps its id, which the renewal must leave
		// unchanged, as asserted below.
		cloud.expireSessions();
		answer.set(null);
		view.postNotice(new Notice(2, 3, 73302, (short) 100, String.valueOf(userId)), 30000L);
		assertEquals(0, await(answer).mResult);
		assertEquals(session, DataHttpIn.sSessionId);
		view.onDestroy();
	}

	/** A recording's delete notice (70082) goes through the notice stack to the recorder model, which deletes its file. */
	@Test
	public void deleteRecordingThroughTheNoticeStack() throws Exception {
		// Audio.getAudioPath maps the recording name to its file; mkdirs creates the directory in
		// case it is not there yet.
		File recording = new File(Audio.getAudioPath("42-123456"));
		recording.getParentFile().mkdirs();
		assertTrue(recording.createNewFile());
		final AtomicReference<Notice> answer = new AtomicReference<Notice>();
		ViewBase view = noticeView(answer);
		// The notice carries the same recording name, so the model must remove the file created
		// above.
		view.postNotice(new Notice(2, 3, 70082, (short) 2, "42-123456"), 5000L);
		assertEquals(0, await(answer).mResult);
		assertFalse(recording.exists());
		view.onDestroy();
	}

	@Test
	public void deviceListComesFromTheCloud() throws Exception {
		// addHome returns the home's id, which addAppliance needs to place the appliance in Lake
		// house.
		long homeId = cloud.addHome(userId, "Lake house");
		// The name given here is what deviceName must show in the list.
		cloud.addAppliance(homeId, new ApplianceServer.Appliance(10100, "000000P0000000Q1ACF100000000", (byte) 0xAC), "Bedroom AC");
		sdkLogin();
		AtomicReference<Object> result = new AtomicReference<Object>();
		// The answer is a ModelData holding a List<DeviceInfo>.
		ModelDeviceManager.getInstance().getDeviceList(false, callback(result));
		ModelData data = (ModelData) await(result);
		@SuppressWarnings("unchecked")
		List<DeviceInfo> devices = (List<DeviceInfo>) data.data;
		assertEquals(1, devices.size());
		assertEquals("Bedroom AC", devices.get(0).deviceName);
		assertEquals(1, MainApplication.getDevicesSize());
	}

	/** A push the receiver gets goes through ModelPushManager and the SDK to the open screen, which keeps it unread in Table_Push_info. */
	@Test
	public void incomingPushIsKeptInTheMessageTable() throws Exception {
		AtomicReference<Object> result = new AtomicReference<Object>();
		// Logs in through ModelAccountManager, so MainApplication holds Ann's user id, which the
		// pushed message names.
		ModelAccountManager.getInstance().login("13800000001", PswEncode.encodePsw("secret1"), callback(result));
		assertEquals("done", await(result));
		PhoneScreens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityAbout.class));
		// The message text has semicolon-separated fields, the second being Ann's user id; it must
		// come back unchanged as the row's mMsg.
		String message = "homegroup/member/add/send;" + userId + ";{\"homegroupId\":\"5\",\"tips\":\"Bob invites you\"};2026-12-31";
		// The push arrives as the notification-received broadcast, whose extra is JSON with a
		// message field; the quotes in the message are escaped so the JSON stays valid, e.g. "5"
		// becomes \"5\".
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"message\":\"" + message.replace("\"", "\\\"") + "\"}"));
		// Gives the receiver, the push manager and the screen 500 ms to store the row.
		PhoneScreens.idle(500);
		List<DataPushInfo> rows = com.branoro.ai.appliances.datas.manager.PushManager.getAllItems();
		assertEquals(1, rows.size());
		assertEquals(message, rows.get(0).mMsg);
		assertEquals(1, com.branoro.ai.appliances.datas.manager.PushManager.getUnReadInfosSize());
	}
}
