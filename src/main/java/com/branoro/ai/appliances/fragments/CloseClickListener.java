package com.branoro.ai.appliances.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The close mark of the mobile binding tip: removes the tip and hides its container.
 */
class CloseClickListener implements View.OnClickListener {
    private final Fragment fragment;

    CloseClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        View container = (View) fragment.getView().getParent();
        fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
        container.setVisibility(View.GONE);
    }
}
