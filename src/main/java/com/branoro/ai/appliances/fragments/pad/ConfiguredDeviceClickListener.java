package com.branoro.ai.appliances.fragments.pad;

import android.view.View;

import com.branoro.ai.appliances.R;

/**
 * The pad page of appliances on the home's Wi-Fi: "add" adds the selected ones, cancel (or add
 * with nothing selected) closes the page.
 */
class ConfiguredDeviceClickListener implements View.OnClickListener {
    private final FragmentPadConfiguredDevice fragment;

    ConfiguredDeviceClickListener(FragmentPadConfiguredDevice fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_text && fragment.controller.connectSelectedDevices()) {
            return;
        }
        fragment.getFragmentManager().popBackStack();
    }
}
