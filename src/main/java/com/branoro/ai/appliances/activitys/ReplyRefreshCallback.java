package com.branoro.ai.appliances.activitys;

import com.umeng.fb.d.k;

import java.util.List;

/** A sync after a reply was sent: redraws the reply list and shows its end. */
public class ReplyRefreshCallback extends ReplyLoadCallback {

    public ReplyRefreshCallback(ActivityFeedback activity) {
        super(activity);
    }

    @Override
    public void onDevReplies(List<k> replies) {
        super.onDevReplies(replies);
        activity.scrollToBottom();
    }
}
