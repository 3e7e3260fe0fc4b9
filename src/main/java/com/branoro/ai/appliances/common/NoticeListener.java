/*
 * Decides how an incoming notice is answered by looking it up in three registered sets, inform,
 * listen and ignore, checked in that order so the first set with a match wins. Listen notices are
 * parked in the shared NoticeExternaler cache; an inform notice later pops every cached match and
 * posts a reply for each; an ignore notice drops a cached match and answers both sides at once.
 * Anything unregistered is answered with result 3.
 */
package com.branoro.ai.appliances.common;

import com.branoro.ai.appliances.utility.HelperLog;

import java.util.Collection;
import java.util.HashSet;

/**
 * NoticeListener
 */

public class NoticeListener implements IResult, INotice {

    /** log tag */
    private static final String TAG = "NoticeListener";

    /** Inform notices */
    private HashSet<Notice> mInformNotices;
    /** cache notices */
    private HashSet<Notice> mListenNotices;
    /** invalid notices */
    private HashSet<Notice> mIgnoreNotices;
    /** external cache ref */
    private NoticeExternaler mNoticeExternaler;

    /**
     * The externaler is both the cache for listen notices and the channel every reply is posted
     * through.
     */
    public NoticeListener(NoticeExternaler noticeExternaler) {
        mInformNotices = new HashSet<>();
        mListenNotices = new HashSet<>();
        mIgnoreNotices = new HashSet<>();

        mNoticeExternaler = noticeExternaler;
    }

    @Override
    public String toString() {
        StringBuffer formatter = new StringBuffer();
        formatter.append("NoticeListener").append("<");
        formatter.append("mListenNotices:").append(mListenNotices);
        return formatter.append(super.toString()).append(">").toString();
    }

    /**
     * 添加自动通知
     * @param notice 被通知内容
     * @return 添加结果
     */
    public boolean inform(Notice notice) {
        // Returns false when the set already holds an equal notice, as decided by Notice's equals
        // and hashCode.
        return mInformNotices.add(notice);
    }

    /**
     * 添加监听通知
     * @param notice 缓存被监听内容，返回时根据缓存内容，决策通过或者拒绝
     * @return 添加结果
     */
    public boolean listen(Notice notice) {
        return mListenNotices.add(notice);
    }

    /**
     * 添加监听通知
     * @param notice 直接响应被监听内容
     * @return 添加结果
     */
    public boolean ignore(Notice notice) {
        return mIgnoreNotices.add(notice);
    }

    /**
     * 通知处理方式，Inform|Cache|Ignore
     * @param notice 通知
     * @return 通知处理结果
     */
    public int disposeNotice(Notice notice) {
        if (contains(mInformNotices, notice)) {
            Notice[] notices = mNoticeExternaler.popNotices(notice);
            HelperLog.log(TAG, "disposeNotice", "CONNECTIVITY Inform notices :" + notices);
            if (notices != null) {
                for (Notice noticeCache : notices) {
                    // Each reply is a reversed feedback copy of the cached notice with result 0,
                    // carrying the type and data of the inform notice that released it.
                    Notice noticeRes = new Notice(noticeCache).reverseModule().feedbackStatus().setResult(0).setType(notice.mType).setData(notice.mData);
                    HelperLog.log(TAG, "disposeNotice", " INFORM noticeRes:" + noticeRes);

                    mNoticeExternaler.postNotice(noticeRes);
                }
            } else {
                HelperLog.log(TAG, "disposeNotice", "Inform popNotice ng notice:" + notice);
            }
            // Returns 0 even when no cached notice matched.
            return 0;
        } else if (contains(mListenNotices, notice)) {
            // cache notice
            mNoticeExternaler.cacheNotice(notice);
            HelperLog.log(TAG, "disposeNotice", "Listen cache Notice :" + notice);
            return 0;
        } else if (contains(mIgnoreNotices, notice)) {
            // remove notice
            Notice noticeCache = mNoticeExternaler.removeNotice(new Notice(notice.mTimestamp));
            // 0 when a cached notice was found and 2 when not; the same value goes into the reply
            // to the ignore notice below.
            int result = (noticeCache != null) ? 0 : 2;

            if (noticeCache != null) {
                // disposed
                mNoticeExternaler.postNotice(noticeCache.feedbackStatus().reverseModule().setResult(9));
                HelperLog.log(TAG, "disposeNotice", "IGNORE ok noticeCache :" + result + noticeCache);
            } else {
                HelperLog.log(TAG, "disposeNotice", "IGNORE mis notice :" + result + notice);
            }

            // ignore notice
            mNoticeExternaler.postNotice(new Notice(notice).feedbackStatus().reverseModule().setResult(result));

            return 0;
        } else {
            // mis notice
            mNoticeExternaler.postNotice(new Notice(notice).feedbackStatus().reverseModule().setResult(3));
            // Only unregistered notices return 1.
            return 1;
        }
    }

    /**
     * Membership is tested by the incoming notice's match against each registered one, not by the
     * set's hash lookup, so a hit depends on Notice.match rather than equals.
     */
    private boolean contains(Collection<Notice> notices, Notice notice) {
        for (Notice n : notices) {
            if (notice.match(n)) {
                return true;
            }
        }
        return false;
    }
}
