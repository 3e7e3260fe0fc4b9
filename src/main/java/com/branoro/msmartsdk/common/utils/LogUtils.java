/*
 * Static logger whose state is shared by all threads. log writes to logcat when enabled. While
 * saving, it also appends to an in-memory cache and signals a LogTrimHandler running on a
 * dedicated HandlerThread. getLogCache, shouldFlushAll and flushLogs are the hooks for draining
 * that cache. create must run before startSaveLogs, which does nothing without a context.
 * stopSaveLogs raises the flush-all flag and sends a final signal before letting the thread quit.
 */
package com.branoro.msmartsdk.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.LogTrimHandler;

/**
 * The SDK's log. Lines go to logcat while logging is enabled; between startSaveLogs and
 * stopSaveLogs they are also cached and written in batches (by LogTrimHandler) to a file in the
 * app's external files folder.
 */
public class LogUtils {

    private static final String TAG = "MSmartSDK";
    /**
     * Gates both logcat output and caching: when false, nothing is cached even while saving.
     */
    private static boolean enabled = true;
    private static Context context;
    private static final List<String> logCache = new ArrayList<String>();
    /**
     * saving and the cache change only under the class lock, while flushAll is read without it
     * through shouldFlushAll.
     */
    private static boolean saving;
    private static boolean flushAll;
    private static HandlerThread saveThread;
    private static LogTrimHandler trimHandler;

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static void create(Context ctx) {
        // Keeps the application context, so holding it statically does not pin an activity.
        context = ctx.getApplicationContext();
    }

    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static synchronized void startSaveLogs() {
        // A second start while saving, or a start before create, is ignored.
        if (saving || context == null) {
            return;
        }
        saving = true;
        flushAll = false;
        saveThread = new HandlerThread("MSmartLogSaver");
        saveThread.start();
        // The handler is bound to the saver thread's looper, so its messages run on that thread.
        trimHandler = new LogTrimHandler(saveThread.getLooper());
    }

    public static synchronized void stopSaveLogs() {
        if (!saving) {
            return;
        }
        saving = false;
        // Raised before the final signal, and lowered again only by the next startSaveLogs.
        flushAll = true;
        trimHandler.sendEmptyMessage(1);
        // quitSafely lets messages already queued, the final signal included, run before the
        // looper stops. Later log lines are not cached because saving is now false.
        saveThread.quitSafely();
    }

    public static synchronized List<String> getLogCache() {
        // Returns a snapshot copy, so callers can iterate it while logging continues.
        return new ArrayList<String>(logCache);
    }

    public static boolean shouldFlushAll() {
        return flushAll;
    }

    /** Appends the first count cached lines to the log file and drops them from the cache. */
    public static void flushLogs(int count) {
        List<String> lines;
        synchronized (LogUtils.class) {
            // count is clamped to the cache size: 50 requested with 20 cached writes 20, and a
            // negative count makes subList throw. Lines are copied and removed under the lock and
            // written outside it, so logging is not held up by disk I/O.
            count = Math.min(count, logCache.size());
            lines = new ArrayList<String>(logCache.subList(0, count));
            logCache.subList(0, count).clear();
        }
        // Requires create to have run. If external storage is unavailable, the directory is null
        // and the lines already removed from the cache are dropped without being written.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return;
        }
        FileWriter writer = null;
        try {
            // Opened in append mode, so each flush adds to the same file.
            writer = new FileWriter(new File(dir, "msmartsdk.log"), true);
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException e) {
            Log.e(TAG, "save logs failed: " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void log(int priority, String tag, String msg) {
        if (!enabled) {
            return;
        }
        // String.valueOf turns a null message into "null" for logcat, and the concatenation for
        // the cached line does the same.
        Log.println(priority, tag, String.valueOf(msg));
        synchronized (LogUtils.class) {
            if (saving) {
                logCache.add(tag + ": " + msg);
                // One message is sent for each cached line.
                trimHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * The one-argument forms log under the MSmartSDK tag.
     */
    public static void v(String msg) { log(Log.VERBOSE, TAG, msg); }
    public static void d(String msg) { log(Log.DEBUG, TAG, msg); }
    public static void i(String msg) { log(Log.INFO, TAG, msg); }
    public static void w(String msg) { log(Log.WARN, TAG, msg); }
    public static void e(String msg) { log(Log.ERROR, TAG, msg); }
    public static void v(String tag, String msg) { log(Log.VERBOSE, tag, msg); }
    public static void d(String tag, String msg) { log(Log.DEBUG, tag, msg); }
    public static void i(String tag, String msg) { log(Log.INFO, tag, msg); }
    public static void w(String tag, String msg) { log(Log.WARN, tag, msg); }
    public static void e(String tag, String msg) { log(Log.ERROR, tag, msg); }
}
