package com.branoro.ai.appliances.fragments.pad;

import android.view.View;
import android.widget.AdapterView;

/**
 * The security choice of the pad "other network" page; entry 0 (open) hides the password row.
 */
class SecurityItemClickListener implements AdapterView.OnItemClickListener {
    private final FragmentPadApplianceOtherNetwork fragment;
    private final View passwordArea;

    SecurityItemClickListener(FragmentPadApplianceOtherNetwork fragment, View passwordArea) {
        this.fragment = fragment;
        this.passwordArea = passwordArea;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.securityType = (byte) position;
        passwordArea.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }
}
