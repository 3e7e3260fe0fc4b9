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
		if( scrollY == 0 ) return ;
		if( listener != null ){
			listener.onScrolledToBottom(clampedY);
		}
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener){
		this.listener = listener;
	}
	public final boolean isScrollFinished() {
        return scroller != null ? scroller.isFinished() : false;
	}
	public final int getDuration() {
        return scroller != null ? scroller.getDuration() : 0;
	}
	public interface OnScrollToBottomListener{
		public void onScrolledToBottom(boolean eb);
	}
}
