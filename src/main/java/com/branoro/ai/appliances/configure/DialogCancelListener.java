/*
 * Dismisses the dialog passed in at construction when the attached view is clicked.
 */
package com.branoro.ai.appliances.configure;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the other-network dialog.
 */
class DialogCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogCancelListener(PhoneConfigureViewManager manager, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
