/*
 * A WebView that lets its parent intercept touches until a drag has moved far enough vertically,
 * then keeps the parent from taking the gesture. onTouchEvent records the Y of the down event and
 * compares later moves against touchSlop. Once that distance is exceeded, it asks the parent to
 * stop intercepting, and an up or cancel hands interception back. touchSlop starts at zero, so any
 * vertical movement counts until updateTouchSlop has been called.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

/**
 * 说明：覆写onTouchEvent，用于更精准的设置父ViewGroup是否拦截TouchEvent
 */
public class MainWebView extends WebView {
	private Context context;

	private boolean interceptingTouch;

	private float touchDownY;

	/**
	 * Pixels of vertical travel needed before the parent is blocked; zero until updateTouchSlop
	 * runs.
	 */
	private int touchSlop;

	public MainWebView(Context context) {
		super(context);
		this.context = context;
	}

	public MainWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MainWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MainWebView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		this.context = context;
	}

	/**
	 * Final so subclasses cannot change interception here; it only defers to the WebView
	 * behaviour.
	 */
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 更新touch象素点
	 */
	public void updateTouchSlop() {
		// ViewConfiguration scales the value for screen density, so the threshold follows the
		// system's own drag distance.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a down at y=100 with touchSlop 8 means a move to y=109 (distance 9 > 8)
			// blocks the parent, while y=108 does not.
			if (Math.abs(ev.getY() - touchDownY) > touchSlop) {
				MainWebView.this.getParent()
						.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Handing interception back on both up and cancel means the next gesture starts with
			// the parent free to intercept again.
			MainWebView.this.getParent()
					.requestDisallowInterceptTouchEvent(false);
			break;

		}
		// The event is always passed on, so the WebView still scrolls and handles taps whatever
		// the parent decision was.
		return super.onTouchEvent(ev);
	}
}
