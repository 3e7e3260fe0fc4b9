/*
 * Dismisses the dialog given at construction and does nothing else, so no network is selected and
 * no callback runs.
 */
package com.branoro.ai.appliances.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel of the "other network" dialog: closes it.
 */
class CancelClickListener implements View.OnClickListener {
    private final Dialog dialog;

    CancelClickListener(FragmentApplianceConfigure fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
