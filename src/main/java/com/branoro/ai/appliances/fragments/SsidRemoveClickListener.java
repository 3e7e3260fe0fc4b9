package com.branoro.ai.appliances.fragments;

import android.view.View;
import android.widget.EditText;

/**
 * Clears the typed network name of the "other network" dialog.
 */
class SsidRemoveClickListener implements View.OnClickListener {
    private final EditText ssidInput;

    SsidRemoveClickListener(FragmentApplianceConfigure fragment, EditText ssidInput) {
        this.ssidInput = ssidInput;
    }

    @Override
    public void onClick(View v) {
        ssidInput.setText("");
    }
}
