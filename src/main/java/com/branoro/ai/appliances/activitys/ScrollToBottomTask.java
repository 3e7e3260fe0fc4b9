package com.branoro.ai.appliances.activitys;

/** Shows the last row of the feedback reply list. */
public class ScrollToBottomTask implements Runnable {

    private final ActivityFeedback activity;

    public ScrollToBottomTask(ActivityFeedback activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(activity.adapter.getCount() - 1);
    }
}
