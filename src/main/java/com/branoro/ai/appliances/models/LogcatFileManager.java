/*
 * Keeps at most one logcat child process, writing time-stamped lines to logcat.txt in the folder
 * that holds HelperLog's log file. Starting always stops the running process first, and both
 * methods lock the singleton so a start and a stop cannot interleave.
 */
package com.branoro.ai.appliances.models;

import android.content.Context;

import com.branoro.ai.appliances.utility.HelperLog;

import java.io.File;
import java.io.IOException;

/** The "save log" setting: copies the app's logcat into a file beside the app's own log. */
public class LogcatFileManager {

	private static final String TAG = "LogcatFileManager";
	private static LogcatFileManager sInstance;
	private Process mProcess;

	public static synchronized LogcatFileManager getInstance() {
		if (sInstance == null) {
			sInstance = new LogcatFileManager();
		}
		return sInstance;
	}

	public synchronized void startLogcatManager(Context context) {
		stopLogcatManager();
		// For example, a log path of /sdcard/appliances_log.txt gives /sdcard/logcat.txt.
		File file = new File(new File(HelperLog.getLogPath()).getParentFile(), "logcat.txt");
		try {
			mProcess = Runtime.getRuntime().exec(new String[] {"logcat", "-v", "time", "-f", file.getPath()});
		} catch (IOException e) {
			// On failure mProcess stays null, so a later stop has nothing to destroy.
			HelperLog.w(TAG, "startLogcatManager", e);
		}
	}

	public synchronized void stopLogcatManager() {
		if (mProcess != null) {
			mProcess.destroy();
			mProcess = null;
		}
	}
}
