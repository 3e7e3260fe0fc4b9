/*
 * Thread base class that carries a stop flag, a pause flag, a result Handler and an argument
 * Bundle for subclasses. stopThread sets the flag before interrupting, so a loop blocked in sleep
 * wakes up and then sees the flag.
 */
package com.branoro.msmartssk.system.thread;

import android.os.Bundle;
import android.os.Handler;

/**
 * 描述：线程基类
 */

public class BaseThread extends Thread {
    public static final String NAME = "BaseThread";
    protected String name;

    protected boolean isStopped = false;//任务开启时使用
    protected boolean isPaused = false;//任务切换时使用
    protected Handler mHandler;
    protected Bundle argBundle;

    /**
     * With this constructor, the name, handler and bundle stay null.
     */
    public BaseThread() {

    }

    public BaseThread(Handler hd, Bundle bd) {
        mHandler = hd;
        name = NAME;
        argBundle = bd;
    }

    public void stopThread() {
        isStopped = true;
        interrupt();
    }

    public void pause() {
        // Only sets the flag; each subclass's run loop decides whether to check it.
        isPaused = true;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void reSume() {
        isPaused = false;
    }
}
