package com.branoro.ai.appliances.fragments.pad;

import android.view.View;

/**
 * "Set as default home" on the pad home info screen.
 */
class SetDefaultHomeClickListener implements View.OnClickListener {
    private final FragmentPadFamilyInfo fragment;

    SetDefaultHomeClickListener(FragmentPadFamilyInfo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setDefaultHome();
    }
}
