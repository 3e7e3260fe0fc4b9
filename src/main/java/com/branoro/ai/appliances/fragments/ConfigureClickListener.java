package com.branoro.ai.appliances.fragments;

import android.view.View;

import com.branoro.ai.appliances.R;

/**
 * Clicks of the configure step: confirm configures the appliance for the chosen router, the
 * "add network" row opens the "other network" dialog.
 */
class ConfigureClickListener implements View.OnClickListener {
    private final FragmentApplianceConfigure fragment;

    ConfigureClickListener(FragmentApplianceConfigure fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_button_confirm) {
            fragment.configureCount = 0;
            fragment.startConfigure();
        } else {
            fragment.showWifiSelectDialog(fragment.connectCallback);
        }
    }
}
