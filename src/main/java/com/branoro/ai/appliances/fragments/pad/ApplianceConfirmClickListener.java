package com.branoro.ai.appliances.fragments.pad;

import android.view.View;

import com.branoro.ai.appliances.R;

/**
 * The pad configure page: the confirm button starts configuring, the "add network" row opens the
 * other-network page.
 */
class ApplianceConfirmClickListener implements View.OnClickListener {
    private final FragmentPadApplianceConfigure fragment;

    ApplianceConfirmClickListener(FragmentPadApplianceConfigure fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_button_confirm) {
            fragment.controller.startConfigure();
        } else {
            fragment.controller.showOtherNetwork();
        }
    }
}
