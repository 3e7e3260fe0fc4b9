/*
 * A ScrollView with a field for a last-updated label that callers set; scrolling is ScrollView's
 * own behaviour.
 */
package com.branoro.ai.appliances.pullfresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that keeps the label of its last refresh.
 */
public class PullToRefreshScrollView extends ScrollView {

	/**
	 * Null until setLastUpdatedLabel is first called.
	 */
	private CharSequence mLastUpdatedLabel;

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdatedLabel = label;
	}
}
