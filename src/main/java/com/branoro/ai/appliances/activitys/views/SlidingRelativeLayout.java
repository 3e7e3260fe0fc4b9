/*
 * While its menu flag is set, intercepts move events so its children cannot act on drags.
 * SlidingLayout sets the flag whenever the drawer opens or closes, and other actions use
 * RelativeLayout's default interception.
 */
package com.branoro.ai.appliances.activitys.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

//CHECKSTYLE:OFF
public class SlidingRelativeLayout extends RelativeLayout {

    private boolean menuShown = false;

    public SlidingRelativeLayout(Context context) {
        super(context);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
    }

    public void setIsMenuShow(boolean bool) {
        menuShown = bool;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean out = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the gesture from the children, which receive a cancel.
                if (menuShown) out = true;
                else  out = super.onInterceptTouchEvent(ev);
                break;
            default:
                out = super.onInterceptTouchEvent(ev);
                break;
        }
        return out;
    }
}
