package com.branoro.ai.appliances.remote;

import com.branoro.ai.appliances.common.INoticeAsyncDisposer;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeExternaler;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.common.NoticeRunner;

/**
 * Base of the remote (module 4) parts that talk to appliances: requests they take are handed to
 * getHeaderType on their own runner thread (so a blocking send does not hold the notice loop),
 * and each request waits in the cache, paired with a timeout, until its reply comes back.
 */
public abstract class RemoteAsync extends NoticeExternaler implements INoticeAsyncDisposer {

    private static int sReference = 0;
    private static NoticeRunner sNoticeRunner = null;

    public RemoteAsync() {
        super(4);
    }

    @Override
    protected void onEnable() {
        synchronized (RemoteAsync.class) {
            sReference++;
            if (sNoticeRunner == null) {
                sNoticeRunner = new NoticeRunner();
                sNoticeRunner.start();
            }
        }
        startListening();
    }

    @Override
    protected void onDisable() {
        stopListening();
        synchronized (RemoteAsync.class) {
            sReference--;
            if (sReference == 0 && sNoticeRunner != null) {
                sNoticeRunner.over();
                sNoticeRunner = null;
            }
        }
    }

    /** Asks for what this part listens to (e.g. connectivity); nothing by default. */
    protected void startListening() {
    }

    protected void stopListening() {
    }

    /** Handles a request off the notice loop; 2 when it is not this part's. */
    public int getHeaderType(Notice notice) {
        return 2;
    }

    @Override
    public int asyncDisposeNotice(Notice notice) {
        return getHeaderType(notice);
    }

    /** Hands notice to disposer's getHeaderType on the runner thread. */
    protected int disposeAsync(Notice notice, INoticeAsyncDisposer disposer) {
        synchronized (RemoteAsync.class) {
            return sNoticeRunner != null ? sNoticeRunner.postNotice(notice, disposer) : disposer.asyncDisposeNotice(notice);
        }
    }

    /** Takes the notices of this id and status. */
    protected boolean addMatcher(NoticeMatcher matcher) {
        return addNoticeMatcher(matcher);
    }

    /** Keeps a request until its reply, answering it with result 5 after ttl ms. */
    protected boolean cacheNotice(Notice notice, long ttl) {
        boolean ret = cacheNotice(notice);
        prePairNotice(notice, ttl);
        return ret;
    }

    /** Whether a reply still pairs with its request (consumes the pairing when strict). */
    protected boolean checkNotice(Notice notice, boolean strict) {
        return matchNoticeMatcher(notice, strict);
    }

    /** Ends the pairing of a request: 0 when it was waiting, 2 when not. */
    protected int cancelNotice(Notice notice) {
        return endPairNotice(notice);
    }

    /** The cached request a reply (a message, or a notice) belongs to, left in the cache. */
    protected Notice findNotice(Object object) {
        return getNotice(object);
    }

    protected Notice takeNotice(Object object) {
        return removeNotice(object);
    }

    /** Posts a request to another part, waiting ttl ms for its answer. */
    protected int requestNotice(Notice notice, long ttl) {
        return postNotice(notice, ttl);
    }

    /** Posts notice after delay ms, with ttl as its timeout. */
    protected int scheduleNotice(Notice notice, long ttl, long delay) {
        return timerNotice(notice, ttl, delay);
    }
}
