/*
 * Base handler that runs a notice through two stages. preDisposeNotice checks it against the
 * matchers in its own NoticeChecker, and only a match, giving 0, lets doDisposeNotice handle it.
 * Any other result is returned unchanged.
 */
package com.branoro.ai.appliances.common;

public abstract class NoticeDisposer implements INoticeDisposer {

    private NoticeChecker mNoticeChecker = new NoticeChecker();

    public String toString() {
        return new StringBuffer().append("NoticeDisposer<").append("mNoticeChecker:")
                .append(mNoticeChecker).append(super.toString()).append(">").toString();
    }

    public int disposeNotice(Notice notice) {
        int ret = preDisposeNotice(notice);
        if (ret == 0) {
            ret = doDisposeNotice(notice);
        }
        return ret;
    }

    /**
     * Hooks called by NoticeDispatcher when this disposer is added to or removed from its list.
     */
    protected void onEnable() {}
    protected void onDisable() {}

    protected int preDisposeNotice(Notice notice) {
        int ret = 2;

        // Matching is strict, so a matched one-shot registration is consumed here and does not
        // match a repeat of the same notice.
        ret = matchNoticeMatcher(notice, true) ? 0 : 2;

        return ret;
    }

    /**
     * By default every notice is left unhandled with 2; subclasses override this to act.
     */
    protected int doDisposeNotice(Notice notice) {
        return 2;
    }

    protected boolean addNoticeMatcher(Notice notice) {
        return mNoticeChecker.addNoticeMatcher(notice);
    }

    protected boolean addNoticeMatcher(NoticeMatcher matcher) {
        return mNoticeChecker.addNoticeMatcher(matcher);
    }

    protected boolean addNoticeMatcher(int id, int status) {
        return mNoticeChecker.addNoticeMatcher(new NoticeMatcher(id, status));
    }

    protected boolean removeNoticeMatcher(Notice notice) {
        return mNoticeChecker.removeNoticeMatcher(notice);
    }

    protected boolean removeNoticeMatcher(NoticeMatcher matcher) {
        return mNoticeChecker.removeNoticeMatcher(matcher);
    }

    protected boolean matchNoticeMatcher(Notice notice, boolean strict) {
        return mNoticeChecker.matchNoticeMatcher(notice, strict);
    }

    protected boolean isRequesting() {
        return mNoticeChecker.isRequesting();
    }
}
