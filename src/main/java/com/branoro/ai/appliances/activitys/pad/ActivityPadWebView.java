/*
 * Shows one web page inside a WebView with JavaScript enabled, chosen by the int extra "type". The
 * toolbar title changes to match the page. Page loading and progress go to PadWebViewClient and
 * PadWebChromeClient, and title clicks go to TitleClickListener; each receives this activity. Back
 * first steps through the WebView's history and only then finishes with RESULT_OK. onDestroy
 * detaches and destroys the WebView.
 */
package com.branoro.ai.appliances.activitys.pad;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.pad.ActivityPadInside;

public class ActivityPadWebView extends ActivityPadInside{
    
    public static final int REQUEST_CODE = 9555;
    
    /**
     * Key for the int extra read in onCreate; its value should be one of the TYPE_ constants
     * below.
     */
    public static final String EXTRA_TYPE = "type";
    
    public static final int TYPE_COMMUNITY = 0;
    
    public static final int TYPE_REPAIR = 1;
    
    public static final int TYPE_SCHEDULE_QUERY = 2;
    
    public static final int TYPE_SERVICE_NETWORK = 3;
    
    private LinearLayout container;
    
    private TextView titleView;
    
    private WebView webView;
    
    ProgressBar progressBar;

    /**
     * Created along with the activity instance, so it already exists when onCreate attaches it to
     * the title.
     */
    private View.OnClickListener titleClickListener = new TitleClickListener(this);
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pad_webview);
        
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        container = (LinearLayout)findViewById(R.id.main_container);
        
        titleView = (TextView) findViewById(R.id.tool_bar_title);
        titleView.setOnClickListener(titleClickListener);
        
        
        webView = (WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport lets pages use their own viewport width instead of the view's width.
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new PadWebViewClient(this));
        webView.setWebChromeClient(new PadWebChromeClient(this));
        
        // A missing extra defaults to the community page; a value matching no case loads nothing
        // and leaves the title as set by the layout.
        switch (getIntent().getIntExtra(EXTRA_TYPE, TYPE_COMMUNITY)) {
        case TYPE_COMMUNITY:
            webView.loadUrl("http://bbs.vendor.example");
            titleView.setText(R.string.midea_commutity);
            break;
        case TYPE_REPAIR:
            webView.loadUrl("http://www.vendor.example/cn/h5/maintain_reservation.shtml");
            titleView.setText(R.string.install_repair);
            break;
        case TYPE_SCHEDULE_QUERY:
            webView.loadUrl("http://www.vendor.example/cn/h5/process_query.shtml");
            titleView.setText(R.string.schedule_query);
            break;
        case TYPE_SERVICE_NETWORK:
            webView.loadUrl("http://www.vendor.example/cn/h5/support.shtml");
            titleView.setText(R.string.service_network);
            break;
        }
    }
    
    @Override
    protected void onDestroy() {
        // WebView.destroy expects the view to be out of the view hierarchy, so it is removed from
        // the container first.
        container.removeView(webView);
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    
    @Override
    public void onBackPressed() {
        // Each Back press moves one step back in web history; only when none remains does the
        // activity finish, reporting RESULT_OK to its caller.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            setResult(RESULT_OK);
            finish();
        }
    }
}
