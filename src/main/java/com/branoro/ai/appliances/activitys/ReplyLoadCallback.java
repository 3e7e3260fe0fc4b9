package com.branoro.ai.appliances.activitys;

import com.umeng.fb.d.k;

import java.util.List;

/** The first sync of the feedback conversation: redraws the reply list with what came. */
public class ReplyLoadCallback implements com.umeng.fb.d.a.Callback {

    final ActivityFeedback activity;

    public ReplyLoadCallback(ActivityFeedback activity) {
        this.activity = activity;
    }

    @Override
    public void onDevReplies(List<k> replies) {
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserRepliesSent(List<k> replies) {
        activity.adapter.notifyDataSetChanged();
    }
}
