/*
 * Runs notices on a worker from the shared pool, each paired with the disposer that should handle
 * it. postNotice queues the pair and wakes the loop; process takes pairs in arrival order and
 * calls the paired asyncDisposeNotice, so handling happens off the posting thread.
 */
package com.branoro.ai.appliances.common;

import com.branoro.ai.appliances.utility.HelperLog;

import java.util.Vector;

/**
 * Notice runner
 * run in THREAD POOL
 * block, so need to create a runnable
 */

public class NoticeRunner extends Runner implements Runnable, IResult, INotice {
    /** log tag */
    private static final String TAG = "NoticeRunner";
    /** 通知队列 */
    private Vector<AsyncNotice> mAsyncNotices;

    public NoticeRunner() {
        mAsyncNotices = new Vector<>();
    }

    @Override
    public String toString() {
        StringBuffer formatter = new StringBuffer();
        formatter.append("NoticeRunner").append("<");

        formatter.append("mAsyncNotices").append(mAsyncNotices);

        return formatter.append(super.toString()).append(">").toString();
    }

    @Override
    public void over() {
        super.over();
        // Pending pairs are cleared after the loop is told to stop, so queued work is dropped
        // rather than run.
        mAsyncNotices.clear();
    }

    @Override
    protected int process() {
        // 2 on an empty queue sends the loop to sleep; 17 reports an exception from the disposer,
        // caught here so one failing notice does not end the queue.
        int ret = 2;
        try {
            if (mAsyncNotices != null && mAsyncNotices.size() > 0) {
                // 取队列头部通知
                AsyncNotice asyncNotice = mAsyncNotices.remove(0);
                INoticeAsyncDisposer iAsyncDisposer = asyncNotice.mAsyncDisposer;
                Notice notice = asyncNotice.mNotice;

                // 异步处理通知
                iAsyncDisposer.asyncDisposeNotice(notice);

                HelperLog.log(TAG, "process", ": Notice:" + notice + " AsyncDisposer:" + iAsyncDisposer + " this:");

                ret = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 17;
        }
        return ret;
    }

    // 提交廷迟通知
    public int postNotice(Notice notice, INoticeAsyncDisposer asyncDisposer) {
        boolean ret = mAsyncNotices.add(new AsyncNotice(notice, asyncDisposer));
        if (ret) {
            wake();
        } else {
            HelperLog.log(TAG, "postNotice", 1, "fail: ret:" + ret + " notice:" + notice + " this:" + this);
        }
        // Returns 0 once the pair is queued and the loop woken.
        return ret ? 0 : 1;
    }

    // 异步通知
    public static class AsyncNotice {
        /**
         * The notice and the disposer chosen for it at post time, read together by process.
         */
        Notice mNotice;
        INoticeAsyncDisposer mAsyncDisposer;

        public AsyncNotice(Notice notice, INoticeAsyncDisposer asyncDisposer) {
            mNotice = notice;
            mAsyncDisposer = asyncDisposer;
        }

        @Override
        public String toString() {
            StringBuffer formatter = new StringBuffer();
            formatter.append("AsyncNotice").append("<");

            formatter.append("mNotice").append(mNotice);
            formatter.append("mAsyncDisposer").append(mAsyncDisposer);

            return formatter.toString();
        }
    }
}
