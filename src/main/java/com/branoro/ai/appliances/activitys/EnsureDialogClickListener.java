/*
 * Sends the answer to a home-group message: an invitation gets an invite response, and a join
 * request gets a parent response, both carrying the access value. The message is then marked read
 * with that value and stored, and the list is redrawn.
 */
package com.branoro.ai.appliances.activitys;

import android.view.View;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataInviteMemberResponse;
import com.branoro.ai.appliances.datas.DataParentResponse;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberAddSend;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberJoinSend;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.DataPushMsg;

/**
 * The "yes" button of a home-group request in ActivityInformation: accepts an invitation into a
 * home (73210) or a member's request to join this user's home (73804), then stores the message as
 * answered (73944) and redraws the row.
 */
public class EnsureDialogClickListener implements View.OnClickListener {

    private final ActivityInformation.InformationAdapter adapter;
    private final DataPushInfo item;
    private final DataPushMsg msg;
    /**
     * 1 accepts and 0 refuses, the value CancelDialogClickListener passes; it goes into both the
     * answer and the stored message.
     */
    private final int access;

    public EnsureDialogClickListener(ActivityInformation.InformationAdapter adapter, DataPushInfo item,
                                     DataPushMsg msg, ActivityInformation.InformationItemHolder holder) {
        // This public constructor always accepts; the holder argument is not kept.
        this(adapter, item, msg, 1);
    }

    EnsureDialogClickListener(ActivityInformation.InformationAdapter adapter, DataPushInfo item,
                              DataPushMsg msg, int access) {
        this.adapter = adapter;
        this.item = item;
        this.msg = msg;
        this.access = access;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must belong to an ActivityInformation, or this cast throws.
        ActivityInformation activity = (ActivityInformation) v.getContext();
        // Other message types get no answer, but they are still marked read below.
        if (msg instanceof DataPushDatabaseHomegroupMemberAddSend) {
            DataPushDatabaseHomegroupMemberAddSend invite = (DataPushDatabaseHomegroupMemberAddSend) msg;
            activity.postNotice(new Notice(2, 3, 73210, (short) 104,
                    new DataInviteMemberResponse(invite.mHomegroupId, access, invite.mParentAccount)));
        } else if (msg instanceof DataPushDatabaseHomegroupMemberJoinSend) {
            DataPushDatabaseHomegroupMemberJoinSend join = (DataPushDatabaseHomegroupMemberJoinSend) msg;
            // A join answer carries the access as text, for example "1" or "0".
            activity.postNotice(new Notice(2, 3, 73804, (short) 104,
                    new DataParentResponse(join.mHomegroupId, join.mUserId, String.valueOf(access))));
        }
        // Marked read whichever answer was sent, so the row is not answered twice.
        item.mIsRead = "true";
        item.mAcceptType = access;
        activity.postNotice(new Notice(2, 3, 73944, (short) 202, item));
        // Redraws the list so the row shows its new accepted or refused state.
        adapter.notifyDataSetChanged();
    }
}
