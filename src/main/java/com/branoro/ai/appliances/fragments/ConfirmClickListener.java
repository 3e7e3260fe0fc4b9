package com.branoro.ai.appliances.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.branoro.ai.appliances.utilitys.DataAccessPoint;

/**
 * Confirm buttons of the Wi-Fi steps. In the connect step it retries joining the chosen
 * appliance. In the "other network" dialog of the configure step it selects the typed network
 * (any security but none stored as 2), fills its password, closes the dialog and goes on.
 */
class ConfirmClickListener implements View.OnClickListener {
    private FragmentApplianceConnect connect;
    private FragmentApplianceConfigure configure;
    private EditText ssidInput;
    private EditText passwordInput;
    private FragmentApplianceSetBase.Callback callback;
    private Dialog dialog;

    ConfirmClickListener(FragmentApplianceConnect fragment) {
        this.connect = fragment;
    }

    ConfirmClickListener(FragmentApplianceConfigure fragment, EditText ssidInput, EditText passwordInput,
                         FragmentApplianceSetBase.Callback callback, Dialog dialog) {
        this.configure = fragment;
        this.ssidInput = ssidInput;
        this.passwordInput = passwordInput;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (connect != null) {
            connect.retryCount = 0;
            connect.connectAppliance();
            return;
        }
        String ssid = ssidInput.getText().toString().trim();
        if (ssid.isEmpty()) {
            return;
        }
        DataAccessPoint ap = new DataAccessPoint(ssid);
        if (configure.mFlags != 0) {
            ap.security = 2;
        }
        configure.mAdapter.setSelectedAccessPoint(ap);
        configure.mPasswordInput.setText(passwordInput.getText().toString());
        dialog.dismiss();
        callback.onComplete();
    }
}
