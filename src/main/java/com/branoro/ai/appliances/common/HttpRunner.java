/*
 * Runs a repeated work loop on a shared pool of at most 10 threads. start() marks the runner
 * active and submits either the wrapped Runnable or this object. run() calls process() until it
 * returns 9 or over() clears the flag, and a result of 2 parks the thread in sleep() until wake()
 * or over() notifies it.
 */
package com.branoro.ai.appliances.common;

import com.branoro.ai.appliances.utility.HelperLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRunner implements Runnable, IResult {
    private static final String TAG=HttpRunner.class.getSimpleName();
    /* 线程池中最多的线程数 */
    private static final int MAX_POOL_SIZE=10;
    /**
     * Static, so every instance shares these 10 threads; once all are busy, further start()
     * submissions queue until one frees.
     */
    private static ExecutorService mCachedThreadPool=Executors.newFixedThreadPool(MAX_POOL_SIZE);
    private volatile boolean mRun=false;
    private boolean mSleep=false;

    public HttpRunner() {

    }

    Runnable mRunnable=null;
    public HttpRunner(Runnable runnable) {
        this.mRunnable = runnable;
    }

    protected int process() {
        // The default result of 9 makes run() leave after a single pass; subclasses override this
        // to return 2 for waiting or another code to repeat.
        return 9;
    }

    @Override
    public String toString() {
        StringBuffer buffer=new StringBuffer();
        buffer.append("HttpRunner<")
                .append(",mRun:").append(mRun)
                .append(",mSleep:").append(mSleep)
                .append(super.toString())
                .append(">");
        return buffer.toString();
    }

    @Override
    public void run() {
        // 2: wait until woken, 9: finished, anything else: process again
        while (mRun) {
            try {
                int result=process();
                if (result == 2) {
                    sleep();
                    continue;
                } else if (result == 9) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HelperLog.log(TAG, "run", "over mRun:" + mRun + " this:" + this);
        mRun=false;
    }

    public void start() {
        if (!mRun) {
            mRun=true;
            // When a Runnable was passed in, only that object runs on the pool, and this class's
            // own run() loop is not used.
            mCachedThreadPool.execute(this.mRunnable != null ? mRunnable: this);
        }
    }

    public void over() {
        HelperLog.log(TAG, "over", "mRun:" + mRun + " this:" + this);
        mRun=false;
        wake();
    }

    protected synchronized void wake() {
        notify();
        mSleep=false;
    }

    protected synchronized void sleep() {
        try {
            mSleep=true;
            // The flag check and wait() hold the same monitor that wake() needs, so a runner
            // stopped by over() before this check returns at once instead of blocking.
            if (mRun) {
                wait();
            }
            mSleep=false;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


}
