/*
 * A collapsible section: a header with a title and arrow, and a content area that starts hidden.
 * Tapping the header, or calling show or hide, runs a height animation that grows or shrinks the
 * content and notifies an optional listener at start and end. A flag blocks new toggles until a
 * timer of the same duration clears it, and header taps are also ignored while a loading mode
 * runs. In loading mode a handler rewrites the title every 500 ms with a scan message and one to
 * four dots, then gives up after 60 ticks and shows a fixed prompt.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.HelperLog;

public class ExpandableLayout extends RelativeLayout {
    private static final String TAG = "ExpandableLayout";

    private FrameLayout mHeaderLayout;
    private FrameLayout mContentLayout;
    private TextView mTitleTextView;
    private ImageView mArrowImage;

    private Animation mAnimation;

    /**
     * 60 ticks at LOADING_INTERVAL of 500 ms caps a loading run at about 30 seconds.
     */
    private static final int MAX_LOADING_TIMES = 60;
    private static final int LOADING_INTERVAL = 500;

    private boolean isAnimationRunning = false;

    /**
     * Used both as the animation length and as the delay before toggling is allowed again.
     */
    private Integer mDuration;

    private ExpandableLayoutListener mCallBack;

    private boolean isOpened = false;

    private RefreshHandler mHandler;

    private boolean isLoading;

    private int mLoadingTimes;
    private int mPoints;

    public interface ExpandableLayoutListener {
        void startExpand();
        void startCollapse();
        void onExpanded();
        void onCollapsed();
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated and every view field stays null.
        if(isInEditMode()) {
            return;
        }
        View root = inflate(context, R.layout.view_expandable, this);

        mHeaderLayout = (FrameLayout) root.findViewById(R.id.view_expandable_headerlayout);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);

        mContentLayout = (FrameLayout) root.findViewById(R.id.view_expandable_contentLayout);
        // Reads the attribute at index 2 of the ExpandableLayout styleable, falling back to the
        // system short animation time.
        mDuration = a.getInt(2,
                getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));

        View header = inflate(context, R.layout.expandable_layout_header, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTitleTextView = (TextView) header.findViewById(R.id.title_textView);
        mArrowImage = (ImageView) header.findViewById(R.id.arrow_right);
        mHeaderLayout.addView(header);

        View content = inflate(context, R.layout.expandable_layout_content, null);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentLayout.addView(content);

        // content starts collapsed
        mContentLayout.setVisibility(View.GONE);

        mHeaderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading) {
                    // loading
                } else if (isAnimationRunning) {
                    // doing animation
                } else  {
                    if (mContentLayout.getVisibility() == View.VISIBLE) {
                        collapse(mContentLayout);
                    } else {
                        expand(mContentLayout);
                    }
                    // The guard is cleared by a timer of mDuration rather than by the animation's
                    // end callback, so taps during the animation are dropped.
                    isAnimationRunning = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isAnimationRunning = false;
                        }
                    }, mDuration);
                }
            }
        });

        a.recycle();
    }

    /**
     * Measures the content's natural height, starts it at height 0 and visible, then grows it each
     * frame.
     */
    private void expand(final View v) {
        mArrowImage.setBackgroundResource(R.drawable.list_expand_arrow);
        v.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);

        mAnimation = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    isOpened = true;
                }

                // Each frame sets height to targetHeight × progress, so 200 at 0.5 gives 100. The
                // final frame switches to WRAP_CONTENT so the opened content can later resize with
                // its children.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        mAnimation.setDuration(mDuration);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                HelperLog.d(TAG, "expand animation start  ");
                if (mCallBack != null) {
                    mCallBack.startExpand();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                HelperLog.d(TAG, "expand animation finish  ");
                if (mCallBack != null) {
                    mCallBack.onExpanded();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(mAnimation);
    }

    /**
     * Shrinks from the last measured height; the end of the animation hides the view rather than
     * leaving it at zero height.
     */
    private void collapse(final View v) {
        mArrowImage.setBackgroundResource(R.drawable.list_collapse_arrow);
        final int initialHeight = v.getMeasuredHeight();

        mAnimation = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                    isOpened = false;
                } else {
                    // With an initial height of 200, progress 0.25 gives 200 − 50 = 150.
                    v.getLayoutParams().height = initialHeight
                            - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        mAnimation.setDuration(mDuration);

        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                HelperLog.d(TAG, "collapse animation start  ");
                if (mCallBack != null) {
                    mCallBack.startCollapse();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                HelperLog.d(TAG, "collapse animation finish  ");
                if (mCallBack != null) {
                    mCallBack.onCollapsed();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        v.startAnimation(mAnimation);
    }

    public void setOnExpandListener(ExpandableLayoutListener callBack){
        this.mCallBack = callBack;
    }

    public boolean isOpened() {
        return isOpened;
    }

    /**
     * Same timing guard as a header tap, but without the loading check.
     */
    public void show() {
        if(!isAnimationRunning) {
            expand(mContentLayout);
            isAnimationRunning = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationRunning = false;
                }
            }, mDuration);
        }
    }

    public void hide() {
        if(!isAnimationRunning) {
            collapse(mContentLayout);
            isAnimationRunning = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationRunning = false;
                }
            }, mDuration);
        }
    }

    /**
     * Needs both no loading run and no handler, so a second call during a run does nothing; the
     * first tick is sent at once.
     */
    public void startLoading(){
        if(!isLoading && mHandler == null) {
            isLoading = true;
            mHandler = new RefreshHandler();
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Resets the tick count and drops any pending tick, but leaves the title text and the dot
     * counter as they are.
     */
    public void stopLoading(){
        isLoading = false;
        if(mHandler != null) {
            mLoadingTimes = 0;
            mHandler.removeMessages(0);
            mHandler = null;
        }
    }

    /**
     * mPoints cycles 0, 1, 2, 3, 0, and the loop adds mPoints + 1 dots, so the text goes ".." then
     * "..." then "...." then ".".
     */
    private String getPointsText(){
        mPoints = mPoints + 1 >= 4 ? 0 : mPoints+1;
        String text = "";
        for(int i = mPoints; i >= 0; i--){
            text += ".";
        }
        return text;
    }

    /**
     * Ignored while loading so the scan text is not overwritten; the text is not kept for later.
     */
    public void updateTitleText(String text){
        if(!isLoading && mTitleTextView != null) {
            mTitleTextView.setText(text);
        }
    }

    private class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clearing pending ticks first means each message leaves at most one follow-up
            // scheduled.
            mHandler.removeMessages(0);
            if(mLoadingTimes >= MAX_LOADING_TIMES) {
                // stopLoading nulls mHandler, so only the title is touched after this call.
                stopLoading();
                if(mTitleTextView != null) {
                    mTitleTextView.setText(getContext().getString(R.string.bind_device_click_to_select_wlan));
                }
            } else {
                mLoadingTimes ++;
                mHandler.sendEmptyMessageDelayed(0, LOADING_INTERVAL);
                if(mTitleTextView != null) {
                    mTitleTextView.setText(getContext().getString(R.string.bind_device_process_scan) + getPointsText());
                }
            }
        }
    }

    @Override
    public void setLayoutAnimationListener(Animation.AnimationListener mAnimationListener) {
        // The parent keeps it as the layout animation listener; mAnimation is null until expand or
        // collapse has run, and this only reaches the most recent animation.
        super.setLayoutAnimationListener(mAnimationListener);
        if (mAnimation != null) {
            mAnimation.setAnimationListener(mAnimationListener);
        }
    }
}
