/*
 * Stores the chosen security entry and shows or hides the password row of the other-network
 * dialog.
 */
package com.branoro.ai.appliances.configure;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

/**
 * The security choice of the other-network dialog; entry 0 (open) hides the password row.
 */
class SecurityDropdownListener implements AdapterView.OnItemClickListener {
    private final PhoneConfigureViewManager manager;
    private final RelativeLayout passwordArea;

    SecurityDropdownListener(PhoneConfigureViewManager manager, RelativeLayout passwordArea) {
        this.manager = manager;
        this.passwordArea = passwordArea;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored as a byte. DialogConfirmListener gives any non-zero value
        // security 2 on the typed-in access point.
        manager.networkMode = (byte) position;
        passwordArea.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }
}
