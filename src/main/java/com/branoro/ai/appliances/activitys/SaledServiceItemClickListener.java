/*
 * Routes taps on the after-sales list to its two destination screens, each started from the
 * after-sales activity.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * After-sales rows: the first opens fault handling, the second the service network page.
 */
class SaledServiceItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivitySaledService activity;

    SaledServiceItemClickListener(ActivitySaledService activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.startActivity(new Intent(activity, ActivityFaultHandling.class));
        } else {
            // Every position other than 0 lands here, so a third row would also open the service
            // network page. The TYPE extra marks which page the web view screen is for.
            Intent intent = new Intent(activity, ActivityWebView.class);
            intent.putExtra(ActivityWebView.TYPE, ActivityWebView.TYPE_SERVICE_NETWORK);
            activity.startActivity(intent);
        }
    }
}
