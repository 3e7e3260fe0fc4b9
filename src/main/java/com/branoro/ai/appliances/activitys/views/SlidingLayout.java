/*
 * Horizontal drawer: the single LinearLayout child holds a menu view and a screen-wide
 * SlidingFrameLayout, and scrolling toward x 0 reveals the menu. On first measure it finds those
 * children and sizes the menu to the screen width minus menu_width. A changed layout scrolls back
 * to maxScrollX, which is the closed position. Opening and closing keep three flags in step:
 * menuShown here, the content frame's state and the SlidingRelativeLayout's menu flag. Scroll
 * changes then scale, fade and shift the menu and fade the content.
 */
package com.branoro.ai.appliances.activitys.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.ScreenUtils;
import com.nineoldandroids.view.ViewHelper;

//CHECKSTYLE:OFF
public class SlidingLayout extends HorizontalScrollView {


    private static final String TAG = "SlidingLayout";
    // 屏幕宽度
    private int screenWidth;

    // 抽屉中的菜单视图
    private ViewGroup menuView;

    // 整个内容界面
    private SlidingFrameLayout contentFrame;

    private SlidingRelativeLayout menuLayout;

    // 菜单右侧留出的宽度，在构造时读取
    private int menuWidth;
    /**
     * Recorded in dispatchTouchEvent, before any child can consume the down, so onTouchEvent can
     * tell which way the finger moved.
     */
    private int downX = 0, downY = 0;

    // 不扩展菜单视图时的scrollX 值， 由于是从左侧滑出的抽屉，所以这个值为菜单视图的宽度
    // 扩展右侧时 这个值为0
    private int maxScrollX;

    // 把菜单弹出的滚动距离除以2
    private int scrollThreshold;

    // 菜单显示的状态 打开 关闭
    private boolean menuShown;

    // 是否调用过onLayout
    private boolean laidOut;

    public SlidingLayout(Context context) {
        this(context, null, 0);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayout(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        screenWidth = ScreenUtils.getScreenWidth(context);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SlidingLayout);

        //菜单没有占满宽度 左侧留出50dp
        menuWidth = (int) a.getDimension(R.styleable.SlidingLayout_menu_width,
                50.0f);

        a.recycle();
    }

    /**
     * Assumes a fixed hierarchy: child 0 is a LinearLayout holding the menu at index 0 and a
     * SlidingFrameLayout at index 1, whose first child is a SlidingRelativeLayout; anything else
     * fails the casts. For example, a screen width of 1080 and a menu_width of 150 px give
     * maxScrollX 930, a threshold of 465 and a menu width of 930.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!laidOut) {
            // 在这里获取子视图
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            menuView = (ViewGroup) wrapper.getChildAt(0);
            contentFrame = (SlidingFrameLayout) wrapper.getChildAt(1);

            menuLayout = (SlidingRelativeLayout) contentFrame.getChildAt(0);
            contentFrame.setSlidingTouchListener(new SlidingMenuTouchListener(this));

            maxScrollX = screenWidth - menuWidth;
            scrollThreshold = maxScrollX / 2;

            menuView.getLayoutParams().width = maxScrollX;
            contentFrame.getLayoutParams().width = screenWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Resets to closed on every changed layout, including the first, and from then on laidOut
     * keeps onMeasure from repeating its setup.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            scrollTo(maxScrollX, 0);
            if (menuShown) {
                menuLayout.setIsMenuShow(false);
                contentFrame.setSlidingState(SlidingFrameLayout.STATE_CLOSED);
                menuShown = false;
            }
            laidOut = true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * While closed, moves reach the scroller only when the finger is right of where it went down,
     * so leftward drags are ignored; once open, all moves scroll.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean consumed = false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:

                if (!menuShown) { //如果未弹框
                    int x = (int) ev.getX() - downX;

                    if (x > 0) { //是往右边滑动
                        consumed = super.onTouchEvent(ev);
                    }
                } else {
                    consumed = super.onTouchEvent(ev);
                }

                break;

            // With maxScrollX 930 the threshold is 465: releasing at scrollX 500 closes the menu,
            // while releasing at 465 or less opens it.
            case MotionEvent.ACTION_UP:

                //松手时根据滚动距离是否超过scrollThreshold决定关闭或打开菜单
                if (getScrollX() > scrollThreshold) {
                    // 关闭
                    smoothScrollTo(maxScrollX, 0);
                    menuShown = false;
                    contentFrame.setSlidingState(SlidingFrameLayout.STATE_CLOSED);

                    menuLayout.setIsMenuShow(false);
                } else {
                    // 打开
                    smoothScrollTo(0, 0);
                    menuShown = true;
                    menuLayout.setIsMenuShow(true);
                    contentFrame.setSlidingState(SlidingFrameLayout.STATE_MENU_SHOWN);
                }

                // Consuming the up without calling the superclass skips HorizontalScrollView's own
                // fling handling, so only the snap scroll runs.
                consumed = true;
                break;
            default:

                consumed = super.onTouchEvent(ev);
                break;

        }
        return consumed;
    }

    /**
     * Does nothing when already open; the flags change at once even though the scroll still
     * animates.
     */
    public void showMenu() {
        if (!menuShown) {
            smoothScrollTo(0, 0);

            menuLayout.setIsMenuShow(true);
            contentFrame.setSlidingState(SlidingFrameLayout.STATE_MENU_SHOWN);

            menuShown = true;
        }
    }

    public void hideMenu() {
        if (menuShown) {
            smoothScrollTo(maxScrollX, 0);

            menuLayout.setIsMenuShow(false);
            contentFrame.setSlidingState(SlidingFrameLayout.STATE_CLOSED);

            menuShown = false;
        }
    }

    public void toggleMenu() {
        if (menuShown) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShown() {
        return menuShown;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // rate goes from 0 with the menu fully open to 1 when closed. At rate 0.5 the menu is
        // scaled to 0.85 with alpha 0.5 and shifted by 0.35 of maxScrollX, and the content alpha
        // is 1.1.
        final float rate = l * 1.0f / maxScrollX;

        float scale = 1 - 0.3f * rate;
        ViewHelper.setScaleX(menuView, scale);
        ViewHelper.setScaleY(menuView, scale);

        ViewHelper.setAlpha(menuView, 1 - rate * 1.0f);
        ViewHelper.setTranslationX(menuView, maxScrollX * rate * 0.7f);

        ViewHelper.setAlpha(contentFrame, (rate + 0.6f) * 1.0f);
    }

}
