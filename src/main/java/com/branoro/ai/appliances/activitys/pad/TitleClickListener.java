package com.branoro.ai.appliances.activitys.pad;

import android.view.View;

/**
 * The title of the pad web page screen: a tap goes back, as the back key does.
 */
class TitleClickListener implements View.OnClickListener {
    private final ActivityPadWebView activity;

    TitleClickListener(ActivityPadWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
