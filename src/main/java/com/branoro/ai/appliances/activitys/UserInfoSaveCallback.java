package com.branoro.ai.appliances.activitys;

import com.branoro.ai.appliances.utilitys.FdEditDialog;

/** The contact dialog of the feedback screen: saves the QQ number and phone the user typed. */
public class UserInfoSaveCallback implements FdEditDialog.FeedbackInfoListener {

    private final ActivityFeedback activity;

    public UserInfoSaveCallback(ActivityFeedback activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfo(String qq, String phone) {
        activity.saveUserInfo(qq, phone);
    }
}
