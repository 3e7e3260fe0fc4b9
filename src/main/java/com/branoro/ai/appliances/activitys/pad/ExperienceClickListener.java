package com.branoro.ai.appliances.activitys.pad;

import android.view.View;

/**
 * The "experience now" button of the last guide page: leaves the guide for the login screen.
 */
class ExperienceClickListener implements View.OnClickListener {
    private final ActivityPadStart activity;

    ExperienceClickListener(ActivityPadStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openLogin(true);
    }
}
