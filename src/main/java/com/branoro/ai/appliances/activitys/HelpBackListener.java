/*
 * Finishes the help list screen it was built with whenever the bound view is clicked; it keeps no
 * other state.
 */
package com.branoro.ai.appliances.activitys;

import android.view.View;

/**
 * The help list's back button.
 */
class HelpBackListener implements View.OnClickListener {
    private final ActivityHelpList activity;

    HelpBackListener(ActivityHelpList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
