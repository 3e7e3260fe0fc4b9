package com.branoro.ai.appliances.fragments.pad;

import android.view.View;

/**
 * The back button of the pad message pane: closes the pane.
 */
class InformationBackClickListener implements View.OnClickListener {
    private final FragmentPadInformation fragment;

    InformationBackClickListener(FragmentPadInformation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
