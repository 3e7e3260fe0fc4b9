/*
 * Extends ListView so that a long press on an item starts a drag-to-reorder gesture.
 * dispatchTouchEvent records the press and schedules longPressRunnable, and cancels it if the
 * finger leaves the item or lifts. When the runnable fires, it vibrates, snapshots the item into a
 * translucent overlay window and hides the item. onTouchEvent then moves the overlay and hides
 * whichever row is under the finger, reporting each move to OnPositionChangeListener.
 * scrollRunnable scrolls the list while the finger stays in the top or bottom quarter. Lifting
 * restores the hidden row and removes the overlay.
 */
package com.branoro.ai.appliances.activitys.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

public class DragListView extends ListView {

	/**
	 * Runs both longPressRunnable and scrollRunnable, so removeCallbacks on it cancels either one.
	 */
	Handler handler = new Handler();
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragParams;
	private ImageView dragImage;
	
	/**
	 * Adapter position of the row currently hidden as the drop target; it changes as the finger
	 * crosses rows.
	 */
	int dragPosition;//拖动过程中，对应的position
	
	private int touchOffsetY;//手指相对于拖动视图的偏移量
	private int touchOffsetX;//手指相对于拖动试图的偏移量
	
	private int rawOffsetY;//ListView相对于屏幕的偏移量
	private int rawOffsetX;//ListView相对于屏幕的偏移量
	
	boolean isDragging = false;//是否处于拖拽中
	/**
	 * One second of holding still before a drag starts.
	 */
	private static long LONG_PRESS_DELAY = 1000L;//长按的时间，超出后触发拖拽
	
	/**
	 * Sets the auto-scroll step: 110 px per step, a 220 ms scroll duration and a 110 ms repost
	 * interval.
	 */
	private static final int DRAG_THRESHOLD = 110;
	
	/**
	 * List-relative, and set on ACTION_DOWN; the overlay first appears at this point.
	 */
	int downX,downY;//按下时的相对父View的坐标
	int moveX,moveY;//移动时，相对于父View的位置
	
	/**
	 * Both bounds are set on each ACTION_DOWN from the list height.
	 */
	int topBound;//触发向上滚动的位置
	int bottomBound;//触发向下滚动的位置
	View dragView = null;//最近拖拽的View
	
	Bitmap dragBitmap;//显示拖拽图片
	
	Vibrator vibrator;//震动
	
	/**
	 * Notified on every change of target row, with the old and the new position.
	 */
	private OnPositionChangeListener changeListener;
	
	private int statusBarHeight;//状态栏高度
	
	public DragListView(Context context) {
		super(context);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	public DragListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public DragListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Only the AttributeSet constructors compute this.
        statusBarHeight = getStatusBarHeight(context);
	}
	
