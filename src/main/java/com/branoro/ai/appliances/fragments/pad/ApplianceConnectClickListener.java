package com.branoro.ai.appliances.fragments.pad;

import android.view.View;

/**
 * The confirm button of the pad connect page joins the selected appliance access point.
 */
class ApplianceConnectClickListener implements View.OnClickListener {
    private final FragmentPadApplianceConnect fragment;

    ApplianceConnectClickListener(FragmentPadApplianceConnect fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.controller.connectAppliance();
    }
}
