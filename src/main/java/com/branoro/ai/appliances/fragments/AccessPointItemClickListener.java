/*
 * Turns a tap in the configure step's router list into a selection on the fragment's adapter.
 * Otherwise it opens the other-network dialog, whose confirm later calls connectCallback.
 */
package com.branoro.ai.appliances.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.branoro.ai.appliances.utilitys.DataAccessPoint;

/**
 * Choosing the home router in the configure step selects it; the "other network" row opens its
 * dialog.
 */
class AccessPointItemClickListener implements AdapterView.OnItemClickListener {
    private final FragmentApplianceConfigure fragment;

    AccessPointItemClickListener(FragmentApplianceConfigure fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Any row that is not a DataAccessPoint counts as the other-network row.
        if (item instanceof DataAccessPoint) {
            fragment.mAdapter.setSelectedAccessPoint((DataAccessPoint) item);
            // Redraws the list so the new selection shows.
            fragment.mAdapter.notifyDataSetChanged();
        } else {
            fragment.showWifiSelectDialog(fragment.connectCallback);
        }
    }
}
