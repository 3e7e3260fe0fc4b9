package com.branoro.ai.appliances.activitys.pad;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the pad web page's loading progress in the screen's progress bar.
 */
class PadWebChromeClient extends WebChromeClient {
    private final ActivityPadWebView activity;

    PadWebChromeClient(ActivityPadWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        activity.progressBar.setProgress(newProgress);
    }
}
