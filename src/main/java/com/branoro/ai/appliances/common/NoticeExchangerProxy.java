/*
 * Wraps an INoticeExchanger with a NoticeChecker of its own. Outgoing requests register their
 * expected reply before being handed on, and preDisposeNotice returns 0 only when an incoming
 * notice strictly matches such a registration. Without a delegate, both post methods return -1.
 */
package com.branoro.ai.appliances.common;

public class NoticeExchangerProxy implements IResult {

    public static final long TIMEOUT = 10000L;

    private NoticeChecker mNoticeChecker = new NoticeChecker();
    private INoticeExchanger mNoticeExchanger = null;

    public NoticeExchangerProxy(INoticeExchanger delegate) {
        mNoticeExchanger = delegate;
    }

    public String toString() {
        return new StringBuffer().append("NoticeExchangerProxy<").append("mCardName:").append(mNoticeChecker)
                .append(super.toString()).append(">").toString();
    }

    public int postNotice(Notice notice) {
        int ret;

        if (mNoticeExchanger == null) {
            ret = -1;
        } else {
            prepareNotice(notice, TIMEOUT);
            ret = mNoticeExchanger.postNotice(notice);
        }

        return ret;
    }

    public int postNotice(Notice notice, long ttl) {
        int ret;

        if (mNoticeExchanger == null) {
            ret = -1;
        } else {
            prepareNotice(notice, ttl);
            ret = mNoticeExchanger.postNotice(notice, ttl);
        }

        return ret;
    }

    public int preDisposeNotice(Notice notice) {
        int ret;

        ret = matchNoticeMatcher(notice, true) ? 0 : 2;

        return ret;
    }

    /**
     * Registers a copy of the request with its status bumped to the reply value, so the caller's
     * notice stays a request. Returns 0 when the copy is newly added, 1 when it is already present
     * or the notice is not a request with a positive ttl, and 3 for null.
     */
    protected int prepareNotice(Notice notice, long ttl) {
        int ret;

        if (notice == null) {
            ret = 3;
        } else if (notice.isRequests() && ttl > 0) {
            if (addNoticeMatcher(new Notice(notice).feedbackStatus())) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else {
            ret = 1;
        }

        return ret;
    }

    public boolean addNoticeMatcher(Notice notice) {
        return mNoticeChecker.addNoticeMatcher(notice);
    }

    protected boolean matchNoticeMatcher(Notice notice, boolean strict) {
        return mNoticeChecker.matchNoticeMatcher(notice, strict);
    }

}
