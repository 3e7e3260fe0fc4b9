package com.branoro.ai.appliances.remote;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeExternaler;
import com.branoro.ai.appliances.data.DataHttp;
import com.branoro.ai.appliances.datas.DataHttpPlugin;

/**
 * Base of the remote (module 4) side of cloud requests: it takes the notice ids it registers,
 * keeps each request notice until the answer of its DataHttp comes back, and pairs the answer
 * with the request so a late answer after the timeout is dropped.
 */
public abstract class RemoteHttpRequest extends NoticeExternaler {

    public RemoteHttpRequest() {
        super(4);
    }

    /** Takes the notices of this id and status. */
    protected boolean registerNotice(int id, int status) {
        return addNoticeMatcher(id, status);
    }

    /** Whether the answer still pairs with its request (consumes the pairing when strict). */
    protected boolean checkResponse(Notice notice, boolean strict) {
        return matchNoticeMatcher(notice, strict);
    }

    /** Posts notice after delay ms, with ttl as its timeout. */
    protected int scheduleNotice(Notice notice, long ttl, long delay) {
        return timerNotice(notice, ttl, delay);
    }

    /** The cached request notice that carries dataHttp. */
    protected Notice popNotice(DataHttp dataHttp) {
        return popNotice((Object) dataHttp);
    }

    @Override
    protected boolean matchNotice(Notice notice, Object object) {
        if (object instanceof DataHttp) {
            return notice.mData == object
                    || (notice.mData instanceof DataHttpPlugin && ((DataHttpPlugin) notice.mData).mDataHttp == object);
        }
        return super.matchNotice(notice, object);
    }
}
