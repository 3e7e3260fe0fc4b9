package com.branoro.ai.appliances.activitys.pad;

import android.view.View;

import com.branoro.ai.appliances.utilitys.MideaPreferences;

/**
 * The "experience now" button of the last guide page: the guide is not shown again, and the login
 * screen opens.
 */
class ExperienceClickListener implements View.OnClickListener {
    private final ActivityPadStart activity;

    ExperienceClickListener(ActivityPadStart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MideaPreferences.getInstance(activity).setFirstLauncher(false);
        MideaPreferences.getInstance(activity).save();
        activity.openLogin(true);
    }
}
