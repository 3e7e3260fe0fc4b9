package com.branoro.msmartsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branoro.msmartsdk.common.content.manager.DBManager;
import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.datas.DataUser;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.CloudServer;

/** The SDK's cloud jobs through MSmartSDK.getInstance(), as the app calls them, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkCloudJobsTest {

    static final String ACCOUNT = "13800000001";
    static final String PASSWORD = "secret1";

    CloudServer cloud;
    long userId;

    @Before
    public void startCloud() throws Exception {
        cloud = new CloudServer(0).start();
        Urls.SERVER_HOST = cloud.url().substring(0, cloud.url().length() - 1);
        userId = cloud.addUser(ACCOUNT, PASSWORD, "Ann");
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /** Idles the main looper until a callback has put its result. */
    static <T> T await(AtomicReference<T> result) throws InterruptedException {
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
        assertEquals("3102 wrong password", login(ACCOUNT, "not-the-password"));
        assertEquals(String.valueOf(DataUser.INVALID_USER_ID), MSmartSDK.getInstance().getUserManager().getUserId());
    }
}
