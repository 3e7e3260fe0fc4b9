package com.branoro.ai.appliances.activitys;

import android.view.View;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataHomeUser;
import com.branoro.ai.appliances.utilitys.MainApplication;

/**
 * The "enter home" button of a search result row: asks to join the row's home (notice 73314,
 * answered in ActivitySearchHomeList.handleNotice). The button's tag is the row position.
 */
public class EnterHomeClickListener implements View.OnClickListener {

    private final ActivitySearchHomeList.HomeListAdapter adapter;

    public EnterHomeClickListener(ActivitySearchHomeList.HomeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ActivitySearchHomeList activity = (ActivitySearchHomeList) v.getContext();
        int position = (Integer) v.getTag();
        activity.selectedPosition = position;
        DataHome home = (DataHome) adapter.getItem(position);
        DataHomeUser homeUser = new DataHomeUser(home.mHomeId, activity.userId, MainApplication.getSessionId());
        activity.postNotice(new Notice(2, 3, 73314, (short) 104, homeUser));
        activity.showProgress();
    }
}
