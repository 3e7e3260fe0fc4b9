package com.branoro.ai.appliances.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * The security choice of the "other network" dialog (none, WEP, WPA): kept for the confirm, and
 * the password row shows only for a secured network.
 */
class SecuritySelectListener implements AdapterView.OnItemClickListener {
    private final FragmentApplianceConfigure fragment;
    private final View passwordArea;

    SecuritySelectListener(FragmentApplianceConfigure fragment, View passwordArea) {
        this.fragment = fragment;
        this.passwordArea = passwordArea;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.mFlags = (byte) position;
        passwordArea.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }
}
