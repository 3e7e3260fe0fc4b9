/*
 * Vertical LinearLayout with pull-to-refresh: a header supplied through IPullDownElastic is
 * inserted above the content with a negative top margin equal to its height, so it starts hidden.
 * onInterceptTouchEvent takes over a downward drag only when the content child is scrolled to its
 * top. handleHeadElastic then moves the header's margin with the finger and steps a state machine
 * through DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING, changing the header's arrow,
 * progress bar and tips at each step. Releasing past the threshold calls the RefreshListener, and
 * the header stays open until finishRefresh resets it. No pull starts until both
 * setPullDownElastic and setRefreshListener have been called.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.branoro.ai.appliances.R;

public class PullDownScrollView extends LinearLayout {
	private static final String TAG = "PullDownScrollView";
	/**
	 * Header height in pixels, taken from the elastic; it is also the release threshold, measured
	 * as the dragged distance divided by RATIO.
	 */
	private int headContentHeight;
	/**
	 * Top margin of the hidden header; setPullDownElastic replaces it with -headContentHeight.
	 */
	private int refreshTargetTop = -60;

	/**
	 * Y position where the tracked drag began; every later move is measured from here.
	 */
	private int startY;
	private int state = DONE;
	/**
	 * Y position of the last ACTION_DOWN, used only to decide whether a pull should start.
	 */
	private int preY = 0;
	/** 向下拉力系数 */
	private static final int RATIO = 2;
	/**
	 * True while a pull gesture is being tracked; it is set when the touch is intercepted and
	 * cleared on every ACTION_UP.
	 */
	private boolean isElastic = false;

	private final static int RELEASE_To_REFRESH = 0;
	private final static int PULL_To_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;

	private String note_release_to_refresh = "松开更新";
	private String note_pull_to_refresh = "下拉刷新";
	private String note_refreshing = "正在更新...";

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	private RefreshListener refreshListener;
	private IPullDownElastic mElastic;
	/**
	 * Switch checked both before a pull starts and on every move during one.
	 */
	private boolean isRefresh = true;

	public PullDownScrollView(Context context) {
		super(context);
		init();
	}

	public PullDownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The arrow rotates to -180 degrees over 250 ms when the release threshold is reached, and
	 * back to 0 over 200 ms when the finger moves back. fillAfter holds the end angle between
	 * state changes.
	 */
	public void init() {
		animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
	}

	// 刷新接口
	public interface RefreshListener {
		void onRefresh(PullDownScrollView scrollView);
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setIsRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	/**
	 * Only the first elastic is kept and later calls are ignored. The header is added at index 0
	 * with full width, its own height and a top margin of minus that height, so a 60 px header
	 * sits at -60, entirely out of view.
	 */
	public void setPullDownElastic(IPullDownElastic elastic) {
		if (mElastic == null) {
			mElastic = elastic;
			headContentHeight = mElastic.getElasticHeight();
			refreshTargetTop = -headContentHeight;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, headContentHeight);
			lp.topMargin = refreshTargetTop;
			addView(mElastic.getElasticLayout(), 0, lp);
		}
	}

	public void setRefreshTips(String pullToRefresh, String releaseToRefresh,
			String refreshing) {
		note_pull_to_refresh = pullToRefresh;
		note_release_to_refresh = releaseToRefresh;
		note_refreshing = refreshing;
	}

	/**
	 * Depth-first search that returns the first CustomViewPager in child order, or null when v is
	 * not a ViewGroup or contains none.
	 */
	private CustomViewPager getCustomViewPager(View v) {
		if (v instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) v;
			for (int i = 0; i < vp.getChildCount(); i++) {
				View sv = vp.getChildAt(i);
				if (sv instanceof CustomViewPager) {
					return (CustomViewPager) sv;
				} else {
					CustomViewPager rv = getCustomViewPager(sv);
					if (rv != null) {
						return rv;
					}
				}
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		printMotionEvent(ev);
		boolean res = true;
		// Stores the Y position at finger-down so that later moves can be measured against it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			preY = (int) ev.getY();
		}
		// A pull starts only on a downward move of at least a sixth of the header height since
		// finger-down (10 px for a 60 px header), with the content at its top and pulling enabled.
		// Returning true then sends the rest of the gesture to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && isRefresh && !isElastic
				&& canScroll() && (int) ev.getY() - preY >= headContentHeight / 6
				&& refreshListener != null && mElastic != null) {
			isElastic = true;
			startY = (int) ev.getY();
		} else {
			// Otherwise, if a navi_view_pager view exists, its layout width and height are fixed
			// at its current size before the event goes through normal interception.
			View v = findViewById(R.id.navi_view_pager);
			if (v != null) {
				ViewGroup.LayoutParams p = v.getLayoutParams();
				if (p instanceof LinearLayout.LayoutParams) {
					LinearLayout.LayoutParams llp = (LayoutParams) p;
					llp.width = v.getWidth();
					llp.height = v.getHeight();
					v.setLayoutParams(llp);
				}
			}

			res = super.onInterceptTouchEvent(ev);
		}
		return res;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		printMotionEvent(event);
		// The header is updated first, and the default LinearLayout result is then returned.
		handleHeadElastic(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
	}

	private void handleHeadElastic(MotionEvent event) {
		if (refreshListener != null && mElastic != null) {
			switch (event.getAction()) {
			// 用户松开
			case MotionEvent.ACTION_UP: {
				// A release while refreshing leaves the header open. Otherwise, a drag that
				// stopped short of the threshold snaps the header back to hidden, and one that
				// passed it opens the header at margin 0 and calls the listener.
				if (state != REFRESHING && isElastic) {
					if (state == DONE) {
						setMargin(refreshTargetTop);
					}
					if (state == PULL_To_REFRESH) {
						state = DONE;
						setMargin(refreshTargetTop);
						changeHeaderViewByState(state, false);
					}
					if (state == RELEASE_To_REFRESH) {
						state = REFRESHING;
						setMargin(0);
						changeHeaderViewByState(state, false);
						onRefresh();
					}
				}
				isElastic = false;
			}
				break;

			case MotionEvent.ACTION_MOVE: {
				// All distances are tempY - startY in pixels, divided by RATIO with integer
				// division.
				int tempY = (int) event.getY();
				if (isRefresh && (state != REFRESHING) && isElastic) {

					// The state checks are sequential ifs, so a single move can pass through
					// several states: a DONE state that moves down becomes PULL_To_REFRESH and is
					// tested against the release threshold within the same event.
					if (state == RELEASE_To_REFRESH) {
						if ((((tempY - startY) / RATIO < headContentHeight)
								&& (tempY - startY) > 0)) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState(state, true);
						} else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState(state, false);
						}
					}
					if (state == DONE) {
						if ((tempY - startY) > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState(state, false);
						}
					}
					if (state == PULL_To_REFRESH) {
						// With a 60 px header, a 120 px drag gives 120 / 2 = 60, which reaches
						// RELEASE_To_REFRESH.
						if (((tempY - startY) / RATIO >= headContentHeight)) {
							state = RELEASE_To_REFRESH;
							changeHeaderViewByState(state, false);
						} else if (tempY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState(state, false);
						}
					}
					// The header follows the finger at half speed. A 100 px drag on a 60 px header
					// gives a margin of 100 / 2 - 60 = -10, so 50 px of the header shows; past the
					// threshold the margin becomes positive and pushes the content further down.
					if (tempY - startY > 0) {
						setMargin(((tempY - startY) / RATIO) + refreshTargetTop);
					}
				}
			}
				break;
			}
		}
	}

	/**
	 * Relies on the header's layout params being LinearLayout.LayoutParams, which
	 * setPullDownElastic sets up.
	 */
	private void setMargin(int top) {
	    LinearLayout.LayoutParams lp = (LayoutParams) mElastic.getElasticLayout().getLayoutParams();
		lp.topMargin = top;
		mElastic.getElasticLayout().setLayoutParams(lp);
		mElastic.getElasticLayout().invalidate();
	}

	/**
	 * Passes the state to the elastic first, then sets the arrow, progress bar, last-update label
	 * and tip text. The isBack flag only starts the reverse arrow rotation in PULL_To_REFRESH,
	 * where the move back from release passes true.
	 */
	private void changeHeaderViewByState(int state, boolean isBack) {
		mElastic.changeElasticState(state,isBack);
		switch (state) {
		case RELEASE_To_REFRESH:
			mElastic.showArrow(View.VISIBLE);
			mElastic.showProgressBar(View.GONE);
			mElastic.showLastUpdate(View.VISIBLE);
			mElastic.setTips(note_release_to_refresh);
			mElastic.clearAnimation();
			mElastic.startAnimation(animation);
			break;
		case PULL_To_REFRESH:
			mElastic.showArrow(View.VISIBLE);
			mElastic.showProgressBar(View.GONE);
			mElastic.showLastUpdate(View.VISIBLE);
			mElastic.setTips(note_pull_to_refresh);
			mElastic.clearAnimation();
			if (isBack) {
				mElastic.startAnimation(reverseAnimation);
			}
			break;
		case REFRESHING:
			mElastic.showArrow(View.GONE);
			mElastic.showProgressBar(View.VISIBLE);
			mElastic.showLastUpdate(View.GONE);
			mElastic.setTips(note_refreshing);
			mElastic.clearAnimation();
			break;
		case DONE:
			mElastic.showProgressBar(View.GONE);
			mElastic.clearAnimation();
			break;
		}
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	/**
	 * Returns the view to DONE, shows text as the last-update label and hides the header again; it
	 * does nothing while no header has been set.
	 */
	public void finishRefresh(String text) {
		if (mElastic != null) {
			state = DONE;
			mElastic.setLastUpdateText(text);
			changeHeaderViewByState(state, false);
			mElastic.showArrow(View.VISIBLE);
			mElastic.showLastUpdate(View.VISIBLE);
			setMargin(refreshTargetTop);
		}
	}

	// 判断滚动到顶部,可以下拉刷新
	private boolean canScroll() {
		// Child 0 is the header inserted by setPullDownElastic, so the scrolling content is
		// expected at index 1.
		if (getChildCount() > 1) {
			View childView = getChildAt(1);
			if (childView instanceof AbsListView) {
				View firstChild = ((AbsListView) childView).getChildAt(0);
				// An empty list is already at its top
				if (firstChild == null) {
					return true;
				}
				int top = firstChild.getTop();
				int pad = ((AbsListView) childView).getListPaddingTop();
				// The list counts as at its top when item 0 is the first visible item and its top
				// lies within 3 px of the list's top padding.
				if ((Math.abs(top - pad)) < 3
						&& ((AbsListView) childView).getFirstVisiblePosition() == 0) {
					return true;
				} else {
					return false;
				}
			} else if (childView instanceof ViewPager) {
				// A ViewPager counts as at its top only when its own vertical scroll offset is 0.
				if (((ViewPager) childView).getScrollY() == 0) {
					return true;
				} else {
					return false;
				}
			}
		}
		// Any other layout falls back to the public overload.
		return canScroll(this);
	}

	/**
	 * Returns false, so content that is neither a list nor a ViewPager never starts a pull unless
	 * a subclass overrides this method.
	 */
	public boolean canScroll(PullDownScrollView root) {
		return false;
	}

	private void printMotionEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		}
	}
}
