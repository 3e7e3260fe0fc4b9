package com.branoro.ai.appliances.fragments;

import android.content.Intent;
import android.view.View;

import com.branoro.ai.appliances.activitys.ActivityHelpList;

/**
 * The help link of the connect step: opens the help list.
 */
class HelpClickListener implements View.OnClickListener {
    private final FragmentApplianceConnect fragment;

    HelpClickListener(FragmentApplianceConnect fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), ActivityHelpList.class));
    }
}
