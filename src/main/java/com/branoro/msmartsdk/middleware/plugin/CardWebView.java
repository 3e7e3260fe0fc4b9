/*
 * A web view that sets itself up for local card pages and routes navigation through its own nested
 * client classes. Each constructor runs the same setup, which installs the nested view and chrome
 * clients and applies the settings. While a callback interface is set, the view client intercepts
 * each URL the page loads, except those containing logToIOS. URLs with the tel scheme or the other
 * listed scheme open through an external activity, and any other URL goes to the callback. Page
 * completion at full progress is reported through the same interface. The overridden client
 * setters reject any client not of the nested types.
 */
package com.branoro.msmartsdk.middleware.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branoro.msmartsdk.common.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CardWebView extends WebView {
    /**
     * Used to start external activities for intercepted links.
     */
    Context context;
    CallBackInterface callBackInterface;

    public CardWebView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CardWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CardWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        setWebViewClient(new MideaWebViewClient(this));
        setWebChromeClient(new MideaWebChromeClient());
        initSettings();
    }

    /**
     * Hands the client to the base class; the generic override below casts and calls this, so both
     * routes end here.
     */
    public void setWebViewClient(MideaWebViewClient webViewClient) {
        super.setWebViewClient(webViewClient);
    }

    public void setWebChromeClient(MideaWebChromeClient chromeClient) {
        super.setWebChromeClient(chromeClient);
    }


    /**
     * Removes child views and destroys the view, which must not be used afterwards.
     */
    public void release() {
        removeAllViews();
        destroy();
    }

    /**
     * Any other type throws IllegalArgumentException, and so does null, because instanceof is
     * false for null.
     */
    @Override
    public void setWebViewClient(final WebViewClient client) {

        if (client instanceof MideaWebViewClient) {
            setWebViewClient((MideaWebViewClient) client);
        } else {
            throw new IllegalArgumentException("please use MideaWebViewClient");
        }
    }

    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        if (client instanceof MideaWebChromeClient) {
            setWebChromeClient((MideaWebChromeClient) client);
        } else {
            throw new IllegalArgumentException("please use MideaWebChromeClient");
        }
    }


    /**
     * Network images stay blocked until onPageFinished unblocks them, so they are fetched only
     * after the page has loaded. File URLs can be opened, but on API 16 and up, scripts in file
     * pages may not read other files or cross-origin content.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void initSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setDomStorageEnabled(true);
        // open javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // zoom
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBlockNetworkImage(true);

        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setAllowContentAccess(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    public void setCallBackInterface(CallBackInterface callBackInterface) {
        this.callBackInterface = callBackInterface;
    }

    /**
     * Registers http and https as local URL schemes through the internal WebView core.
     */
    public void enablecrossdomain() {
        // If the private field or the method is absent, the exception is caught and printed, and
        // no further scheme is registered.
        try {
            Field webViewClassicField = WebView.class.getDeclaredField("mWebViewCore");
            webViewClassicField.setAccessible(true);
            Object webViewClassicObject = webViewClassicField.get(this);

            Method registerMethod = webViewClassicObject.getClass()
                    .getDeclaredMethod("nativeRegisterURLSchemeAsLocal",
                            new Class[]{String.class});
            registerMethod.setAccessible(true);
            registerMethod.invoke(webViewClassicObject,
                    new Object[]{"http"}
            );
            registerMethod.invoke(webViewClassicObject,
                    new Object[]{"https"}
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ignores progress updates; being this type is what lets it pass the chrome client type check.
     */
    public static class MideaWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // here for nothing
        }
    }

    public static class MideaWebViewClient extends WebViewClient {
        final CardWebView webView;

        public MideaWebViewClient(CardWebView webView) {
            super();
            this.webView = webView;
        }

        /**
         * Cancels every load that hits a certificate error, so such pages are not shown.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }


        /**
         * Final, so subclasses cannot skip the dispatch. Returns true only for the two external
         * schemes. Other URLs go to the callback and still return false, so the web view loads
         * them as well. Example: tel:123 has tel before the first colon and is opened with a view
         * intent.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (webView.callBackInterface != null && !url.contains("logToIOS")) {
                if (url.indexOf(":") != -1 && (url.substring(0, url.indexOf(":")).equalsIgnoreCase("tel")
                        || url.substring(0, url.indexOf(":")).equalsIgnoreCase("mqqwpa"))) {
                    try {
                        if (webView.context != null && !TextUtils.isEmpty(url)) {
                            Intent phoneIntent = new Intent("android.intent.action.VIEW",
                                    Uri.parse(url));
                            webView.context.startActivity(phoneIntent);
                        }
                    } catch (Exception e) {
                        // the link is consumed even if no app can open it
                    }
                    return true;
                } else {
                    webView.callBackInterface.callFunction(url);
                }
                return false;
            } else {
                return false;
            }

        }

        /**
         * Unblocks network images whenever any page finishes, but notifies the callback only at
         * progress 100; a finish reported at lower progress gives no callback.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d("myc", "callPageFinish   111 " + view.getProgress());
            webView.getSettings().setBlockNetworkImage(false);

            if (webView.callBackInterface != null && view.getProgress() == 100) {
                webView.callBackInterface.callPageFinish();
            }
        }
    }

    /**
     * callFunction receives each intercepted URL, and callPageFinish signals a fully loaded page.
     */
    public interface CallBackInterface {
        void callFunction(String msg);

        void callPageFinish();
    }
}
