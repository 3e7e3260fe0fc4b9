/*
 * Lets the user reorder this layout's children by long-pressing one and dragging it.
 * onInterceptTouchEvent records which child was pressed and posts a long-press runnable. When that
 * runnable fires, the child is hidden, snapshotted into a bitmap, and shown as a translucent
 * ImageView added through the WindowManager. Later moves reach onTouchEvent, which repositions
 * that floating image, auto-scrolls the attached ScrollView near the top or bottom bound, and
 * swaps children as the finger crosses them, reporting swaps to the listener. The SlidingLayout
 * and ScrollView must be set before touches arrive, and the context must be an Activity.
 */
package com.branoro.ai.appliances.activitys.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.HelperLog;

import java.lang.reflect.Field;

//CHECKSTYLE:OFF
public class DraggableLinearLayout extends LinearLayout {


    private static final String TAG = "DraggableLinearLayout";

    // The normal offset in pixels between the top of the dragged item
    // and the finger position. It will be further adjusted according to
    // where exactly the item was originally touched by user.

    private int offsetY; //从item上面开始计算的y坐标

    /**
     * Touch-down coordinates in this layout's local space, set on ACTION_DOWN and later passed to
     * startDrag as the drag origin.
     */
    int downY;
    int downX;
    /**
     * Difference between screen (raw) and local coordinates at touch-down, used by startDrag to
     * convert local positions into window coordinates for the floating image.
     */
    private int rawOffsetY; //y偏移量
    private int rawOffsetX;
    /**
     * Child index the dragged view currently occupies; checkSwap updates it after each swap so the
     * next comparison uses the new slot.
     */
    private int dragPosition;
    private int statusBarHeight; //状态栏高度，通过getStatusBarHeight()计算

    View dragView = null; //被拖动的view

    private int offsetX; //x偏移量

    private SlidingLayout slidingLayout; //外层的抽屉

    /**
     * Created lazily and reused by pointToPosition so no Rect is allocated per call.
     */
    private Rect hitRect;

    private OnChangeListener onChangeListener; //被拖动的view发生交换的通知

    private Context context;

    Vibrator vibrator; //长按时的震动

    //以下是一个拖动办到Window实现的view效果
    private WindowManager windowManager;
    /**
     * Window parameters of the floating drag image, built in startDrag and mutated in onDrag, so
     * onDrag relies on startDrag having run.
     */
    WindowManager.LayoutParams layoutParams;
    /**
     * Recomputed in startDrag from the title bar height plus the email tips height when that view
     * is not GONE; onDrag clamps the image's y to it.
     */
    int topBound; //默认图上面都有的一个标题栏高度
    ImageView dragImageView; //上下移动的拖动外表，只是一张图片
    //end

    boolean dragEnabled = true; //是否允许拖动
    /**
     * Runs the long-press and auto-scroll runnables; both are removed on up or cancel and on
     * detach.
     */
    Handler handler = new Handler();

    /**
     * Milliseconds a press must be held before it becomes a drag.
     */
    private static final long LONG_PRESS_DELAY = 1000;
    private Runnable longPressRunnable = new DraggableLinearLayout.LongPressRunnable2();

    ScrollView scrollView;
    /**
     * Pixels scrolled per auto-scroll tick; scrollDistanceY holds it signed, negative to scroll up
     * and positive to scroll down.
     */
    private static final int SCROLL_DISTANCE = 10;
    private int scrollDistanceY = SCROLL_DISTANCE;
    Runnable autoScrollRunnable = new DraggableLinearLayout.AutoScrollRunnable2();

    //用来检测当前状态是否处于拖动中的，当拖动返回true，则后续子控件可以屏蔽掉事件了，防止被滚动等
    boolean dragging = false;

    public DraggableLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public DraggableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DraggableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * getStatusBarHeight casts the context to Activity, so the view has to be created with an
     * Activity context.
     */
    private void init(Context context) {
        vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Service.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight(context);
        this.context = context;
    }

