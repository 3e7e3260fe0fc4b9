/*
 * Caches notices in a synchronized vector so later notices or matchers can find them again,
 * through three kinds of lookup: pop takes out single-use matches but leaves multi ones cached,
 * remove takes out every match, and get only reads. Each lookup goes through matchNotice, so
 * subclasses can change what counts as a match. Every access holds the vector's own monitor, the
 * same lock Vector uses inside its methods, so a scan and the removal after it happen as one step.
 * prePairNotice uses the inherited matcher and timer calls to arrange a feedback for a request
 * notice after a delay.
 */
package com.branoro.ai.appliances.common;

import com.branoro.ai.appliances.utility.HelperLog;

import java.util.Vector;

/**
 * 外部通知容器
 * 缓存对外通知，匹配返回通知
 */

public abstract class NoticeExternaler extends NoticeExchanger {
    /** log tag */
    private static final String TAG = "NoticeExternaler";
    /** notice container */
    private Vector<Notice> mNotices;

    // 构造函数
    public NoticeExternaler(int module) {
        super(module);
        mNotices = new Vector<>();
    }

    @Override
    public String toString() {
        StringBuffer formatter = new StringBuffer();
        formatter.append("NoticeExternaler").append("<").append(",mNotices:").append(mNotices);
        return formatter.append(super.toString()).append(">").toString();
    }

    /**
     * cache notice as matcher
     * @param notice matcher as notice
     * @return add result
     */
    protected boolean cacheNotice(Notice notice) {
        synchronized (mNotices) {
            // Vector.add always returns true, so callers get true for every notice passed in.
            return mNotices.add(notice);
        }
    }

    /**
     * cache notices as matchers
     * @param notices matchers as notices
     * @return add result
     */
    protected boolean cacheNotices(Notice[] notices) {
        synchronized (mNotices) {
            // Only the result of the last add is returned; a null or empty array caches nothing
            // and returns false.
            boolean ret = false;
            if (notices != null && notices.length > 0) {
                for (Notice notice : notices) {
                    ret = mNotices.add(notice);
                }
            }

            return ret;
        }
    }

    /**
     * pop notice match matcher as notice
     * @param object matcher as notice
     * @return notice cached ok
     */
    protected Notice popNotice(Object object) {
        // A null matcher returns null at once, without logging a miss.
        if (object != null) {
            synchronized (mNotices) {
                Notice noticeRet = null;
                // The first match in insertion order wins and the scan stops there.
                for (Notice notice : mNotices) {
                    if (matchNotice(notice, object)) {
                        noticeRet = notice;
                        break;
                    }
                }

                if (noticeRet != null) {
                    // Multi notices stay cached so later matchers can find them again; other
                    // matches are consumed here.
                    if (!noticeRet.isMulti()) {
                        mNotices.remove(noticeRet);
                    }
                } else {
                    // A miss is logged together with the whole cache content.
                    HelperLog.log(TAG, "popNotice", 1, "mis dataMessage:" + object + ",mNotices:" + mNotices);
                }

                return noticeRet;
            }
        } else {
            return null;
        }
    }

    /**
     * pop notices match matcher as notices
     * @param object matcher as notices
     * @return notice cached ok
     */
    protected Notice[] popNotices(Object object) {
        if (object == null) {
            return null;
        }

        synchronized (mNotices) {
            // Matches go into a separate vector first because removing from mNotices inside this
            // for-each would throw ConcurrentModificationException.
            Vector<Notice> notices = new Vector<>();

            for (Notice notice : mNotices) {
                if (matchNotice(notice, object)) {
                    notices.add(notice);
                }
            }

            // Returns null, not an empty array, when nothing matched.
            Notice[] noticesAry = null;
            if (notices.size() > 0) {
                noticesAry = new Notice[notices.size()];

                for (int i = 0; i < noticesAry.length; i ++) {
                    Notice notice = notices.get(i);
                    // Only non-multi matches leave the cache, but every match is returned; e.g.
                    // cache [A multi, B single] with both matching returns [A, B] and leaves [A].
                    if (!notice.isMulti()) {
                        mNotices.remove(notice);
                    }

                    noticesAry[i] = notice;
                }
            } else {
                HelperLog.log(TAG, "popNotice", 1, "mis dataMessage:" + object + ",mNotices:" + mNotices);
            }

            return noticesAry;
        }
    }

