/*
 * A full-area loading overlay with a message and a rotating icon. show makes it visible and starts
 * the rotation, dismiss stops it and sets it to GONE, and while it is showing it intercepts
 * touches so the views under it receive none.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;

public class LoadingView extends LinearLayout {
    private ImageView mIcon;
    private TextView mTextView;
    private boolean isShowing;
    public LoadingView(Context context) {
        super(context);
        initialize();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Only inflates outside the layout editor; in the editor both view fields stay null.
     */
    private void initialize() {
        if(isInEditMode()) {
            return;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.loading_view, this);
        mTextView = (TextView) view.findViewById(R.id.textView);
        mIcon = (ImageView) view.findViewById(R.id.loading_imageView);
    }

    public void setMessage(String msg) {
        mTextView.setText(msg);
    }

    public void show() {
        isShowing = true;
        this.setVisibility(VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_state_icon);
        mIcon.startAnimation(anim);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void dismiss() {
        isShowing = false;
        mIcon.clearAnimation();
        this.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting while showing keeps children from getting touches. Because onTouchEvent
        // returns false, the overlay never consumes them itself, so each gesture goes back up to
        // the parent.
        return isShowing ? true : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
