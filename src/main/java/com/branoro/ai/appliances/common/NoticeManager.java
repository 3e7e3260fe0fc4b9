/*
 * Routes notices between modules through one queue drained on a pooled worker thread. postNotice
 * appends to the queue and wakes the worker; the inherited run loop calls process, which takes the
 * head notice and hands it to the disposer for its target module. Disposers are built on first use
 * by a factory that maps module ids to dispatcher class names, then cached by id. A main-looper
 * Handler lets callers run work on the main thread instead.
 */
package com.branoro.ai.appliances.common;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.branoro.ai.appliances.utility.HelperLog;

import java.util.Vector;

/**
 * NoticeManager
 */

public class NoticeManager extends Runner implements INoticeDisposer {
    /** log tag */
    private static final String TAG = "NoticeManager";
    /** singleton */
    private static NoticeManager sNoticeManager;
    /** 通知接收者 */
    private SparseArray<INoticeDisposer> mIDDisposers;
    /** 通知队列 */
    private Vector<Notice> mNotices;
    /**
     * Bound to the main looper, so posted runnables run on the main thread whichever thread posts
     * them.
     */
    private Handler mHandler;

    // 分发器工厂
    private NoticeDisposerFactory mDisposerFactory;

    private NoticeManager() {
        mDisposerFactory = new NoticeDisposerFactory();
        // Ids 2, 3, 5 and 4 map to the view, model, plugin and remote dispatchers; getDisposer
        // resolves notice targets through these ids.
        mDisposerFactory.addIDName(2, "com.branoro.ai.appliances.view.ViewDispatcher"); // VIEW
        mDisposerFactory.addIDName(3, "com.branoro.ai.appliances.model.ModelDispatcher"); // MODEL
        mDisposerFactory.addIDName(5, "com.branoro.ai.appliances.plugin.PluginDispatcher"); // PLUGIN
        mDisposerFactory.addIDName(4, "com.branoro.ai.appliances.remote.RemoteDispatcher"); // REMOTE

        // 初始化
        mIDDisposers = new SparseArray<>();
        mNotices = new Vector<>();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * get the singleton
     * @return ref
     */
    public static NoticeManager getInstance() {
        // Creates the single instance lazily on first access.
        if (sNoticeManager == null) {
            sNoticeManager = new NoticeManager();
        }

        // Called on every access; start submits the loop only when it is not already running, so
        // repeat calls do nothing more.
        sNoticeManager.start();

        return sNoticeManager;
    }

    @Override
    public String toString() {
        StringBuffer formatter = new StringBuffer();
        formatter.append("NoticeManager").append("<");
        formatter.append("mIDDisposers:").append(mIDDisposers);
        formatter.append("mNotices:").append(mNotices);
        formatter.append("mDisposerFactory:").append(mDisposerFactory);
        return formatter.append(super.toString()).append(">").toString();
    }

    /**
     * dispose notice, handle notice by notice target
     * 传递通知
     * @param notice 通知
     * @return 传递结果
     */
    @Override
    public int disposeNotice(Notice notice) {
        // 分发通知，通知传递给对应的模块
        INoticeDisposer disposer = getDisposer(notice.mTarget);
        // 2 means no disposer was found; an exception thrown by the disposer turns the result into
        // 17.
        int ret = 2;
        try {
            if (disposer != null) {
                ret = disposer.disposeNotice(notice);
            } else {
                HelperLog.log(TAG, "disposeNotice", 2, "fail disposer null, notice:" + notice + ", disposer:" + disposer + ", this:" + this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 17;
        }

        // 反馈
        if (ret == 2 && notice.mResult != 5) {
        }
        return ret;
    }

    public int postRunnable(Runnable runnable) {
        // Returns 0 when the handler accepted the runnable, 1 otherwise.
        return mHandler.post(runnable) ? 0 : 1;
    }

    public int postNotice(Notice notice) {
        int ret;
        // A null notice is refused with 1 and does not wake the worker.
        if (notice != null) {
            // 投递，置于通知队列
            // 添加通知
            ret = mNotices.add(notice) ? 0 : 1;
            // 唤醒
            wake();
        } else {
            ret = 1;
        }
        return ret;
    }

    protected INoticeDisposer getDisposer(int target) {
        // 获取对应模块分发器
        INoticeDisposer disposer = mIDDisposers.get(target);

        // On a cache miss the factory builds the disposer and it is stored under the target id, so
        // later notices for that target reuse it.
        if (disposer == null) {
            // 新建
            disposer = mDisposerFactory.getInstance(target);

            // 缓存
            addDisposer(target, disposer);

            HelperLog.log(TAG, "getDisposer", "new disposer target:" + target + ", disposer:" + disposer);
        }

        return disposer;
    }

    protected void addDisposer(int target, INoticeDisposer disposer) {
        mIDDisposers.put(target, disposer);
    }

    protected void popDisposer(int target, INoticeDisposer disposer) {
        // A positive target removes by id; otherwise the disposer is searched by value and its key
        // removed, and nothing happens when it is not registered.
        if (target > 0) {
            // 按模块删除
            mIDDisposers.remove(target);
        } else if (disposer != null) {
            // 按分发器删除
            int index = mIDDisposers.indexOfValue(disposer);
            if (index >= 0) {
                mIDDisposers.remove(mIDDisposers.keyAt(index));
            }
        }
    }

    @Override
    protected int process() {
        // Returning 2 on an empty queue makes the run loop sleep until postNotice wakes it; 0
        // makes it poll again at once.
        int ret = 2;
        if (mNotices != null && mNotices.size() > 0) {
            long time = System.currentTimeMillis();
            // 取队列头部通知
            Notice notice = mNotices.remove(0);

            // 分发通知
            disposeNotice(notice);
            time = System.currentTimeMillis() - time;
            // Slow dispatches are logged by severity: over 1000 ms as error, over 100 as warning,
            // over 20 as debug; e.g. 150 ms gives a warning and 15 ms nothing.
            if (time > 1000) {
                HelperLog.e(TAG, "process time:" + time + notice);
            } else if (time > 100) {
                HelperLog.w(TAG, "process time:" + time + notice);
            } else if (time > 20) {
                HelperLog.d(TAG, "process time:" + time + notice);
            }

            ret = 0;
        }

        return ret;
    }
}
