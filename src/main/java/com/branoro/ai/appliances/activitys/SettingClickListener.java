/*
 * Handles the settings screen's clickable views by view id: back finishes the screen, and quit
 * shows a logout confirmation.
 */
package com.branoro.ai.appliances.activitys;

import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utilitys.MainApplication;

/**
 * The settings screen's top bar back button and its quit link, which logs out after a confirmation.
 */
class SettingClickListener implements View.OnClickListener {
    private final ActivityApplianceSetting activity;

    SettingClickListener(ActivityApplianceSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activity.finish();
                break;
            case R.id.tv_quit:
                // The dialog is built once and kept on the activity, so later taps on quit reuse
                // it and its listener instead of building new dialogs.
                if (activity.confirmDialog == null) {
                    activity.confirmDialog = new ConfirmDialog(activity, activity.getString(R.string.quit),
                            activity.getString(R.string.confirm_logout));
                    activity.confirmDialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the dialog's confirm action logs out; the tap on quit itself
                            // just shows the dialog.
                            MainApplication.logout();
                        }
                    });
                }
                activity.confirmDialog.show();
                break;
            // Other view ids that share this listener are ignored.
            default:
                break;
        }
    }
}
