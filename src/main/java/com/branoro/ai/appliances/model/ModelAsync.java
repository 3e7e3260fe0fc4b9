/*
 * Shared base of the async models. Every enabled instance holds one reference to a single
 * NoticeRunner, which is kept in static fields. The first onEnable creates and starts the runner,
 * and the onDisable that brings the count to zero calls over and drops it. postNotice gives -1
 * whenever no runner exists.
 */
package com.branoro.ai.appliances.model;

import com.branoro.ai.appliances.common.INoticeAsyncDisposer;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeRunner;

@SuppressWarnings({"NullableProblems", "unused"})
public abstract class ModelAsync extends ModelBase implements INoticeAsyncDisposer {

    private static int sReference = 0;
    private static NoticeRunner sNoticeRunner = null;


    @Override
    protected void onEnable() {
        sReference++;

        if (null == sNoticeRunner) {
            sNoticeRunner = new NoticeRunner();
            sNoticeRunner.start();
        }
    }

    @Override
    protected void onDisable() {
        sReference--;

        // With two models enabled the count is 2; one disable leaves 1 and the runner keeps
        // running, and the second stops it.
        if (0 == sReference) {
            sNoticeRunner.over();
            sNoticeRunner = null;
        }
    }

    protected int postNotice(Notice notice, INoticeAsyncDisposer asyncDisposer) {
        // The runner later calls asyncDisposer.asyncDisposeNotice with this notice.
        return (null != sNoticeRunner)?
                sNoticeRunner.postNotice(notice, asyncDisposer):-1;
    }

}
