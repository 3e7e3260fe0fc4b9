package com.branoro.ai.appliances;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.msmartsdk.common.utils.Urls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.CloudServer;

/**
 * Runs the phone screens under Robolectric the way a user meets them: the cloud stand-in on
 * 127.0.0.1, screens built from the Intents the program starts, the main looper run while the
 * requests go over real sockets.
 */
public final class PhoneScreens {
    private PhoneScreens() {
    }

    private static CloudServer sServer;

    /**
     * Starts the cloud stand-in once per run and points the app's and the SDK's server settings at
     * it; requests a screen left running still reach it after its test ends.
     */
    public static synchronized CloudServer startCloud() throws Exception {
        if (sServer == null || !listening(sServer)) {
            sServer = new CloudServer(0).start();
        }
        CloudServer server = sServer;
        // Each test has a new Application, and so a new SDK; the models fetched the old one's
        // managers once, so they are made again.
        for (String model : new String[] {"ModelAccountManager", "ModelBindDeviceManager", "ModelDeviceManager",
                "ModelHomeMananger", "ModelUserManager", "ModelVersionManager"}) {
            java.lang.reflect.Field instance = Class.forName("com.branoro.ai.appliances.models." + model).getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Class.forName("com.branoro.ai.appliances.datas.DataHttpMain").getField("sServerUrl").set(null, server.url());
        Urls.SERVER_HOST = server.url().substring(0, server.url().length() - 1);
        // the scene-mode (assistant) commands go to the same stand-in
        com.branoro.msmartssk.openapi.mode.ModeAPI.HTTP_SERVER = server.url().substring(0, server.url().length() - "/v1/".length());
        com.branoro.msmartssk.openapi.mode.AppointmentAPI.HTTP_SERVER = com.branoro.msmartssk.openapi.mode.ModeAPI.HTTP_SERVER;
        return server;
    }

    /** False once a test stopped the shared server. */
    private static boolean listening(CloudServer server) {
        java.net.URI uri = java.net.URI.create(server.url());
        try (java.net.Socket socket = new java.net.Socket(uri.getHost(), uri.getPort())) {
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The phone's MAIN/LAUNCHER activity, started as the launcher starts it. */
    public static Activity launch() throws Exception {
        return launch("ActivityPrepare");
    }

    /** The manifest's MAIN/LAUNCHER activity of that class name (the phone's or the pad's), started as the launcher starts it. */
    public static Activity launch(String name) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo found : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            if (found.activityInfo.name.endsWith("." + name)) {
                main.setClassName(RuntimeEnvironment.getApplication(), found.activityInfo.name);
            }
        }
        return follow(start(main));
    }

    /** Starts the program from the launcher and shows the main screen's tab at the index (2 devices, 4 me); its view. */
    public static View openTab(int index) throws Exception {
        com.branoro.ai.appliances.activitys.ActivityMain main = (com.branoro.ai.appliances.activitys.ActivityMain) launch();
        main.onTabSelected(index);
        idle(200);
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
    }

    /** Clicks the control and shows the screen it opens (the last screen the program then starts). */
    public static Activity open(View control) throws Exception {
        control.performClick();
        return follow(null);
    }

    /** Builds and shows the activity an Intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(500);
        return activity;
    }

    /** Opens each screen the program starts next, until one stays; returns the last one. */
    public static Activity follow(Activity activity) throws Exception {
        for (int i = 0; i < 10; i++) {
            idle(3000);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            activity = start(next);
        }
        return activity;
    }

    /** Runs the main looper over ms of clock time while background requests finish. */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or ms of clock time pass; returns the condition. */
    public static boolean until(java.util.concurrent.Callable<Boolean> condition, long ms) throws Exception {
        for (long t = 0; t < ms && !condition.call(); t += 200) {
            idle(200);
        }
        return condition.call();
    }

    /** The texts shown on the activity's window, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The row of a list that shows the text, scrolled into sight, or null. */
    public static View row(android.widget.ListView list, String text) {
        for (int top = 0; top < list.getCount(); top = list.getFirstVisiblePosition() + list.getChildCount()) {
            list.setSelection(top);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> shown = new ArrayList<String>();
                collect(list.getChildAt(i), shown);
                if (shown.contains(text)) {
                    return list.getChildAt(i);
                }
            }
            if (list.getChildCount() == 0) {
                return null;
            }
        }
        return null;
    }

    /** Opens the top bar's right menu and taps its item at the position. */
    public static void pickMenu(Activity activity, int position) throws Exception {
        pickMenu(activity.findViewById(R.id.common_top_bar), position);
    }

    /** Opens that top bar's right menu and taps its item at the position. */
    public static void pickMenu(View bar, int position) throws Exception {
        bar.findViewById(R.id.top_bar_right).performClick();
        java.lang.reflect.Field menu = bar.getClass().getDeclaredField("mRightPop");
        menu.setAccessible(true);
        android.widget.ListView items = (android.widget.ListView) ((android.widget.PopupWindow) menu.get(bar))
                .getContentView().findViewById(R.id.list);
        items.performItemClick(null, position, 0);
        idle(300);
    }

    /**
     * Logs in as the older screens' login does, through the notice stack: the account's login id
     * (73202), then the login (73113), each waited for.
     */
    public static void loginByNotices(String account, String password) throws Exception {
        final List<com.branoro.ai.appliances.common.Notice> replies = new ArrayList<com.branoro.ai.appliances.common.Notice>();
        com.branoro.ai.appliances.view.ViewBase view = new com.branoro.ai.appliances.view.ViewBase(
                new android.os.Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        replies.add((com.branoro.ai.appliances.common.Notice) msg.obj);
                    }
                });
        view.onCreate();
        com.branoro.ai.appliances.datas.DataAcount data = new com.branoro.ai.appliances.datas.DataAcount(account,
                com.branoro.ai.appliances.utilitys.PswEncode.encodePsw(password));
        for (int id : new int[] {73202, 73113}) {
            replies.clear();
            view.postNotice(new com.branoro.ai.appliances.common.Notice(2, 3, id, (short) 12, data), 50000L);
            until(() -> !replies.isEmpty(), 5000);
        }
        view.onDestroy();
    }

    /**
     * The pad started from its launcher after its first start, logged in on its login screen: the
     * main screen the login opens, set up (the caller destroys it).
     */
    public static org.robolectric.android.controller.ActivityController<com.branoro.ai.appliances.activitys.pad.ActivityPadMain> padMain(
            String account, String password) throws Exception {
        com.branoro.ai.appliances.utilitys.MideaPreferences preferences = com.branoro.ai.appliances.utilitys.MideaPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setFirstLauncher(false);
        preferences.save();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Activity login = launch("ActivityPadStart");
        ((android.widget.EditText) login.findViewById(R.id.login_edit_mail)).setText(account);
        ((android.widget.EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idle(3000);
        return Robolectric.buildActivity(com.branoro.ai.appliances.activitys.pad.ActivityPadMain.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }
}