	/** 
     * 获取状态栏高度
     */
    private static int getStatusBarHeight(Context context) {
        // Requires an Activity context, because the cast throws ClassCastException for any other
        // Context. The top of the visible frame gives the status bar height once the window is
        // laid out.
        Rect frame = new Rect(); 
        ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
        int statusBarHeight = frame.top;
        // A zero frame top falls back to the internal status_bar_height dimension, read by
        // reflection; any exception leaves the result at 0.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                int startHeight = Integer.parseInt(c.getField("status_bar_height").get(o).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(startHeight);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
	
	/**
     * 开始拖拽时，显示拖拽视图
     */
    protected void startDrag(Bitmap bitmap, int x, int y) {
    	/*
         * this Window Manager will be used to manage(add/update/remove)
         * user defined view in order to show/hide layout in ListView
         */
    	dragParams = new WindowManager.LayoutParams();
        dragParams.format = PixelFormat.TRANSLUCENT;//设置透明度
        dragParams.gravity = Gravity.TOP|Gravity.LEFT;//设置poistion 的坐标位置相对于父组件（左上角）
        dragParams.x = x - touchOffsetX + rawOffsetX; //x,y是相对于父View的坐标
        // Example: y 500, touchOffsetY 20, rawOffsetY 300 and status bar 60 give 720, which keeps
        // the snapshot at the same offset under the finger.
        dragParams.y = y - touchOffsetY + rawOffsetY - statusBarHeight; //需减去状态栏高度
        // The overlay is a separate window, so it floats above the list; because it cannot be
        // touched, MOVE and UP events still reach this list.
        dragParams.alpha = 0.55f;
        dragParams.width = LayoutParams.WRAP_CONTENT;
        dragParams.height = LayoutParams.WRAP_CONTENT;
        //不获取焦点且不响应点击事件
        dragParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                       | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        
        dragImage = new ImageView(getContext());
        dragImage.setImageBitmap(bitmap);

        windowManager.addView(dragImage, dragParams);
    }
    
    /**
     * Fires LONG_PRESS_DELAY after ACTION_DOWN unless cancelled. It takes a fresh snapshot of the
     * pressed item and opens the overlay at the press point. Setting isDragging switches
     * onTouchEvent into drag handling.
     */
    private Runnable longPressRunnable = new Runnable() {
        public void run() {
        	vibrator.vibrate(Long.valueOf(24));
            //震动24毫秒
        	dragView.setDrawingCacheEnabled(true);
        	Bitmap bitmap = Bitmap.createBitmap(dragView.getDrawingCache());
        	startDrag(bitmap, downX, downY);
            isDragging = true;
            dragView.setVisibility(View.INVISIBLE);
            dragView.destroyDrawingCache();
            //通知父控件不要拦截本次Touch事件流
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    };
    
    private void removeDragView(){
    	// The null check lets finishDrag and onDetachedFromWindow both call this without removing
    	// the window twice.
    	if(dragImage != null){
    		windowManager.removeView(dragImage);
    		dragImage = null;
    	}
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	// Cancels pending callbacks so neither runnable runs against a detached list.
    	handler.removeCallbacks(longPressRunnable);
    	handler.removeCallbacks(scrollRunnable);
    	removeDragView();
    }
    
    // 移动列表的时候，不在这个视图中，关闭longclick消息
    private boolean isPointInView(View v, int rawX, int rawY) {
        // The bounds are relative to the list, as are the event's getX and getY, so the names rawX
        // and rawY still carry list coordinates. The edges count as inside.
        int left = v.getLeft();
        int top = v.getTop();
        int right = left + v.getWidth();
        int buttom = top + v.getHeight();
        if (rawX >= left && rawX <= right && rawY >= top && rawY <= buttom) {
            return true;
        }
        return false;
    }
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// A press on no item sets up nothing and leaves the event to the ListView.
			dragPosition = pointToPosition(downX, downY);
			if (dragPosition == AdapterView.INVALID_POSITION) {
				return super.dispatchTouchEvent(ev);
			}
			handler.postDelayed(longPressRunnable, LONG_PRESS_DELAY);
			// Child index equals adapter position minus the first visible position.
			dragView = getChildAt(dragPosition - getFirstVisiblePosition());
			touchOffsetY = downY - dragView.getTop();
			touchOffsetX = downX - dragView.getLeft();
			rawOffsetY = (int) (ev.getRawY() - downY); //屏幕坐标减去列表内坐标，即列表距离屏幕顶端的Y坐标
			rawOffsetX = (int) (ev.getRawX() - downX);
			// Example: a height of 800 gives topBound 200 and bottomBound 600.
			topBound = getHeight() / 4;
			bottomBound = getHeight() * 3 / 4;
			dragView.setDrawingCacheEnabled(true);
        	dragBitmap = Bitmap.createBitmap(dragView.getDrawingCache());
        	dragView.destroyDrawingCache();
        	//通知父控件不要拦截本次Touch事件流
            getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// These locals shadow the moveX and moveY fields, which only onTouchEvent writes.
			int moveX = (int) ev.getX();
			int moveY = (int) ev.getY();
			// Leaving the pressed item before the delay cancels the long press; once a drag has
			// started the runnable has already run, so this has no effect.
			if (dragView == null || !isPointInView(dragView, moveX, moveY))
				handler.removeCallbacks(longPressRunnable);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancels a pending long press and auto-scroll, and lets the parent intercept touches
			// again.
			handler.removeCallbacks(longPressRunnable);
			handler.removeCallbacks(scrollRunnable);
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		// Always passes the event on, so during a drag the same event also reaches onTouchEvent.
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without an active drag and overlay, normal ListView scrolling and clicking apply.
		if (!isDragging || dragImage == null)
			return super.onTouchEvent(ev);
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			//拖动过程中，位置更新
			moveX = (int) ev.getX();
			moveY = (int) ev.getY();
			updateDragPosition(moveX, moveY);
			
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			//结束
			finishDrag();
			isDragging = false;
			break;
		}
		
		// Consumes every event during a drag, so the ListView neither scrolls nor clicks on its
		// own.
		return true;
	}
	
