/*
 * Content frame of the sliding drawer. While its state is STATE_MENU_SHOWN, it claims the
 * finger-up of any touch and reports it through SlidingTouchListener instead of letting children
 * handle it. SlidingLayout sets this state as it opens and closes the menu.
 */
package com.branoro.ai.appliances.activitys.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

//CHECKSTYLE:OFF
public class SlidingFrameLayout extends FrameLayout {

    public static final int STATE_CLOSED = 0;
    public static final int STATE_MENU_SHOWN = 1;

    private int slidingState = STATE_CLOSED;

    public SlidingFrameLayout(Context context) {
        super(context);
    }

    public SlidingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingFrameLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public SlidingFrameLayout(Context context, AttributeSet attrs, int defaultStyle, int defaultStyleRes) {
        super(context, attrs, defaultStyle, defaultStyleRes);
    }

    public void setSlidingState(int state) {
        this.slidingState = state;
    }


    // 判断是否要拦截时只有是菜单模式时才拦截，否则不拦截.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Starts as true so that, with the menu shown, the up is intercepted, children get a
        // cancel and the listener is told; every other case uses the default.
        boolean result = true;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:

                if (slidingState == STATE_MENU_SHOWN) {
                    if (slidingTouchListener != null) {
                        slidingTouchListener.onMenuTouch();
                    }
                } else {
                    result = super.onInterceptTouchEvent(ev);
                }

                break;
            default:
                result = super.onInterceptTouchEvent(ev);
                break;
        }
        return result;
    }



    /**
     * Called on a finger-up while the menu is shown; with no listener set, the up is still
     * intercepted.
     */
    public interface SlidingTouchListener {
        void onMenuTouch();
    }

    private SlidingTouchListener slidingTouchListener;

    public void setSlidingTouchListener(SlidingTouchListener slidingTouchListener) {
        this.slidingTouchListener = slidingTouchListener;
    }

}
