/*
 * Holds the NoticeMatcher entries a disposer is waiting for, and every access locks on the set
 * itself. Incoming notices are tested by matchNoticeMatcher, which in strict mode consumes
 * one-shot entries. A match built with a zero timestamp never removes anything, so such entries
 * act as standing registrations. isRequesting reports whether any stamped request entry is still
 * pending.
 */
package com.branoro.ai.appliances.common;

import com.branoro.ai.appliances.utility.HelperLog;

import java.util.HashSet;

public class NoticeChecker implements IResult {

    private final static String TAG = "NoticeChecker";

    private final HashSet<NoticeMatcher> mNoticeMatchers = new HashSet<NoticeMatcher>();

    public String toString() {
        return new StringBuffer().append("NoticeChecker<").append("mNoticeMatchers:").append(mNoticeMatchers)
                .append(super.toString()).append(">").toString();
    }

    /**
     * Returns false when an equal matcher is already registered, leaving the set unchanged.
     */
    public boolean addNoticeMatcher(NoticeMatcher matcher) {
        synchronized (mNoticeMatchers) {
            return mNoticeMatchers.add(matcher);
        }
    }

    public boolean addNoticeMatcher(Notice notice) {
        synchronized (mNoticeMatchers) {
            return mNoticeMatchers.add(new NoticeMatcher(notice));
        }
    }

    /**
     * Returns true when the notice has a matching entry, and false at once on an empty set. When a
     * strict removal is made, the outcome of that removal becomes the result.
     */
    public boolean matchNoticeMatcher(Notice notice, boolean strict) {
        boolean ret = false;

        synchronized (mNoticeMatchers) {
            if (mNoticeMatchers.size() != 0) {
                NoticeMatcher matcher = new NoticeMatcher(notice);
                if (!mNoticeMatchers.contains(matcher)) {
                    // fall back to a matcher that ignores the timestamp
                    matcher = new NoticeMatcher(matcher.mId, matcher.mStatus, 0L);
                    if (!mNoticeMatchers.contains(matcher)) {
                        return ret;
                    }
                }
                ret = true;
                // Removal needs a nonzero timestamp. A plain entry goes on any strict match. A
                // multi entry goes only when the notice's result is 5 or 9, so it stays registered
                // across notices with other results.
                if (strict) {
                    if (!matcher.isMulti()) {
                        if (matcher.mTimestamp != 0L) {
                            HelperLog.log(TAG, "matchNoticeMatcher", "remove, notice:", notice);
                            ret = mNoticeMatchers.remove(matcher);
                        }
                    } else if ((notice.mResult == 5 || notice.mResult == 9)
                            && matcher.mTimestamp != 0L) {
                        HelperLog.log(TAG, "matchNoticeMatcher", "remove Multi notice:", notice);
                        ret = mNoticeMatchers.remove(matcher);
                    }
                }
            }
        }

        return ret;
    }

    public boolean removeNoticeMatcher(Notice notice) {
        return removeNoticeMatcher(new NoticeMatcher(notice));
    }

    public boolean removeNoticeMatcher(NoticeMatcher matcher) {
        synchronized (mNoticeMatchers) {
            return mNoticeMatchers.remove(matcher);
        }
    }

    /**
     * True only for an entry whose status is a positive even value and whose timestamp is nonzero.
     */
    protected boolean isRequesting() {
        boolean ret = false;

        synchronized (mNoticeMatchers) {
            for (NoticeMatcher matcher : mNoticeMatchers) {
                if (matcher.isRequests() && matcher.mTimestamp != 0L) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
}
