package com.branoro.ai.appliances.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.branoro.ai.appliances.utilitys.DataAccessPoint;

/**
 * Choosing an appliance's access point in the connect step selects it; the confirm button joins it.
 */
class WifiItemClickListener implements AdapterView.OnItemClickListener {
    private final FragmentApplianceConnect fragment;

    WifiItemClickListener(FragmentApplianceConnect fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.mAdapter.setSelectedAccessPoint((DataAccessPoint) parent.getItemAtPosition(position));
        fragment.mAdapter.notifyDataSetChanged();
    }
}
