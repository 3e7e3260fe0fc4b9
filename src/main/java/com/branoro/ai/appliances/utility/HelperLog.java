/*
 * Formats each call into one logcat line. When SAVE_TO_FILE is on and the level reaches
 * DEFAULT_LOG_LEVEL, it also queues a timestamped copy in memory. A single daemon writer thread,
 * started by startWriterThread, takes lines from the queue and appends each to the file at
 * getLogPath. Lines queued before the writer starts wait until it does, and stopWriteLogs
 * interrupts the writer and drops whatever is still queued. The many named entry points differ
 * only in the level they pass.
 */
package com.branoro.ai.appliances.utility;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The app's logger: every form writes one line to logcat (tag, then the parts joined by spaces);
 * with SAVE_TO_FILE set, lines at DEFAULT_LOG_LEVEL or above also go to the file at getLogPath().
 */
public class HelperLog {

	/**
	 * Read on every call, so a change applies from the next line on.
	 */
	public static boolean SAVE_TO_FILE = false;
	/**
	 * Android levels rise VERBOSE 2, DEBUG 3, INFO 4, WARN 5, ERROR 6. The INFO default keeps
	 * info, warn and error lines for the file and leaves debug and verbose lines out.
	 */
	public static int DEFAULT_LOG_LEVEL = Log.INFO;

	private static final String LOG_FILE = "appliances_log.txt";
	/**
	 * Unbounded queue shared by every logging thread and the writer; offer never blocks.
	 */
	private static final LinkedBlockingQueue<String> sLines = new LinkedBlockingQueue<String>();
	private static Thread sWriter;

	/**
	 * The level is an Android Log constant and msg is logged as a single part.
	 */
	public static void log(int level, String tag, String msg) {
		print(level, tag, msg);
	}

	public static void log(Object tag, Object... msg) { print(Log.INFO, tag, msg); }
	public static void logi(Object tag, Object... msg) { print(Log.INFO, tag, msg); }
	public static void i(Object tag, Object... msg) { print(Log.INFO, tag, msg); }
	public static void info(Object tag, Object... msg) { print(Log.INFO, tag, msg); }
	public static void infoAt(Object tag, Object... msg) { print(Log.INFO, tag, msg); }
	public static void infoEvent(Object tag, Object... msg) { print(Log.INFO, tag, msg); }
	public static void logInfo(Object tag, Object... msg) { print(Log.INFO, tag, msg); }
	public static void logMessage(Object tag, Object... msg) { print(Log.INFO, tag, msg); }
	public static void logMethod(Object tag, Object... msg) { print(Log.INFO, tag, msg); }
	public static void logWithMethod(Object tag, Object... msg) { print(Log.INFO, tag, msg); }
	public static void logMethodLevel(Object tag, Object... msg) { print(Log.INFO, tag, msg); }
	public static void logResult(Object tag, Object... msg) { print(Log.INFO, tag, msg); }
	public static void logAction(Object tag, Object... msg) { print(Log.INFO, tag, msg); }
	public static void logObject(Object tag, Object... msg) { print(Log.INFO, tag, msg); }
	public static void logText(Object tag, Object... msg) { print(Log.INFO, tag, msg); }
	/**
	 * Unlike the log forms above, this one logs at DEBUG.
	 */
	public static void logDetail(Object tag, Object... msg) { print(Log.DEBUG, tag, msg); }
	public static void d(Object tag, Object... msg) { print(Log.DEBUG, tag, msg); }
	public static void debug(Object tag, Object... msg) { print(Log.DEBUG, tag, msg); }
	public static void debugMethod(Object tag, Object... msg) { print(Log.DEBUG, tag, msg); }
	public static void logDebug(Object tag, Object... msg) { print(Log.DEBUG, tag, msg); }
	public static void verbose(Object tag, Object... msg) { print(Log.VERBOSE, tag, msg); }
	public static void trace(Object tag, Object... msg) { print(Log.VERBOSE, tag, msg); }
	public static void w(Object tag, Object... msg) { print(Log.WARN, tag, msg); }
	public static void warn(Object tag, Object... msg) { print(Log.WARN, tag, msg); }
	public static void logWarn(Object tag, Object... msg) { print(Log.WARN, tag, msg); }
	public static void e(Object tag, Object... msg) { print(Log.ERROR, tag, msg); }
	public static void error(Object tag, Object... msg) { print(Log.ERROR, tag, msg); }
	public static void loge(Object tag, Object... msg) { print(Log.ERROR, tag, msg); }
	public static void logError(Object tag, Object... msg) { print(Log.ERROR, tag, msg); }

	/**
	 * Parts are joined by single spaces, a Throwable part becomes its full stack trace, and null
	 * becomes "null". For example, w("Tag", "failed", e) prints "failed", a space, then the trace;
	 * no parts give an empty line.
	 */
	private static void print(int level, Object tag, Object... msg) {
		StringBuilder sb = new StringBuilder();
		for (Object part : msg) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
		}
		String text = sb.toString();
		Log.println(level, String.valueOf(tag), text);
		if (SAVE_TO_FILE && level >= DEFAULT_LOG_LEVEL) {
			// A new SimpleDateFormat is made per line because that class is not thread-safe and
			// print runs on any thread. Each line is the time, the tag, a colon and the text,
			// ending in a newline.
			sLines.offer(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
					+ " " + tag + ": " + text + "\n");
		}
	}

	public static boolean isSDCardAvaible() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getLogPath() {
		// The file lies at the top of external storage.
		return new File(Environment.getExternalStorageDirectory(), LOG_FILE).getAbsolutePath();
	}

	public static synchronized void startWriterThread() {
		// Only one writer runs at a time; a second call does nothing.
		if (sWriter != null) {
			return;
		}
		sWriter = new Thread("HelperLog") {
			@Override
			public void run() {
				try {
					while (!isInterrupted()) {
						// take blocks until a line arrives. An interrupt during the wait throws
						// InterruptedException, which the outer catch turns into the end of the
						// thread.
						String line = sLines.take();
						try {
							// Opened in append mode for each line and closed right after, so the
							// file is not held open between lines.
							FileWriter out = new FileWriter(getLogPath(), true);
							try {
								out.write(line);
							} finally {
								out.close();
							}
						} catch (IOException e) {
							// A line that fails to write is dropped and the loop goes on with the
							// next one.
							Log.w("HelperLog", "log line not written: " + e);
						}
					}
				} catch (Exception e) {
					Log.w("HelperLog", "log writer stopped: " + e);
				}
			}
		};
		// As a daemon, the writer does not keep the process alive on its own.
		sWriter.setDaemon(true);
		sWriter.start();
	}

	public static synchronized void stopWriteLogs() {
		if (sWriter != null) {
			sWriter.interrupt();
			// Clearing the field lets a later startWriterThread start a fresh writer.
			sWriter = null;
		}
		// Pending lines are discarded, but lines logged after this still queue while SAVE_TO_FILE
		// is set.
		sLines.clear();
	}
}
