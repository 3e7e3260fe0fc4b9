/*
 * Static logging facade that writes each message to the Android log and, when a callback is
 * registered, forwards it as a Bundle holding the level, tag and text. Every level method first
 * drops the call if logging is disabled or an argument is null, so setEnabled(true) must come
 * before any output appears. Separately, start and stop control one LogDumper thread that receives
 * this process id, a log directory and a shell command piped through a grep for that id. The
 * started flag and the dumper field are shared static state: start is refused while started, and
 * stop clears both.
 */
package com.branoro.ai.binddevice.sdk.utility;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.branoro.ai.binddevice.sdk.managers.BindCallBack;

import java.io.File;

public class LogUtil {

    /**
     * All working state lives in the static fields below, so the instance returned here carries
     * none of it and the static methods never need it.
     */
    private static LogUtil instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static LogUtil getInstance() {
        if (instance == null) {
            instance = new LogUtil();
        }
        return instance;
    }

    private LogUtil() {
    }

    private static String logTag = "LogUtil";

    /**
     * False by default, so no level method logs or forwards anything until setEnabled(true); start
     * and stop do not check this flag.
     */
    private static boolean enabled = false;

    private static String pid;

    /**
     * Set by a successful start and cleared only by stop, so a second start without a stop logs an
     * error and returns false.
     */
    private static boolean started;

    private static LogDumper dumper;

    /**
     * Receives one Bundle per accepted message, with "level" as an android.util.Log priority int,
     * "tag" as a String and "value" as the text.
     */
    private static BindCallBack<Bundle> callback;

    public static void setEnabled(boolean b) {
        enabled = b;
    }

    public static void setCallback(BindCallBack<Bundle> c) {
        callback = c;
    }

    /**
     * Returns true only when the dumper was set up; it returns false when already started or when
     * context or logDirName is null. The result of mkdirs is not checked, so true does not prove
     * the directory exists.
     */
    public static boolean start(Context context, String logDirName, String keyword) {
        boolean b = false;
        if (started) {
            Log.e(logTag, "start failed : the log dumper has been started!");
        } else if (context != null && logDirName != null) {
            // When external storage is mounted, the path is the external storage root plus
            // logDirName; otherwise it is the app's private files directory plus logDirName.
            String logDirPath = getLogDirectory(context, logDirName);
            File logDir = new File(logDirPath);
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            started = true;
            pid = String.valueOf(android.os.Process.myPid());
            // the dump command keeps only the lines of this process
            StringBuilder sb = new StringBuilder();
            // A non-empty keyword replaces "logcat" as the whole command rather than adding a
            // filter. For example, with pid 1234 and no keyword, the command is logcat, two
            // spaces, then | grep "(1234)".
            if (keyword == null || keyword.equals("")) {
                sb.append("logcat ");
                sb.append(" | grep \"(" + pid + ")\"");
            } else {
                sb.append(keyword);
                sb.append(" | grep \"(" + pid + ")\"");
            }
            String logcmd = sb.toString();
            if (dumper == null) {
                dumper = new LogDumper(pid, logDirPath, logcmd);
                dumper.start();
            }
            b = true;
        } else {
            Log.e(logTag, "start failed : param is invalid!");
        }
        return b;
    }


    /**
     * Does nothing if start never succeeded. Otherwise it calls stopDump and drops the reference,
     * so the next start builds a new dumper with a freshly built command.
     */
    public static void stop() {
        if (started) {
            started = false;
            if (dumper != null) {
                dumper.stopDump();
                dumper = null;
            }
        }
    }

