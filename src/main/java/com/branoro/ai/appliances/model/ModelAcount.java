/*
 * Account model registered for notices 73130, 73131 and 73132. Synchronous handling goes straight
 * to the superclass, and the async hook returns 2 for every notice without acting on it.
 */
package com.branoro.ai.appliances.model;

import com.branoro.ai.appliances.common.INoticeAsyncDisposer;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;

public class ModelAcount extends ModelDatabase implements INoticeAsyncDisposer {

    public ModelAcount() {
        addNoticeMatcher(new NoticeMatcher(73130, 2));
        addNoticeMatcher(new NoticeMatcher(73131, 2));
        addNoticeMatcher(new NoticeMatcher(73132, 2));
    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        int ret = 2;
        int noticeID = notice.mId;

        // Overwrites the 2 set above, so the superclass decides the result.
        ret = super.doDisposeNotice(notice);

        return ret;
    }

    @Override
    public int asyncDisposeNotice(Notice notice) {
        int ret = 2;
        int noticeID = notice.mId;

        return ret;
    }

}
