package com.branoro.ai.appliances.configure;

import android.view.View;
import android.widget.AdapterView;

import com.branoro.ai.appliances.utilitys.DataAccessPoint;

/**
 * A network row selects that access point and shows the password row when it is secured; the
 * footer row ("other network") opens the other-network step.
 */
class WifiListItemClickListener implements AdapterView.OnItemClickListener {
    private final ConfigureViewManager manager;

    WifiListItemClickListener(ConfigureViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof DataAccessPoint)) {
            manager.setOtherNetwork();
            return;
        }
        manager.adapter.setSelectedAccessPoint((DataAccessPoint) item);
        manager.adapter.notifyDataSetChanged();
        if (manager.passwordBg != null) {
            manager.passwordBg.setVisibility(((DataAccessPoint) item).security != 0 ? View.VISIBLE : View.GONE);
        }
    }
}
