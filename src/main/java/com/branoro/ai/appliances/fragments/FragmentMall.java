/*
 * Creates the web view in onCreateView and loads the shop page the first time the tab is selected.
 * The host checks canBack before calling onBackPressed.
 */
package com.branoro.ai.appliances.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.fragments.base.FragmentMBase;

/**
 * The mall tab of the main screen: the shop's web page, loaded when the tab is first selected;
 * Back walks back through its pages.
 */
public class FragmentMall extends FragmentMBase {
    private static final String MALL_URL = "http://qrcode.appliance-vendor.example/activity/moreapp/index.html";

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall, container, false);
        mWebView = (WebView) view.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient keeps followed links inside this view instead of handing them to another
        // app.
        mWebView.setWebViewClient(new WebViewClient());
        return view;
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // A null URL means nothing has loaded yet, so later selections keep the current page.
        // Before onCreateView the view is null and nothing loads.
        if (mWebView != null && mWebView.getUrl() == null) {
            mWebView.loadUrl(MALL_URL);
        }
    }

    public boolean canBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    /**
     * Call only after canBack returns true, because this uses mWebView without a null check.
     */
    public void onBackPressed() {
        mWebView.goBack();
    }
}
