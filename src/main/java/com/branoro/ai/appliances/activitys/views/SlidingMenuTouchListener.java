package com.branoro.ai.appliances.activitys.views;

/**
 * A touch on the content while the menu is shown closes the menu.
 */
class SlidingMenuTouchListener implements SlidingFrameLayout.SlidingTouchListener {
    private final SlidingLayout slidingLayout;

    SlidingMenuTouchListener(SlidingLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    @Override
    public void onMenuTouch() {
        slidingLayout.hideMenu();
    }
}
