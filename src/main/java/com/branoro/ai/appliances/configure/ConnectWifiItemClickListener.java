/*
 * Marks the tapped access point as the selected one in the connect step's adapter.
 */
package com.branoro.ai.appliances.configure;

import android.view.View;
import android.widget.AdapterView;

import com.branoro.ai.appliances.utilitys.DataAccessPoint;

/**
 * Choosing an appliance's access point in the connect step selects it.
 */
class ConnectWifiItemClickListener implements AdapterView.OnItemClickListener {
    private final ConnectViewManager manager;

    ConnectWifiItemClickListener(ConnectViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the parent's adapter by position. notifyDataSetChanged redraws the
        // rows so the selection mark moves.
        manager.adapter.setSelectedAccessPoint((DataAccessPoint) parent.getItemAtPosition(position));
        manager.adapter.notifyDataSetChanged();
    }
}
