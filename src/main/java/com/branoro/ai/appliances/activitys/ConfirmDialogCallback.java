package com.branoro.ai.appliances.activitys;

import android.view.View;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHttpUserActive;

/**
 * Confirm of the "mailbox not activated" dialog of the forgotten password screen: sends the
 * activation mail again (73135) to the typed address.
 */
class ConfirmDialogCallback implements View.OnClickListener {
    private final ActivityForgetPassword activity;

    ConfirmDialogCallback(ActivityForgetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        DataHttpUserActive active = new DataHttpUserActive();
        active.mEmail = activity.email;
        activity.postNotice(new Notice(2, 3, 73135, (short) 12, active), 15000L);
        activity.showProgress();
    }
}
