/*
 * Loop that runs on a shared cached thread pool and calls process repeatedly, sleeping while
 * process reports 2 and stopping when it reports 9 or when over clears the run flag. Subclasses
 * override process; wake and sleep share the object's monitor to pause and resume the loop.
 */
package com.branoro.ai.appliances.common;

import com.branoro.ai.appliances.utility.HelperLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runner
 */

public class Runner implements Runnable, IResult {
    /** log tag */
    private static final String TAG = "Runner";
    /** thread pool */
    private static ExecutorService mCachedThreadPool = Executors.newCachedThreadPool();
    /** runnable over flag */
    private boolean mRun;
    /** runnable sleep flag */
    private boolean mSleep;

    /** callback run task */
    Runnable mRunnable;

    public Runner() {
        mRun = false;
        mSleep = false;

        mRunnable = null;
    }

    public Runner(Runnable runnable) {
        mRun = false;
        mSleep = false;

        mRunnable = runnable;
    }

    protected int process() {
        // The base result 9 ends the loop at once.
        return 9;
    }

    @Override
    public String toString() {
        StringBuffer formatter = new StringBuffer();
        formatter.append("Runner").append("<");

        formatter.append(",mRun:").append(mRun);
        formatter.append(",mSleep:").append(mSleep);

        return formatter.append(super.toString()).append(">").toString();
    }

    @Override
    public void run() {
        while (mRun) {
            try {
                // Exceptions from process are swallowed so the loop keeps running; any result
                // other than 2 or 9 loops straight back.
                int ret = process();

                if (ret == 2) {
                    // 空闲等待
                    sleep();
                } else if (ret == 9) {
                    break;
                }
            } catch (Exception e) {
                // keep running
            }
        }

        HelperLog.log(TAG, "run", "over mRun:" + mRun + " this:" + this);

        mRun = false;
    }

    public void start() {
        if (mRun == false) {
            mRun = true;
            // When a runnable was given, it is submitted instead of this loop.
            mCachedThreadPool.execute(mRunnable != null ? mRunnable : this);
        }
    }

    public void over() {
        HelperLog.log(TAG, "over", "mRun:" + mRun + " this:" + this);
        mRun = false;
        // Wakes a sleeping loop so it rechecks mRun and exits.
        wake();
    }

    protected synchronized void wake() {
        notify();
        mSleep = false;
    }

    protected synchronized void sleep() {
        try {
            // With mSleep false the first idle call returns at once and sets mSleep; a second idle
            // call waits until wake clears it, so an empty queue is polled once more before
            // blocking.
            while (mSleep) {
                wait();
            }
            mSleep = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
