package com.branoro.ai.appliances.activitys;

import android.view.View;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHomeUser;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.utilitys.MainApplication;

/**
 * The "invite" button of a user search result row: invites the row's user into the home
 * (notice 73803, answered in ActivitySearchUserList.handleNotice). The button's tag is the row
 * position.
 */
public class InviteUserClickListener implements View.OnClickListener {

    private final ActivitySearchUserList.UserListAdapter adapter;

    public InviteUserClickListener(ActivitySearchUserList.UserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ActivitySearchUserList activity = (ActivitySearchUserList) v.getContext();
        int position = (Integer) v.getTag();
        activity.selectedPosition = position;
        DataUser user = (DataUser) adapter.getItem(position);
        DataHomeUser homeUser = new DataHomeUser(Integer.valueOf(activity.homeId), Integer.valueOf(user.mUserId),
                MainApplication.getSessionId());
        // The account sent is the e-mail when one is set, otherwise the mobile number.
        homeUser.mAcount = (user.mEmail == null || user.mEmail.isEmpty()) ? user.mMobile : user.mEmail;
        activity.postNotice(new Notice(2, 3, 73803, (short) 104, homeUser));
        activity.showProgress();
    }
}
