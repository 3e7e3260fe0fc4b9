/*
 * Drives the SDK's user, family and transport managers through MSmartSDK.getInstance() against a
 * CloudServer on a free local port, and in one test against a LAN ApplianceServer. Before each
 * test the cloud starts and Urls.SERVER_HOST points at it. After each test the transport is
 * released and the cloud stopped. Calls answer through listeners that put a string, map, list or
 * code into an AtomicReference, which await waits on while it idles the main looper. Every test
 * logs in first. Later checks read both the session and the DBManager database that login fills
 * with the user's homes and appliances.
 */
package com.branoro.msmartsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.datas.DataUser;
import com.branoro.msmartsdk.common.event.MakeLanDeviceOnlineEvent;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.proxy.MSmartTransportManagerProxy;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartStatusNotifyListener;
import com.branoro.msmartsdk.openapi.MSmartTransportDataListener;
import com.branoro.msmartsdk.openapi.transport.MSmartTransportManager;
import com.branoro.msmartsdk.openapi.family.MSmartFamilyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import standin.ApplianceServer;
import standin.CloudServer;

/** The SDK's cloud jobs through MSmartSDK.getInstance(), as the app calls them, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkCloudJobsTest {

    /**
     * The account Ann logs in with; userId holds the id the cloud gives her.
     */
    static final String ACCOUNT = "13800000001";
    static final String PASSWORD = "secret1";

    CloudServer cloud;
    long userId;

    @Before
    public void startCloud() throws Exception {
        cloud = new CloudServer(0).start();
        // SERVER_HOST is cloud.url() without its trailing slash.
        Urls.SERVER_HOST = cloud.url().substring(0, cloud.url().length() - 1);
        userId = cloud.addUser(ACCOUNT, PASSWORD, "Ann");
    }

    @After
    public void stopCloud() {
        // the transport lets its appliance channels and LAN listener go, as on logout
        ((MSmartTransportManagerProxy) MSmartSDK.getInstance().getTransportManager()).release();
        // Idling before the cloud stops lets main-thread work queued by release run first.
        shadowOf(Looper.getMainLooper()).idle();
        cloud.stop();
    }

    /** Idles the main looper until a callback has put its result. */
    static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Waits up to 20 seconds of real time. Each round idles the main looper, then sleeps 10 ms
        // so worker threads can post. If the result is still null the test fails with "no answer
        // in time", so a returned value is never null.
        long deadline = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", result.get() != null);
        return result.get();
    }

    /** "ok", or the error code and message. */
    static MSmartListener listener(final AtomicReference<String> result) {
        return new MSmartListener() {
            @Override
            public void onComplete() {
                result.set("ok");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                result.set(errorCode + " " + errorMsg);
            }
        };
    }

    static String login(String account, String password) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<String>();
        MSmartSDK.getInstance().getUserManager().loginWithMideaAccount(account, password, "token-1", listener(result));
        return await(result);
    }

    @Test
    public void loginStoresTheSessionAndBringsTheHomes() throws Exception {
        assertEquals("ok", login(ACCOUNT, PASSWORD));

        assertEquals(String.valueOf(userId), MSmartSDK.getInstance().getUserManager().getUserId());
        assertTrue(MSmartSDK.getInstance().getUserManager().getSessionId().length() > 0);
        // a user without homes gets a first one, made default and current
        List<DataFamily> homes = DBManager.getInstance().getFamilyDB().queryAllFamilies(userId);
        assertEquals(1, homes.size());
        assertTrue(homes.get(0).isDefaultFamily());
    }

    @Test
    public void loginWithAWrongPasswordGivesTheServersCode() throws Exception {
        // Both the code and the message come from the cloud. After a failed login the user id
        // stays DataUser.INVALID_USER_ID.
        assertEquals("3102 wrong password", login(ACCOUNT, "not-the-password"));
        assertEquals(String.valueOf(DataUser.INVALID_USER_ID), MSmartSDK.getInstance().getUserManager().getUserId());
    }

    @Test
    public void searchAUserByAccount() throws Exception {
        // A second user, whose nickname the search must return.
        cloud.addUser("13900000003", PASSWORD, "Cleo");
        assertEquals("ok", login(ACCOUNT, PASSWORD));
        final AtomicReference<Object> found = new AtomicReference<Object>();
        MSmartSDK.getInstance().getUserManager().searchUserByAccount("13900000003", new MSmartMapListener() {
            @Override
            public void onComplete(Map<String, Object> map) {
                found.set(map.get("userNickName"));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                found.set(errorCode + " " + errorMsg);
            }
        });
        assertEquals("Cleo", await(found));
    }

    static List<Map<String, Object>> list(AtomicReference<Object> result) throws InterruptedException {
        Object answer = await(result);
        // The answer is the assertion message, so an error string from onError shows up when the
        // test fails.
        assertTrue(String.valueOf(answer), answer instanceof List);
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> list = (List<Map<String, Object>>) answer;
        return list;
    }

    static MSmartListListener listListener(final AtomicReference<Object> result) {
        return new MSmartListListener() {
            @Override
            public void onComplete(List<Map<String, Object>> list) {
                result.set(list);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                result.set(errorCode + " " + errorMsg);
            }
        };
    }

    @Test
    public void createAHomeAndListTheHomes() throws Exception {
        assertEquals("ok", login(ACCOUNT, PASSWORD));
        MSmartFamilyManager families = MSmartSDK.getInstance().getFamilyManager();

        final AtomicReference<Object> created = new AtomicReference<Object>();
        families.createFamily("Cottage", "by the lake", "Lake road 1", "", new MSmartMapListener() {
            @Override
            public void onComplete(Map<String, Object> map) {
                created.set(map);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                created.set(errorCode + " " + errorMsg);
            }
        });
        Object home = await(created);
        assertTrue(String.valueOf(home), home instanceof Map);
        // The new home's id comes back as a Long under familyId.
        Long cottageId = (Long) ((Map<?, ?>) home).get("familyId");

        AtomicReference<Object> result = new AtomicReference<Object>();
        families.getFamilyList(listListener(result));
        List<Map<String, Object>> homes = list(result);
        // Two homes come back: first the one made at login, then Cottage. Ann is parent of Cottage
        // but it is not her default.
        assertEquals(2, homes.size());
        Map<String, Object> cottage = homes.get(1);
        assertEquals(String.valueOf(cottageId), String.valueOf(cottage.get("familyId")));
        assertEquals("Cottage", cottage.get("familyName"));
        assertEquals(Boolean.TRUE, cottage.get("isParent"));
        assertEquals(Boolean.FALSE, cottage.get("isDefault"));
    }

    @Test
    public void listTheAppliancesOfAHome() throws Exception {
        // The home and its appliance exist in the cloud before login, so login's sync can copy
        // them into the local database.
        long homeId = cloud.addHome(userId, "Flat");
        cloud.addAppliance(homeId, new ApplianceServer.Appliance(4400001L, "SN000000000000000000000000AC0001", (byte) 0xAC), "Bedroom AC");
        assertEquals("ok", login(ACCOUNT, PASSWORD));

        AtomicReference<Object> result = new AtomicReference<Object>();
        MSmartSDK.getInstance().getFamilyManager().getDeviceListByFamilyId(String.valueOf(homeId), listListener(result));
        List<Map<String, Object>> devices = list(result);
        assertEquals(1, devices.size());
        Map<String, Object> ac = devices.get(0);
        assertEquals("4400001", ac.get("deviceID"));
        assertEquals("Bedroom AC", ac.get("deviceName"));
        // The type byte comes back as "0xAC", and an appliance added in the cloud is listed as
        // activated.
        assertEquals("0xAC", ac.get("deviceType"));
        assertEquals("SN000000000000000000000000AC0001", ac.get("SN"));
        assertEquals(Boolean.TRUE, ac.get("isActivated"));
        // the login already brought the appliance into the local database
        assertEquals(1, DBManager.getInstance().getDeviceDB().queryAllDevicesByFamilyId(homeId).size());
    }

    @Test
    public void aMemberStaysWhenTheMemberListCannotBeRead() throws Exception {
        long homeId = cloud.addHome(userId, "Lake");
        long gus = cloud.addUser("13900000001", PASSWORD, "Gus");
        // Gus joins Ann's home Lake before login, so the local database holds his membership row.
        cloud.addMember(homeId, gus);
        assertEquals("ok", login(ACCOUNT, PASSWORD));
        // Expiring every session after login makes the cloud answer the next call with 3105.
        cloud.expireSessions();

        AtomicReference<String> result = new AtomicReference<String>();
        MSmartSDK.getInstance().getFamilyManager().deleteFamilyMember(String.valueOf(gus), String.valueOf(homeId), listener(result));
        assertEquals("3105 session expired", await(result));
        // The refused delete leaves Gus's local membership row in place.
        assertTrue(DBManager.getInstance().getFamilyUserDB().queryFamilyUserByFamilyIdAndUserId(homeId, gus) != null);
    }

    @Test
    public void switchingToAHomeOfOthersKeepsTheCurrentHome() throws Exception {
        long barn = cloud.addHome(cloud.addUser("13900000002", PASSWORD, "Bob"), "Barn");
        assertEquals("ok", login(ACCOUNT, PASSWORD));
        // The current home stored in shared preferences right after login, or 0L if none is
        // stored.
        Object current = SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), Const.SP_KEY_CURRENT_FAMILY_ID, 0L);

        final AtomicReference<Object> result = new AtomicReference<Object>();
        MSmartSDK.getInstance().getFamilyManager().switchCurrentFamily(String.valueOf(barn), new MSmartMapListener() {
            @Override
            public void onComplete(Map<String, Object> map) {
                result.set(map);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                result.set(errorCode);
            }
        });
        // Ann is no member of Bob's Barn, so the switch fails with 3302 and the stored current
        // home stays the same.
        assertEquals(3302, await(result));
        assertEquals(current, SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), Const.SP_KEY_CURRENT_FAMILY_ID, 0L));
    }

    @Test
    public void aPushedJoinRequestReachesTheAppAsAStatusNotice() throws Exception {
        assertEquals("ok", login(ACCOUNT, PASSWORD));
        final AtomicReference<Object> notice = new AtomicReference<Object>();
        MSmartTransportManager transport = MSmartSDK.getInstance().getTransportManager();
        transport.registerSDKUpdateListener(new MSmartStatusNotifyListener() {
            @Override
            public void onNotify(int statusCode, Map<String, Object> map) {
                notice.set(statusCode + " " + map.get("homegroupId") + " " + map.get("loginAccount"));
            }
        });

        // The Java escapes leave \" inside the outer JSON string, so the body becomes plain JSON
        // once the message field is read.
        String body = "{\\\"homegroupId\\\":\\\"77\\\",\\\"loginAccount\\\":\\\"bob@example.com\\\"}";
        // The message field holds a path, a user id, the body and a final field, separated by
        // semicolons. A push for the logged-in user is accepted, and the listener runs with status
        // 6010 before handlePushMessage returns.
        assertTrue(transport.handlePushMessage("{\"message\":\"homegroup/member/join/send;" + userId + ";" + body + ";20991231\"}"));
        assertEquals("6010 77 bob@example.com", notice.get());

        // a push for another user is refused
        assertEquals(false, transport.handlePushMessage("{\"message\":\"homegroup/member/join/send;999;" + body + ";20991231\"}"));
    }

    @Test
    public void sendADataMessageOverTheLanAndGetTheAppliancesReply() throws Exception {
        ApplianceServer.Appliance ac = new ApplianceServer.Appliance(4400002L, "SN000000000000000000000000AC0002", (byte) 0xAC);
        ApplianceServer lan = new ApplianceServer(0, ac).start();
        try {
            long homeId = cloud.addHome(userId, "Flat");
            cloud.addAppliance(homeId, ac, "Living room AC");
            assertEquals("ok", login(ACCOUNT, PASSWORD));

            // the appliance answers discovery at its address, and the transport connects to it
            DataDevice device = DBManager.getInstance().getDeviceDB().queryDeviceByDeviceId("4400002");
            // The appliance copied in at login is pointed at the ApplianceServer's TCP port on
            // loopback before the online event is posted.
            device.setIP("127.0.0.1");
            device.setPort(lan.tcpPort(ac));
            // Posting this event on the default EventBus starts the LAN connection. The loop below
            // polls the database for up to 10 seconds until the device is marked LAN-online.
            EventBus.getDefault().post(new MakeLanDeviceOnlineEvent(device));
            AtomicReference<Boolean> online = new AtomicReference<Boolean>();
            long deadline = System.currentTimeMillis() + 10000;
            while (online.get() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                if (DBManager.getInstance().getDeviceDB().queryDeviceByDeviceId("4400002").isLanOnline()) {
                    online.set(true);
                }
            }
            assertEquals(Boolean.TRUE, online.get());

            final AtomicReference<Object> reply = new AtomicReference<Object>();
            MSmartTransportManager transport = MSmartSDK.getInstance().getTransportManager();
            transport.registerDataResponseListener(new MSmartTransportDataListener() {
                @Override
                public void onSuccess(Map<String, Object> map) {
                    byte[] data = (byte[]) map.get("data");
                    // Only an 0xAA frame with 0xC0 at index 10 counts as the reply; any other data
                    // the listener receives is ignored.
                    if ((data[0] & 0xFF) == 0xAA && (data[10] & 0xFF) == 0xC0) {
                        reply.set(map);
                    }
                }

                @Override
                public void onFailure(Map<String, Object> map) {
                    reply.set(map.get("errorCode") + " " + map.get("errorMsg"));
                }
            });
            // A 12-byte frame: 0xAA, then the length 11, the type 0xAC, zeros, 0x03 at index 9,
            // 0x41 at index 10 and a checksum byte at the end.
            byte[] query = {(byte) 0xAA, 11, (byte) 0xAC, 0, 0, 0, 0, 0, 0, 0x03, 0x41, 0};
            int sum = 0;
            for (int i = 1; i < query.length - 1; i++) {
                sum += query[i];
            }
            // The checksum is the negated sum of bytes 1 to 10, so bytes 1 to 11 add up to 0
            // modulo 256. Here 11 + (-84) + 3 + 65 = -5, so the last byte is 5.
            query[query.length - 1] = (byte) -sum;
            // The returned message id must be positive, and the reply must carry the same id as a
            // short.
            int messageId = transport.sendDataMessage("4400002", (short) 0, query, false);
            assertTrue(messageId > 0);

            Object answer = await(reply);
            assertTrue(String.valueOf(answer), answer instanceof Map);
            Map<?, ?> map = (Map<?, ?>) answer;
            assertEquals("4400002", map.get("deviceId"));
            assertEquals((short) messageId, map.get("messageId"));
            byte[] status = (byte[]) map.get("data");
            assertEquals(26 * 2 + 50, status[10 + 11] & 0xFF);  // indoor temperature of the appliance's state
        } finally {
            lan.stop();
        }
    }
}