    /**
     * remove notice match matcher as notice
     * @param object matcher as notice
     * @return notice cached ok
     */
    protected Notice removeNotice(Object object) {
        if (object != null) {
            synchronized (mNotices) {
                Notice noticeRet = null;
                for (Notice notice : mNotices) {
                    if (matchNotice(notice, object)) {
                        noticeRet = notice;
                        break;
                    }
                }

                if (noticeRet != null) {
                    // Unlike popNotice, the match is removed even when it is multi.
                    mNotices.remove(noticeRet);
                } else {
                    HelperLog.log(TAG, "removeNotice", 1, "mis dataMessage:" + object + ",mNotices:" + mNotices);
                }

                return noticeRet;
            }
        } else {
            return null;
        }
    }

    /**
     * remove notices match matcher as notices
     * @param object matcher as notices
     * @return notice cached ok
     */
    protected Notice[] removeNotices(Object object) {
        if (object == null) {
            return null;
        }

        synchronized (mNotices) {
            Vector<Notice> notices = new Vector<>();

            for (Notice notice : mNotices) {
                if (matchNotice(notice, object)) {
                    notices.add(notice);
                }
            }

            Notice[] noticesAry = null;
            if (notices.size() > 0) {
                noticesAry = new Notice[notices.size()];

                for (int i = 0; i < noticesAry.length; i ++) {
                    Notice notice = notices.get(i);
                    // Every match is removed regardless of isMulti.
                    mNotices.remove(notice);

                    noticesAry[i] = notice;
                }
            } else {
                HelperLog.log(TAG, "popNotice", 1, "mis dataMessage:" + object + ",mNotices:" + mNotices);
            }

            return noticesAry;
        }
    }

    /**
     * 判断通知是否匹配
     * @param notice 匹配原
     * @param object 匹配数据
     * @return 是否匹配
     */
    protected boolean matchNotice(Notice notice, Object object) {
        // With a Notice argument the cached notice's own match decides; with a NoticeMatcher the
        // argument's match decides, so its zero fields act as wildcards against the cached notice.
        // Any other type never matches.
        if (object instanceof Notice) {
            return notice.match(object);
        } else if (object instanceof NoticeMatcher){
            return ((NoticeMatcher) object).match(notice);
        } else {
            return false;
        }
    }

    /**
     * get notice match matcher as notice
     * @param object matcher as notice
     * @return notice cached ok
     */
    protected Notice getNotice(Object object) {
        if (object != null) {
            synchronized (mNotices) {
                Notice noticeRet = null;
                for (Notice notice : mNotices) {
                    if (matchNotice(notice, object)) {
                        noticeRet = notice;
                        break;
                    }
                }

                // getNotice never removes from the cache, so the same notice can be read any
                // number of times.
                if (noticeRet == null) {
                    HelperLog.log(TAG, "popNotice", 1, "mis dataMessage:" + object + ",mNotices:" + mNotices);
                }

                return noticeRet;
            }
        } else {
            return null;
        }
    }

    /**
     * get notices match matcher as notices
     * @param object matcher as notices
     * @return notice cached ok
     */
    protected Notice[] getNotices(Object object) {
        if (object == null) {
            return null;
        }

        synchronized (mNotices) {
            Vector<Notice> notices = new Vector<>();

            for (Notice notice : mNotices) {
                if (matchNotice(notice, object)) {
                    notices.add(notice);
                }
            }

            Notice[] noticesAry = null;
            // Matches are copied out without touching the cache.
            if (notices.size() > 0) {
                noticesAry = new Notice[notices.size()];

                for (int i = 0; i < noticesAry.length; i ++) {
                    Notice notice = notices.get(i);
                    noticesAry[i] = notice;
                }
            } else {
                HelperLog.log(TAG, "popNotice", 1, "mis dataMessage:" + object + ",mNotices:" + mNotices);
            }

            return noticesAry;
        }
    }

    protected int prePairNotice(Notice notice) {
        // The default delay is 10 * 1000, i.e. 10000, handed to the delay overload.
        return prePairNotice(notice, 10 * 1000);
    }

    protected int prePairNotice(Notice notice, long delay) {
        // Returns 3 for a null notice, 1 when no pairing is needed, otherwise whatever timerNotice
        // returns.
        if (notice == null) {
            // fail
            return 3;
        }

        // A response notice (odd status) needs no pairing.
        if (!notice.isRequests()) {
            // no need
            return 1;
        }

        if (delay <= 0) {
            // no need
            return 1;
        }

        // Registers a matcher for this request's feedback status, then schedules a feedback copy
        // whose source is the original target; e.g. a request with status 4 registers a matcher
        // for status 5.
        addNoticeMatcher(new NoticeMatcher(notice).feedbackStatus());
        return timerNotice(new Notice(notice).setSource(notice.mTarget).feedbackStatus(), delay);
    }
}
