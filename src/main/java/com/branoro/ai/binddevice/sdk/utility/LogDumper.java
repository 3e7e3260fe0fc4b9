/*
 * Background thread: run opens the day's file for appending, starts the command through a shell
 * and copies matching output lines. It stops when the output ends or when stopDump, called from
 * another thread, clears a volatile flag and destroys the process.
 */
package com.branoro.ai.binddevice.sdk.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Runs the log command of LogUtil.start through the shell and appends each line that holds the
 * pid to a dated file in the log directory, until stopDump().
 */
public class LogDumper extends Thread {

    private final String mPid;
    private final String mDir;
    private final String mCmd;
    private volatile boolean mRunning = true;
    private Process mProcess;

    public LogDumper(String pid, String dir, String cmd) {
        mPid = pid;
        mDir = dir;
        mCmd = cmd;
    }

    /**
     * Before run has started the process, this only clears the flag; run still launches the
     * command, but the loop exits at once and the finally block destroys it.
     */
    public void stopDump() {
        mRunning = false;
        if (mProcess != null) {
            mProcess.destroy();
        }
    }

    @Override
    public void run() {
        // Named by the day run begins; output after midnight still goes to that day's file.
        String name = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(mDir, name), true);
            mProcess = Runtime.getRuntime().exec(new String[]{"sh", "-c", mCmd});
            BufferedReader reader = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
            String line;
            while (mRunning && (line = reader.readLine()) != null) {
                // Plain substring test: pid 12 also keeps a line mentioning 4123.
                if (line.contains(mPid)) {
                    out.write((line + "\n").getBytes());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mProcess != null) {
                mProcess.destroy();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
