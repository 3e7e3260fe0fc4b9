/*
 * Opens the help detail screen for a tapped help row, passing which help text to show as an extra.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Help rows: the first opens the user help, the second the device help.
 */
class HelpItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityHelpList activity;

    HelpItemClickListener(ActivityHelpList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ActivityAboutDetail.class);
        // Only position 0 picks the user help; every other position, not just 1, gets the device
        // help.
        intent.putExtra(ActivityAboutDetail.EXTRA_TYPE,
                position == 0 ? ActivityAboutDetail.TYPE_USER_HELP : ActivityAboutDetail.TYPE_DEVICE_HELP);
        activity.startActivity(intent);
    }
}
