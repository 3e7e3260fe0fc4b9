package com.branoro.ai.appliances.activitys.pad;

import android.view.View;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHttpUserActive;

/**
 * Confirm of the "mailbox not activated" dialog of the pad forgotten password screen: sends the
 * activation mail again (73135) to the typed address.
 */
class ActivateMailboxListener implements View.OnClickListener {
    private final ActivityPadForgetPassword activity;

    ActivateMailboxListener(ActivityPadForgetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        DataHttpUserActive active = new DataHttpUserActive();
        active.mEmail = activity.mail;
        activity.postNotice(new Notice(2, 3, 73135, (short) 12, active), 15000L);
        activity.showProgress();
    }
}
