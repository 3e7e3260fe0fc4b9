package com.branoro.ai.appliances.activity.pad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branoro.ai.appliances.activity.ActivityMaster;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.view.ViewBase;

/**
 * Base of the pad main screen. A reply notice (status 3) goes first to handleResponseNotice, then,
 * if that passes it on (2), every notice goes to handleNotice; messages go to processMessage, and
 * messages sent to uiHandler to processUiMessage. The view made by createView, on the notice
 * handler viewContext, is also the exchanger the appliance cards post through (cardHandler).
 */
public abstract class ActivityPadMaster extends ActivityMaster {

    protected final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            processUiMessage(msg);
        }
    };

    protected Handler viewContext;

    protected ViewBase cardHandler;

    protected ViewBase createView() {
        return new ViewBase(viewContext);
    }

    @Override
    protected ViewBase newViewBase() {
        viewContext = mHandler;
        cardHandler = createView();
        return cardHandler;
    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        int ret = notice.mStatus == 3 ? handleResponseNotice(notice) : 2;
        return ret == 2 ? handleNotice(notice) : ret;
    }

    protected int handleNotice(Notice notice) {
        return super.doDisposeNotice(notice);
    }

    protected int handleResponseNotice(Notice notice) {
        return 2;
    }

    @Override
    protected int doHandleMessage(Message msg) {
        int ret = processMessage(msg);
        return ret == 2 ? super.doHandleMessage(msg) : ret;
    }

    protected int processMessage(Message msg) {
        return 2;
    }

    protected int processUiMessage(Message msg) {
        return 2;
    }
}
