/*
 * Empties the other-network dialog's SSID field when the attached view is clicked.
 */
package com.branoro.ai.appliances.configure;

import android.view.View;
import android.widget.EditText;

/**
 * Clears the SSID field of the other-network dialog.
 */
class SsidRemoveListener implements View.OnClickListener {
    private final EditText ssidInput;

    SsidRemoveListener(PhoneConfigureViewManager manager, EditText ssidInput) {
        this.ssidInput = ssidInput;
    }

    @Override
    public void onClick(View v) {
        ssidInput.setText("");
    }
}
