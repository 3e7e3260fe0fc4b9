/*
 * A ViewBase that adds two NoticeMatcher entries in its constructor, built from 75100 and 75320,
 * each paired with 2, before onCreate registers it.
 */
package com.branoro.ai.appliances.view;

import android.os.Handler;

import com.branoro.ai.appliances.common.IMessage;
import com.branoro.ai.appliances.common.NoticeMatcher;

/**
 * 从视图基类
 */
public class ViewSlave extends ViewBase implements IMessage {
    public ViewSlave(Handler handler) {
        super(handler);
        addNoticeMatcher(new NoticeMatcher(75100, 2));
        addNoticeMatcher(new NoticeMatcher(75320, 2));
    }
}