    /**
     * Uses the class's simple name as the tag, so passing LogUtil.class logs under "LogUtil".
     * Every level method below follows the same pattern: guard, then Log call, then optional
     * Bundle to the callback.
     */
    public static void v(Class clazz, String content) {
        if (clazz == null || content == null || !enabled) {
            return;
        }
        Log.v(clazz.getSimpleName(), content);
        // The callback runs synchronously on the calling thread after the Android log write, so
        // any exception it throws reaches the caller of v.
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.VERBOSE);
            b.putString("tag", clazz.getSimpleName());
            b.putString("value", content);
            callback.onSuccess(b);
        }
    }

    public static void v(String tag, String content) {
        if (tag == null || content == null || !enabled) {
            return;
        }
        Log.v(tag, content);
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.VERBOSE);
            b.putString("tag", tag);
            b.putString("value", content);
            callback.onSuccess(b);
        }
    }

    /**
     * The array is formatted twice, once for Log.v and once for the Bundle, giving one line per
     * byte each time.
     */
    public static void v(String tag, byte[] array) {
        if (tag == null || array == null || !enabled) {
            return;
        }
        Log.v(tag, formatBytes(array));
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.VERBOSE);
            b.putString("tag", tag);
            b.putString("value", formatBytes(array));
            callback.onSuccess(b);
        }
    }


    /**
     * Same flow as v(Class, String), but written and forwarded at Log.INFO.
     */
    public static void i(Class clazz, String content) {
        if (clazz == null || content == null || !enabled) {
            return;
        }
        Log.i(clazz.getSimpleName(), content);
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.INFO);
            b.putString("tag", clazz.getSimpleName());
            b.putString("value", content);
            callback.onSuccess(b);
        }
    }

    public static void i(String tag, String content) {
        if (tag == null || content == null || !enabled) {
            return;
        }
        Log.i(tag, content);
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.INFO);
            b.putString("tag", tag);
            b.putString("value", content);
            callback.onSuccess(b);
        }
    }

    /**
     * Formats the array as in v(String, byte[]), one line per byte, at Log.INFO.
     */
    public static void i(String tag, byte[] array) {
        if (tag == null || array == null || !enabled) {
            return;
        }
        Log.i(tag, formatBytes(array));
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.INFO);
            b.putString("tag", tag);
            b.putString("value", formatBytes(array));
            callback.onSuccess(b);
        }
    }


    /**
     * Debug-level counterpart; the forwarded Bundle carries Log.DEBUG as its level.
     */
    public static void d(Class clazz, String content) {
        if (clazz == null || content == null || !enabled) {
            return;
        }
        Log.d(clazz.getSimpleName(), content);
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.DEBUG);
            b.putString("tag", clazz.getSimpleName());
            b.putString("value", content);
            callback.onSuccess(b);
        }
    }

    public static void d(String tag, String content) {
        if (tag == null || content == null || !enabled) {
            return;
        }
        Log.d(tag, content);
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.DEBUG);
            b.putString("tag", tag);
            b.putString("value", content);
            callback.onSuccess(b);
        }
    }

    public static void d(String tag, byte[] array) {
        if (tag == null || array == null || !enabled) {
            return;
        }
        Log.d(tag, formatBytes(array));
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.DEBUG);
            b.putString("tag", tag);
            b.putString("value", formatBytes(array));
            callback.onSuccess(b);
        }
    }


    /**
     * Error-level counterpart; the forwarded Bundle carries Log.ERROR as its level.
     */
    public static void e(Class clazz, String content) {
        if (clazz == null || content == null || !enabled) {
            return;
        }
        Log.e(clazz.getSimpleName(), content);
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.ERROR);
            b.putString("tag", clazz.getSimpleName());
            b.putString("value", content);
            callback.onSuccess(b);
        }
    }

    public static void e(String tag, String content) {
        if (tag == null || content == null || !enabled) {
            return;
        }
        Log.e(tag, content);
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.ERROR);
            b.putString("tag", tag);
            b.putString("value", content);
            callback.onSuccess(b);
        }
    }

    public static void e(String tag, byte[] array) {
        if (tag == null || array == null || !enabled) {
            return;
        }
        Log.e(tag, formatBytes(array));
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.ERROR);
            b.putString("tag", tag);
            b.putString("value", formatBytes(array));
            callback.onSuccess(b);
        }

    }

    /**
     * Only throwable.toString() is logged and forwarded, meaning the class name and message; no
     * stack trace is included.
     */
    public static void e(String tag, Throwable throwable) {
        if (tag == null || throwable == null || !enabled) {
            return;
        }
        Log.e(tag, throwable.toString());
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.ERROR);
            b.putString("tag", tag);
            b.putString("value", throwable.toString());
            callback.onSuccess(b);
        }
    }


    /**
     * Warning-level counterpart; the forwarded Bundle carries Log.WARN as its level.
     */
    public static void w(Class clazz, String content) {
        if (clazz == null || content == null || !enabled) {
            return;
        }
        Log.w(clazz.getSimpleName(), content);
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.WARN);
            b.putString("tag", clazz.getSimpleName());
            b.putString("value", content);
            callback.onSuccess(b);
        }
    }

    public static void w(String tag, String content) {
        if (tag == null || content == null || !enabled) {
            return;
        }
        Log.w(tag, content);
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.WARN);
            b.putString("tag", tag);
            b.putString("value", content);
            callback.onSuccess(b);
        }
    }

    public static void w(String tag, byte[] array) {
        if (tag == null || array == null || !enabled) {
            return;
        }
        Log.w(tag, formatBytes(array));
        if (callback != null) {
            Bundle b = new Bundle();
            b.putInt("level", Log.WARN);
            b.putString("tag", tag);
            b.putString("value", formatBytes(array));
            callback.onSuccess(b);
        }
    }

    /**
     * Each element becomes its own line: "array[i]= " followed by Utils.byteToHexString of that
     * byte and a newline. An empty array yields an empty string.
     */
    private static String formatBytes(byte[] bytes) {
        String ret;
        if (bytes == null) {
            ret = "array is null";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0, len = bytes.length; i < len; ++i) {
                sb.append("array[").append(String.valueOf(i)).append("]= ")
                        .append(Utils.byteToHexString(bytes[i])).append("\n");
            }
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * Only builds the path; start creates the directory. The mounted check is made on every call,
     * so the chosen location can differ between starts.
     */
    private static String getLogDirectory(Context context, String logDirName) {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + logDirName;
        } else {
            path = context.getFilesDir().getAbsolutePath() + File.separator + logDirName;
        }
        return path;
    }


}
