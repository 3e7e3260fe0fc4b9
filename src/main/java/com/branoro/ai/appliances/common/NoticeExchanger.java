/*
 * Pairs requests with responses on top of NoticeDisposer for one module. Posting a request
 * registers a matcher for its reply and schedules a timer task holding the expected reply; if the
 * matcher is still registered when the task runs, that reply is posted with result 5. The same
 * timer delivers delayed notices, each carrying its ttl in mTimeout. addWaitNotice and
 * popWaitNotices keep groups of notices under a shared stamp.
 */
package com.branoro.ai.appliances.common;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public abstract class NoticeExchanger extends NoticeDisposer implements INoticeExchanger {

    private static final String TAG = "NoticeExchanger";

    /**
     * Daemon timer; scheduled tasks run one after another on its single background thread.
     */
    private Timer mTimer = new Timer(true);
    private HashMap<Long, Set<Notice>> mNoticeSets = new HashMap<Long, Set<Notice>>();

    protected int mModule;

    public NoticeExchanger(int module) {
        mModule = module;
    }

    public String toString() {
        return new StringBuffer().append("NoticeExchanger<").append(",mModule:").append(mModule).append(super.toString())
                .append(">").toString();
    }

    public int postNotice(Notice notice) {
        return postNotice(notice, 10000L);
    }

    /**
     * Returns 3 for a null notice or a negative ttl, 17 when preparing or posting throws, and
     * otherwise the manager's result.
     */
    public int postNotice(Notice notice, long ttl) {
        int ret;

        if (notice != null && ttl >= 0) {
            try {
                prepareNotice(notice, ttl);
                ret = NoticeManager.getInstance().postNotice(notice);
            } catch (Exception e) {
                e.printStackTrace();
                ret = 17;
            }
        } else {
            ret = 3;
        }

        return ret;
    }

    /**
     * Holds only a soft reference to its exchanger, so a pending task does not keep it strongly
     * reachable; once the reference is cleared, the run does nothing.
     */
    private static class NoticeTimerTask extends TimerTask {
        private Notice mNotice = null;
        private SoftReference<NoticeExchanger> mNoticeExchanger = null;

        public NoticeTimerTask(Notice notice, NoticeExchanger exchanger) {
            mNotice = new Notice(notice);
            mNoticeExchanger = new SoftReference<NoticeExchanger>(exchanger);
        }

        public void run() {
            NoticeExchanger exchanger = mNoticeExchanger.get();
            if (exchanger != null) {
                // A response copy is a timeout check. Non-strict matching leaves the matcher in
                // place, and the reply is posted with result 5 only if it is still registered.
                // Anything else is a delayed post using its stored ttl.
                if (mNotice.isResponses()) {
                    // the awaited response has not arrived yet, report a timeout
                    if (exchanger.matchNoticeMatcher(mNotice, false)) {
                        exchanger.postNotice(mNotice.setResult(5));
                    }
                } else {
                    exchanger.postNotice(mNotice, mNotice.mTimeout);
                }
            }
        }
    }

    protected int timerNotice(Notice notice) {
        int ret;
        ret = (notice == null) ? 3 : timerNotice(notice, 10000L);
        return ret;
    }

    /**
     * Returns 0 even when ttl is Long.MAX_VALUE and nothing is scheduled, and 3 for a null notice
     * or a negative ttl.
     */
    protected int timerNotice(Notice notice, long ttl) {
        int ret;

        if (notice != null && ttl >= 0) {
            // Long.MAX_VALUE means no timeout, so nothing is scheduled
            if (ttl != Long.MAX_VALUE) {
                mTimer.schedule(new NoticeTimerTask(new Notice(notice), this), ttl);
            }
            ret = 0;
        } else {
            ret = 3;
        }

        return ret;
    }

    /**
     * Posts a copy after delay milliseconds and stores ttl in its mTimeout, so a delayed request
     * registers its own reply timeout when it is posted. A delay of Long.MAX_VALUE is rejected
     * with 3.
     */
    public int timerNotice(Notice notice, long ttl, long delay) {
        int ret;

        if (notice != null && ttl >= 0 && delay >= 0 && delay != Long.MAX_VALUE) {
            // Long.MAX_VALUE means no timeout, so nothing is scheduled
            if (ttl != Long.MAX_VALUE) {
                mTimer.schedule(new NoticeTimerTask(new Notice(notice).setTimeout(ttl), this), delay);
            }
            ret = 0;
        } else {
            ret = 3;
        }

        return ret;
    }

    /**
     * Returns 0 when the matcher built from the notice was registered and is now removed, else 2.
     */
    public int endPairNotice(Notice notice) {
        int ret;

        ret = removeNoticeMatcher(notice) ? 0 : 2;

        return ret;
    }

    protected int prepareNotice(Notice notice){
        return prepareNotice(notice, 10000L);
    }
    
    /**
     * Only a request with a positive ttl is tracked; other notices return 1 and null returns 3.
     * For a request from module 1 to 2 with status 2, a matcher built from it and passed through
     * its feedbackStatus is registered. A new copy addressed 2 to 1 with status 3 is then timed
     * for ttl milliseconds.
     */
    protected int prepareNotice(Notice notice, long ttl) {
        int ret;

        if (notice == null) {
            ret = 3;
        } else if (notice.isRequests() && ttl > 0) {
            addNoticeMatcher(new NoticeMatcher(notice).feedbackStatus());

            ret = timerNotice(new Notice(notice).reverseModule().feedbackStatus(), ttl);
        } else {
            ret = 1;
        }

        return ret;
    }

    protected int postRunnable(Runnable runnable) {
        return NoticeManager.getInstance().postRunnable(runnable);
    }

    protected INoticeDisposer getParentDisposer() {
        return NoticeManager.getInstance().getDisposer(mModule);
    }

    /**
     * Succeeds only when the disposer NoticeManager holds for this module is a NoticeDispatcher;
     * otherwise returns false.
     */
    protected boolean addSelfDisposer() {
        boolean ret = false;

        INoticeDisposer disposer = getParentDisposer();
        if (disposer instanceof NoticeDispatcher) {
            ret = ((NoticeDispatcher) disposer).addDisposer(this);
        }

        return ret;
    }

    protected boolean popSelfDisposer() {
        boolean ret = false;

        INoticeDisposer disposer = getParentDisposer();
        if (disposer instanceof NoticeDispatcher) {
            ret = ((NoticeDispatcher) disposer).popDisposer(this);
        }

        return ret;
    }

    /**
     * Returns -1 for null, the group size after a successful add, or 0 when an equal notice is
     * already in the group; a missing group is created first.
     */
    protected int addWaitNotice(long stamp, Notice notice) {
        int ret = 0;
        if (notice == null) {
            return -1;
        }

        synchronized (mNoticeSets) {
            Set<Notice> noticesSet = mNoticeSets.get(stamp);
            if (noticesSet == null) {
                noticesSet = new HashSet<Notice>();
                mNoticeSets.put(stamp, noticesSet);
            }

            if (noticesSet.add(notice)) {
                ret = noticesSet.size();
            }
        }

        return ret;
    }

    /**
     * Keeps adding after a duplicate, but any duplicate makes the result 0. A group of 1 plus two
     * new notices returns 3; one new and one duplicate returns 0 with the new one kept.
     */
    protected int addWaitNotices(long stamp, Notice[] notices) {
        int ret = 0;
        boolean ok = true;

        if (notices == null) {
            return -1;
        }

        synchronized (mNoticeSets) {
            Set<Notice> noticesSet = mNoticeSets.get(stamp);
            if (noticesSet == null) {
                noticesSet = new HashSet<Notice>();
                mNoticeSets.put(stamp, noticesSet);
            }

            for (Notice notice : notices) {
                if (!noticesSet.add(notice)) {
                    ok = false;
                }
            }

            ret = noticesSet.size();
            if (!ok) {
                ret = 0;
            }
        }

        return ret;
    }

    /**
     * Removes the whole group, so a second call for the same stamp returns null.
     */
    protected Notice[] popWaitNotices(long stamp) {
        Notice[] notices = null;

        synchronized (mNoticeSets) {
            Set<Notice> noticesSet = mNoticeSets.remove(stamp);
            if (noticesSet != null) {
                notices = noticesSet.toArray(new Notice[noticesSet.size()]);
            }
        }

        return notices;
    }

}
