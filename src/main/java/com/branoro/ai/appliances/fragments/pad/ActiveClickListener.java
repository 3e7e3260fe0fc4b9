package com.branoro.ai.appliances.fragments.pad;

import android.view.View;

/**
 * The cancel title of the pad device activation screen: goes back.
 */
class ActiveClickListener implements View.OnClickListener {
    private final FragmentPadDeviceActive fragment;

    ActiveClickListener(FragmentPadDeviceActive fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
