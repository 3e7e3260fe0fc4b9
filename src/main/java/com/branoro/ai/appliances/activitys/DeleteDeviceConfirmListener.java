package com.branoro.ai.appliances.activitys;

import android.view.View;

/**
 * The confirm button of the device detail's delete dialog: deletes the device.
 */
class DeleteDeviceConfirmListener implements View.OnClickListener {
    private final ActivityDeviceDetail activity;

    DeleteDeviceConfirmListener(ActivityDeviceDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteDevice();
    }
}
