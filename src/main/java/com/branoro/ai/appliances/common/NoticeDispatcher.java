/*
 * Extends a disposer into a chain of child disposers for one module. A notice first goes through
 * the dispatcher's own matchers and handler; when that yields 2 it is offered to the children,
 * newest first, until one returns something else. An unclaimed request makes the factory build a
 * disposer for its id. That disposer is registered before it sees the notice and stays registered
 * until some notice yields 9.
 */
package com.branoro.ai.appliances.common;

import com.branoro.ai.appliances.utility.HelperLog;

import java.util.Vector;

public class NoticeDispatcher extends NoticeDisposer {
    private static final String TAG = "NoticeDispatcher";
    protected Vector<INoticeDisposer> mNoticeDisposers = new Vector<INoticeDisposer>();
    protected NoticeDisposerFactory mDisposerFactory = new NoticeDisposerFactory();

    public String toString() {
        synchronized (mNoticeDisposers) {
            return new StringBuffer().append("NoticeDispatcher<").append("mNoticeDisposers:")
                    .append(mNoticeDisposers).append(",mDisposerFactory:" + mDisposerFactory)
                    .append(super.toString()).append(">").toString();
        }
    }

    public int disposeNotice(Notice notice) {
        int ret = super.disposeNotice(notice);
        if (ret == 2) {
            ret = dispatchNotice(notice);
        }
        return ret;
    }

    protected int dispatchNotice(Notice notice) {
        int ret = 2;
        INoticeDisposer disposer = null;

        synchronized (mNoticeDisposers) {
            // newest disposer first
            for (int i = mNoticeDisposers.size() - 1; i >= 0; i--) {
                INoticeDisposer disposerIt = mNoticeDisposers.get(i);
                ret = disposerIt.disposeNotice(notice);
                // The first child returning anything but 2 takes the notice, and the remaining
                // children are not asked.
                if (ret != 2) {
                    disposer = disposerIt;
                    break;
                }
            }
        }

        if (ret == 2) {
            // Only requests create a new disposer; an unclaimed response is just logged as having
            // no disposer.
            if (notice.isRequests()) {
                disposer = mDisposerFactory.getInstance(notice.mId);
            }

            if (null != disposer) {
                // The new disposer is enabled and kept in the list before handling, so later
                // notices are offered to it before older children.
                addDisposer(disposer);
                ret = disposer.disposeNotice(notice);
                if (ret == 2) {
                    HelperLog.log(TAG, "dispatchNotice", 2, "fail mis, notice:", notice);
                    HelperLog.log(TAG, "dispatchNotice", 2, "fail mis, disposer", disposer);
                }
            } else {
                HelperLog.log(TAG, "dispatchNotice", 2, "fail disposer null, notice:", notice);
            }
        }

        // A result of 9 ends the disposer that produced it: it is disabled and dropped from the
        // list.
        if (ret == 9) {
            HelperLog.log(TAG, "dispatchNotice", "END, notice:", notice);
            HelperLog.log(TAG, "dispatchNotice", "END, disposer:", disposer);
            popDisposer(disposer);
        }
        return ret;
    }

    /**
     * Only NoticeDisposer subclasses get the onEnable callback, and it runs before the disposer is
     * appended.
     */
    public boolean addDisposer(INoticeDisposer disposer) {
        if (disposer instanceof NoticeDisposer) {
            ((NoticeDisposer) disposer).onEnable();
        }

        synchronized (mNoticeDisposers) {
            return mNoticeDisposers.add(disposer);
        }
    }

    /**
     * Mirrors addDisposer: onDisable runs first, then the disposer is removed; returns false if it
     * was not listed.
     */
    public boolean popDisposer(INoticeDisposer disposer) {
        if (disposer instanceof NoticeDisposer) {
            ((NoticeDisposer) disposer).onDisable();
        }

        synchronized (mNoticeDisposers) {
            return mNoticeDisposers.remove(disposer);
        }
    }

}