    /**
     * Cancels pending runnables and removes the floating image so no overlay window outlives this
     * layout, and restores the hidden child if a drag was in progress.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(longPressRunnable);
        handler.removeCallbacks(autoScrollRunnable);
        if (dragging && dragView != null) {
            dragView.setVisibility(View.VISIBLE);
        }
        removeDragImage();
        dragging = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * The top of the visible display frame equals the status bar height once the window is laid
     * out, but it is 0 before that. The fallback then reads the platform's internal
     * status_bar_height dimen by reflection. If reflection throws, the result stays 0.
     */
    private int getStatusBarHeight(Context context) {

        Rect frame = new Rect();
        ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());

                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return statusBarHeight;
    }

    /**
     * Scrolls the ScrollView by scrollDistanceY on each tick, and the reposting loop only ends
     * when a handler.removeCallbacks removes it.
     */
    private class AutoScrollRunnable2 implements Runnable {
        @Override
        public void run() {


            if (scrollView != null) {
                scrollView.smoothScrollBy(0, scrollDistanceY);

                // Reposts itself every 25 ms until onDrag or onTouchEvent removes it.
                handler.postDelayed(autoScrollRunnable, 25);
            }
        }
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setSlidingLayout(SlidingLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    /**
     * Returns the index of the visible child whose hit rect contains (x, y) in this layout's
     * coordinates, or -1 if none does. It scans from the last child down, so where children
     * overlap, the one drawn on top wins.
     */
    public int pointToPosition(int x, int y) {

        if (hitRect == null) {
            hitRect = new Rect();
        }

        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Adds the snapshot as a non-focusable, non-touchable overlay so touches keep reaching this
     * layout. Local (x, y) is converted to window space: a down at local y 120 in a child whose
     * top is 100 (offsetY 20), with raw y 420 (rawOffsetY 300) and a 50 px status bar, gives y =
     * 120 - 20 + 300 - 50 = 350. That lines the image's top up with the child's top on screen.
     */
    protected void startDrag(Bitmap bm, int x, int y) {

        int baseActivityDetailViewHeightId = R.id.title_bar;
        View titleBaseView = ((Activity)context).findViewById(baseActivityDetailViewHeightId);
        topBound = titleBaseView.getHeight();

        //ui的id contant
        int emailViewId = R.id.email_bind_tips;
        View emailTipView = ((Activity)context).findViewById(emailViewId);
        if (emailTipView.getVisibility() != View.GONE) {
            topBound += emailTipView.getHeight();
        }

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = x - offsetX + rawOffsetX;
        layoutParams.y = y - offsetY + rawOffsetY - statusBarHeight; //这里是重点，通过控制y，可以实现拖动，
                                                                    // 当然需要在触摸的move事件也需要做y控制
        layoutParams.alpha = 0.55f;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        dragImageView = new ImageView(getContext()); //这里提供了一个拖动样式，只是截取了被拖动item的界面，然后赋值给这个控件
        dragImageView.setImageBitmap(bm);

        windowManager.addView(dragImageView, layoutParams);

    }

    /**
     * Sets dragging first so onInterceptTouchEvent starts claiming the gesture. It snapshots the
     * child before making it INVISIBLE, which keeps its slot in the layout empty while the
     * floating copy follows the finger.
     */
    private class LongPressRunnable2 implements Runnable {

        @Override
        public void run() {
            if (dragView == null) {
                throw new IllegalStateException("drag view is null");
            }

            dragging = true;
            vibrator.vibrate(35);
            bitmap = getView(dragView);
            dragView.setVisibility(INVISIBLE);

            startDrag(bitmap, downX, downY);
        }
    }

    /**
     * The null check lets both onStopDrag and onDetachedFromWindow call this without
     * double-removing the overlay.
     */
    private void removeDragImage() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }



    /**
     * Compares against the view's left and top in parent coordinates, so x and y must be local to
     * this layout, as from ev.getX/getY; points on the edges count as inside.
     */
    private boolean isPointInView(View view, int x, int y) {
        int viewX = view.getLeft();
        int viewY = view.getTop();

        //点在view的矩阵内
        boolean isInCurrentView = (x >= viewX
                && x <= viewX + view.getWidth()
                && y >= viewY && y <= viewY + view.getHeight());

        return isInCurrentView;
    }



    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * onItemSwapped gets the old and new indices after the children have already been swapped;
     * onDragStop is called on each up or cancel that onTouchEvent handles.
     */
    public interface OnChangeListener {
        public void onItemSwapped(int oldPos, int newPos);
        public void onDragStop();
    }

    /**
     * Snapshot of the dragged child from the latest long press.
     */
    Bitmap bitmap;

    /**
     * Moves the floating image to the raw finger position minus the grab offset. Past topBound, or
     * with its bottom past the ScrollView's height below topBound, the image is clamped and
     * auto-scroll starts in that direction. Removing the callback first keeps a single scroll loop
     * and stops scrolling once the finger is back inside. For example, with topBound 150, a
     * ScrollView height of 800 and an image height of 100, y is held between 150 and 850.
     */
    private void onDrag(MotionEvent ev) {

        layoutParams.x = (int) ev.getRawX() - offsetX;
        layoutParams.y = (int) ev.getRawY() - offsetY - statusBarHeight;

        handler.removeCallbacks(autoScrollRunnable);
        if (layoutParams.y < topBound) { //超出上边界
            layoutParams.y = topBound;
            scrollDistanceY = -SCROLL_DISTANCE;
            handler.post(autoScrollRunnable);
       } else if (layoutParams.y + dragImageView.getHeight() >= scrollView.getHeight() + topBound) { //超出下边界
            layoutParams.y = scrollView.getHeight() + topBound - dragImageView.getHeight();
            scrollDistanceY = SCROLL_DISTANCE;
            handler.post(autoScrollRunnable);
        }

        windowManager.updateViewLayout(dragImageView, layoutParams);

        // Swap detection uses local coordinates so they match the children's hit rects.
        int dragX = (int) ev.getX();
        int dragY = (int) ev.getY();

        //ui内容需要处理位置互换
        checkSwap(dragX, dragY);
    }

    private void onStopDrag() {
        HelperLog.debug(TAG, "onStopDrag");
        if (dragView != null) {
            dragView.setVisibility(View.VISIBLE);
        }
        removeDragImage();
        onChangeListener.onDragStop();
    }

    /**
     * The menu check comes first, so an open drawer disables dragging. During a drag every event
     * is claimed. Otherwise the method only arms or cancels the long-press timer and returns the
     * default result, so children still get taps until a drag begins.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        HelperLog.debug(TAG, "onInterceptTouchEvent " + ev);
        boolean out = true;

        if (slidingLayout.isMenuShown()) {
            out = super.onInterceptTouchEvent(ev); //阻断拖动的事件，并把事件交给父类
        } else if (dragging) { //处于拖动状态时，不响应点击等事件，长摁,出现图拖动效果时，返回true 内部点击等事件就不会执行了
            out = true;
            // The intercepted event itself is sent to children as a cancel rather than to this
            // layout's onTouchEvent, so an ending up or cancel seen here is forwarded directly to
            // stop the drag.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                onTouchEvent(ev);
            }
        } else if (!dragEnabled) {
            out = super.onInterceptTouchEvent(ev); //不允许拖动
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // 通过touch事件获取当前位置，这样就可以判断当前到底是那个控件触发的事件了
                    downX = (int) ev.getX();
                    downY = (int) ev.getY();

                    dragPosition = pointToPosition(downX, downY); //获取位置
                    if (dragPosition == -1) {
                        return super.onInterceptTouchEvent(ev);
                    }

                    // Removing first ensures a repeated down never leaves two long-press timers
                    // pending.
                    handler.removeCallbacks(longPressRunnable);
                    handler.postDelayed(longPressRunnable, LONG_PRESS_DELAY);

                    dragView = getChildAt(dragPosition);    //dragView 相应长摁事件的view赋值 ,包含了view的id,用来生成绘图

                    // Grab offsets record where inside the child the finger landed: a touch at
                    // local y 120 on a child whose top is 100 gives offsetY 20, which keeps those
                    // 20 px under the finger while dragging.
                    offsetY = downY - dragView.getTop();
                    offsetX = downX - dragView.getLeft();
                    rawOffsetY = (int) (ev.getRawY() - downY);
                    rawOffsetX = (int) (ev.getRawX() - downX);

                    break;

                case MotionEvent.ACTION_MOVE: //手指移出被按下的view时，取消长按事件
                    int moveX = (int) ev.getX();
                    int moveY = (int) ev.getY();


                    //如果不是当前触屏元素，并不是监听长事件函数的view
                    if (!isPointInView(dragView, moveX, moveY)) {
                        handler.removeCallbacks(longPressRunnable);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    handler.removeCallbacks(longPressRunnable);
                    break;
                default:
                    break;
            }

            out = super.onInterceptTouchEvent(ev);
        }

        return out;
    }

    /**
     * Removes the higher index first so the lower index still points at its view, then reinserts
     * in ascending order. For example, with dragPosition 1 and pos 3 on A B C D, the result is A D
     * C B: the two children are exchanged and the one between stays put.
     */
    private void swapItems(int pos) {

        //确认要交换操作的起始view
        int from = dragPosition < pos ? dragPosition : pos;
        int to = pos > dragPosition ? pos : dragPosition;

        //基于来源位置和目标位置构建view 用于交换
        View fromView = getChildAt(from);
        View toView = getChildAt(to);

        this.removeViewAt(to);
        this.removeViewAt(from);

        this.addView(toView, from);
        this.addView(fromView, to);
    }


    private void checkSwap(int x, int y) {

        int pos = pointToPosition(x, y);

        if (pos != dragPosition && pos != -1) { //位置发生变化时交换

            swapItems(pos);
            if (onChangeListener != null) {
                onChangeListener.onItemSwapped(dragPosition, pos); //返回以前及当前位置
            }
            dragPosition = pos; //当前的位置坐标
        }
    }

    /**
     * Returns true for every event so this layout keeps receiving the gesture. Moves only drag
     * while the floating image exists; up or cancel clears both timers and ends the drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        HelperLog.debug(TAG, "onTouchEvent " + ev);
        switch (ev.getAction()) {

            case MotionEvent.ACTION_MOVE:
                if (dragImageView != null) {
                    onDrag(ev);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                handler.removeCallbacks(autoScrollRunnable);
                onStopDrag();
                dragging = false;
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Produces the drag image through viewCapture.
     */
    private Bitmap getView(View view) {
        //最外层的View
        FrameLayout rootView = new FrameLayout(context);
        rootView.setBackgroundColor(Color.TRANSPARENT);

        LayoutParams layoutParams = new LayoutParams(view.getWidth(), view.getHeight());
        Bitmap bitmap = viewCapture(view);

        return bitmap;
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap; createBitmap throws if the
     * width or height is zero.
     */
    private Bitmap viewCapture(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }


}
