/*
 * Maps a tapped row of the settings screen's middle list to what it opens, starting each screen
 * from the settings activity.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * The settings screen's middle list, in row order: after-sales service, help, infrared control, about.
 */
class MiddleItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityApplianceSetting activity;

    MiddleItemClickListener(ActivityApplianceSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.startActivity(new Intent(activity, ActivitySaledService.class));
                break;
            case 1:
                activity.startActivity(new Intent(activity, ActivityHelpList.class));
                break;
            case 2:
                // The infrared row is left to the settings activity itself instead of starting a
                // screen here.
                activity.openInfraredControl();
                break;
            case 3:
                activity.startActivity(new Intent(activity, ActivityAbout.class));
                break;
            // A position beyond the four known rows does nothing, so a new row needs its own case
            // here, in the same order as the list.
            default:
                break;
        }
    }
}
