/*
 * A FrameLayout with a foreground state selector and a flag that stops touch events from reaching
 * it or its children. touchEnabled is read by dispatchTouchEvent and written by disableTouch,
 * enableTouch and setEnabled, and setEnabled keeps it matched to the view's enabled state. It also
 * offers helpers that set the first child's background and switch visibility.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.branoro.ai.appliances.R;

public class MideaFrameLayout extends FrameLayout {

	/**
	 * Starts true, so each constructor's setEnabled call leaves the view enabled.
	 */
	protected boolean touchEnabled = true; 

	public MideaFrameLayout(Context context) {
		super(context);
		setForeground(context.getResources().getDrawable(R.drawable.selector_foreground_enable));
		setEnabled(touchEnabled);
	}

	public MideaFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setForeground(context.getResources().getDrawable(R.drawable.selector_foreground_enable));
		setEnabled(touchEnabled);
	}

	public MideaFrameLayout(Context context, AttributeSet attrs, int defstyle) {
		super(context, attrs, defstyle);
		setForeground(context.getResources().getDrawable(R.drawable.selector_foreground_enable));
		setEnabled(touchEnabled);
	}

	//禁用时不分发触摸事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchEnabled) {
			return super.dispatchTouchEvent(ev);
		} else {
			// Returning false reports the event as unhandled, so children never see it and the
			// gesture is not delivered here.
			return false;
		}
	}

	/**
	 * Unlike setEnabled, this changes only touch delivery and leaves the enabled state and its
	 * foreground drawable state as they are.
	 */
	public void disableTouch(){
		touchEnabled = false;
	}

	public void enableTouch(){
		touchEnabled = true;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		touchEnabled = enabled;
	}

	//设置内容背景
	public void setBackground(int id){
		// Needs at least one child, and the background goes on the first child rather than on this
		// layout.
		getChildAt(0).setBackgroundResource(id);
	}

	public void setVisible(boolean visible){
		if(visible) {
			AnimationUtils.loadAnimation(getContext(), R.anim.translate_in);
			setVisibility(View.VISIBLE);
		} else {
			AnimationUtils.loadAnimation(getContext(), R.anim.translate_out);
			setVisibility(View.GONE);
		}
	}
}
