/*
 * Only the ITEM_MEMBERS row reacts, and every other position does nothing.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.branoro.ai.appliances.R;

/**
 * Rows of the pad home info list: the member count row opens the home's member list.
 */
class FamilyInfoItemClickListener implements AdapterView.OnItemClickListener {
    private final FragmentPadFamilyInfo fragment;

    FamilyInfoItemClickListener(FragmentPadFamilyInfo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == FragmentPadFamilyInfo.ITEM_MEMBERS) {
            // The home id travels as the "homeId" argument. The member list replaces the right
            // pane and goes on the back stack, so back returns to the home info, and
            // commitAllowingStateLoss lets the commit run after the state has been saved.
            FragmentPadMemberList members = new FragmentPadMemberList();
            Bundle args = new Bundle();
            args.putString("homeId", fragment.homeId);
            members.setArguments(args);
            fragment.getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.right, members).addToBackStack(null).commitAllowingStateLoss();
        }
    }
}
