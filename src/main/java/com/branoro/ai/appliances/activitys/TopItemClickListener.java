package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * The settings screen's top list: its one row, account info, opens the personal info screen.
 */
class TopItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityApplianceSetting activity;

    TopItemClickListener(ActivityApplianceSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ActivityPersonalInfo.class);
        intent.putExtra("userId", activity.userId);
        intent.putExtra("nickName", activity.userName);
        activity.startActivity(intent);
    }
}
