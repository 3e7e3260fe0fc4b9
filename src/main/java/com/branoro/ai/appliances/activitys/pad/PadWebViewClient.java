package com.branoro.ai.appliances.activitys.pad;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pad web pages' links inside the screen's WebView and hides the progress bar once a
 * page has loaded.
 */
class PadWebViewClient extends WebViewClient {
    private final ActivityPadWebView activity;

    PadWebViewClient(ActivityPadWebView activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
