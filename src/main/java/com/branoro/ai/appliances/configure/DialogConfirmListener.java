package com.branoro.ai.appliances.configure;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.branoro.ai.appliances.utilitys.DataAccessPoint;

/**
 * Confirms the other-network dialog: the network typed in becomes the selected access point and
 * the configure step starts as if the user had pressed the action button.
 */
class DialogConfirmListener implements View.OnClickListener {
    private final PhoneConfigureViewManager manager;
    private final EditText ssidInput;
    private final EditText passwordInput;
    private final Dialog dialog;

    DialogConfirmListener(PhoneConfigureViewManager manager, EditText ssidInput, EditText passwordInput, Dialog dialog) {
        this.manager = manager;
        this.ssidInput = ssidInput;
        this.passwordInput = passwordInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String ssid = ssidInput.getText().toString().trim();
        if (ssid.isEmpty()) {
            return;
        }
        DataAccessPoint ap = new DataAccessPoint(ssid);
        if (manager.networkMode != 0) {
            ap.security = 2;
        }
        manager.adapter.setSelectedAccessPoint(ap);
        manager.passwordInput.setText(passwordInput.getText().toString());
        dialog.dismiss();
        manager.actionButton.performClick();
    }
}