	public void setOnChanageListener(OnPositionChangeListener changeListener) {
		this.changeListener = changeListener;
	}
	
	/**
     * 更新拖动时拖动视图的位置
     */
    private void updateDragPosition(int x, int y) {
        // Same formula as in startDrag, so the overlay follows the finger at the original offset.
        dragParams.x = x - touchOffsetX + rawOffsetX; //x,y是相对于父View的坐标
        dragParams.y = y - touchOffsetY + rawOffsetY - statusBarHeight; //需减去状态栏高度
    	windowManager.updateViewLayout(dragImage, dragParams);
        //移动时，寻找改动的drgView位置
        updateTargetPosition(x, y);
        // Each move posts a check, and scrollRunnable clears pending copies before reposting
        // itself, so several posts collapse into one loop.
        handler.post(scrollRunnable); //触发自动滚动
    }
	
    /**
     * 结束拖拽，刷新视图
     */
    private void finishDrag() {
    	// Uses the latest target, not the original row; if that row has scrolled off screen,
    	// getChildAt returns null and nothing is made visible.
    	View dragChild = getChildAt(dragPosition - getFirstVisiblePosition());
    	if (dragChild != null) {
    		dragChild.setVisibility(View.VISIBLE);
    	}
    	removeDragView();
    }
    
    /**
     * 触摸过程中，寻找到合适的位置
     */
    final void updateTargetPosition(int x, int y) {
		// Example: dragPosition 3 with the finger over row 5 hides row 5, shows row 3, reports (3,
		// 5) and sets dragPosition to 5.
		int tempPosition = pointToPosition(x,y);
		if(tempPosition != dragPosition && tempPosition != AdapterView.INVALID_POSITION){
			getChildAt(tempPosition - getFirstVisiblePosition()).setVisibility(View.INVISIBLE);
			View oldChild = getChildAt(dragPosition - getFirstVisiblePosition());
			if (oldChild != null) {
				oldChild.setVisibility(View.VISIBLE);
			}
			
			if (changeListener != null) {
				changeListener.onPositionChanged(dragPosition, tempPosition);
			}
			dragPosition = tempPosition;
		}
	}
    
    /**
     * 自动滚动
     */
    Runnable scrollRunnable = new Runnable() {
        // Last position seen while scrolling; reset to INVALID outside the edge zones so the next
        // scroll pass checks the target again.
        private int curPosition;

        public void run() {
            int scroolY;
            // Example with bounds of 200 and 600: moveY 150 scrolls up by 110, 650 scrolls down by
            // 110, and 400 stops the loop.
            if (moveY <= topBound) {
                scroolY = -DRAG_THRESHOLD;
            } else if (moveY >= bottomBound) {
                scroolY = DRAG_THRESHOLD;
            } else {
            	curPosition = AdapterView.INVALID_POSITION;
                handler.removeCallbacks(scrollRunnable);
                return;
            }
            
            int newPosition = pointToPosition(moveX, moveY);
            // Scrolling can bring a different row under a still finger, so the target is updated
            // only when that row changes.
            if (newPosition != curPosition) { //拖动过程中，View滚动，index更新。
            	curPosition = newPosition;
            	updateTargetPosition(moveX, moveY);
            }
            smoothScrollBy(scroolY, 2*DRAG_THRESHOLD);
            // Removing before reposting keeps a single pending copy, so the list scrolls again
            // every 110 ms while the finger stays in a zone.
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, DRAG_THRESHOLD);
        }
    };
    
    /**
     * 改变位置的时候触发
     */
    public static interface OnPositionChangeListener {
        /**
         * 改变
         */
        void onPositionChanged(int curIndex, int destIndex);
    }
}
