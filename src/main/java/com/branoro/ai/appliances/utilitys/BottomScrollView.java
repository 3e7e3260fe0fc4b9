/*
 * A ScrollView that tells a listener when it over-scrolls at any position other than the top,
 * passing whether Y was clamped. It also mirrors each fling into its own Scroller, so callers can
 * ask whether the fling has finished and how long it lasts.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.Scroller;

public class BottomScrollView extends ScrollView {
	private OnScrollToBottomListener listener = null;

	private Scroller scroller;

	public BottomScrollView(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// An over-scroll at scrollY 0 is the top edge and is not reported.
		if( scrollY == 0 ) return ;
		if( listener != null ){
			listener.onScrolledToBottom(clampedY);
		}
	}

	@Override
	public void fling(int velocityY) {
		super.fling(velocityY);
		if( getChildCount() > 0 ){
			// The maximum Y is the child height minus the padded view height. For example, child
			// 2000, view 800 and padding 20+20 gives 2000-760 = 1240. Math.max keeps it at 0 when
			// the content is shorter than the view.
			scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0,
					Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop())));
		}
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener){
		this.listener = listener;
	}
	public final boolean isScrollFinished() {
        // Counts as finished either when the Scroller reports it or when the elapsed time has
        // reached the fling duration.
        return scroller != null ? scroller.isFinished() || scroller.timePassed() >= scroller.getDuration() : false;
	}
	public final int getDuration() {
        return scroller != null ? scroller.getDuration() : 0;
	}
	public interface OnScrollToBottomListener{
		public void onScrolledToBottom(boolean eb);
	}
}
