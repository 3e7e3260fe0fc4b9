package com.branoro.ai.appliances.fragments.pad;

import android.view.View;

/**
 * The back action of the pad home info screen.
 */
class FamilyInfoBackClickListener implements View.OnClickListener {
    private final FragmentPadFamilyInfo fragment;

    FamilyInfoBackClickListener(FragmentPadFamilyInfo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
