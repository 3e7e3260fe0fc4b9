/*
 * A ViewBase that adds one NoticeMatcher, built from 75102 and 2, in its constructor, so matching
 * is set up before onCreate registers it.
 */
package com.branoro.ai.appliances.view;

import android.os.Handler;

import com.branoro.ai.appliances.common.IMessage;
import com.branoro.ai.appliances.common.NoticeMatcher;

/**
 * 主视图基类
 */
public class ViewMaster extends ViewBase implements IMessage {
    public ViewMaster(Handler handler) {
        super(handler);
        addNoticeMatcher(new NoticeMatcher(75102, 2));
    }
}
