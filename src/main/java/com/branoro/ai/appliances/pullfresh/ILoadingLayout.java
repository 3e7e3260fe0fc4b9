/*
 * Contract for a pull-to-refresh loading view: it receives pull progress, holds a State, and
 * reports its content size.
 */
package com.branoro.ai.appliances.pullfresh;

public interface ILoadingLayout {

	public static enum State {

		NONE,

		RESET,

		PULL_TO_REFRESH,

		RELEASE_TO_REFRESH,

		REFRESHING,

		@Deprecated LOADING,
		
		NO_MORE_DATA;
	}

	public void onPull(float scaleOfLayout);
	
	public void setState(State state);
	
	public State getState();
	
	public int getContentSize();
	
}
