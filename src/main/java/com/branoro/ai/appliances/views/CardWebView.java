/*
 * WebView set up with JavaScript, DOM storage and deferred image loading, which accepts only its
 * own client subclasses. Every constructor runs initUI, which installs a MideaWebViewClient and a
 * MideaWebChromeClient and then applies initSettings. The view client cancels pages that raise SSL
 * errors. It reports each URL load to the registered CallBackInterface while still letting the
 * WebView load it, and unblocks network images once a page finishes.
 */
package com.branoro.ai.appliances.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CardWebView extends WebView {
    private Context mContext;
    private CallBackInterface callBackInterfaceListener;

    public CardWebView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public CardWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public CardWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    private void initUI() {
        final MideaWebViewClient webViewClient = new MideaWebViewClient();
        final MideaWebChromeClient webChromeClient = new MideaWebChromeClient();

        // The static type is MideaWebViewClient, so this picks the overload that goes straight to
        // super without the instanceof check.
        this.setWebViewClient(webViewClient);
        this.setWebChromeClient(webChromeClient);

        initSettings();

    }

    public void setWebViewClient(MideaWebViewClient client) {
        super.setWebViewClient(client);
    }

    /**
     * 设置自定义的chromeClient。
     */
    public void setWebChromeClient(MideaWebChromeClient client) {
        super.setWebChromeClient(client);
    }

    public void release() {
        // Child views are removed before destroy; the WebView cannot be used after destroy.
        removeAllViews();
        this.destroy();
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        //只接受自定义的客户端类型
        if (client instanceof MideaWebViewClient) {
            // The cast selects the specific overload, which hands the client to WebView. Any other
            // type, including null, throws IllegalArgumentException.
            setWebViewClient((MideaWebViewClient) client);
            return;
        }
        throw new IllegalArgumentException("please use MideaWebViewClient");
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        //只接受自定义的客户端类型
        if (client instanceof MideaWebChromeClient) {
            // The view client's rule applies here too: null or any other WebChromeClient throws.
            setWebChromeClient((MideaWebChromeClient) client);
            return;
        }
        throw new IllegalArgumentException("please use MideaWebChromeClient");
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initSettings() {
        // Images start blocked here and are unblocked in onPageFinished. Nothing blocks them
        // again, so after the first finished page, later loads fetch images right away.
        final WebSettings webSettings = getSettings();

        //support localstorage
        webSettings.setDomStorageEnabled(true);
        //support javascript
        webSettings.setJavaScriptEnabled(true);
        //support 自动打开窗口/弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //页面不支持缩放
        webSettings.setSupportZoom(false);
        //把viewport标签设置为支持wide viewport
        webSettings.setUseWideViewPort(true);

        //文件访问（不设置不允许网页加载/读取本地资源）
        webSettings.setAllowFileAccess(true);
        //开启WebView 本地存储:
        webSettings.setDatabaseEnabled(true);
        //设置默认图片不加载，提高页面显示速度
        webSettings.setBlockNetworkImage(true);

        //跨域设置（文件URL不允许跨域访问）
        if (Build.VERSION.SDK_INT >= 11) {
            // Content URL access is enabled from API 11, and file URLs are kept from reading other
            // files or cross-origin content from API 16, the levels where these setters first
            // exist.
            webSettings.setAllowContentAccess(true);
        }
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    /**
     * Ignores progress updates; being static, it holds no reference to a CardWebView.
     */
    public static class MideaWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }

    /**
     * Non-static inner class: it reads the outer view's callback and settings, so each instance is
     * tied to one CardWebView.
     */
    public class MideaWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel stops the load that failed the certificate check instead of proceeding.
            handler.cancel();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself, so the callback is only a
            // notification. The method is final, so subclasses cannot change this.
            if(callBackInterfaceListener != null)
                callBackInterfaceListener.callFunction(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Image blocking is lifted after the superclass handles completion, and images blocked
            // earlier are then fetched.
            super.onPageFinished(view, url);
            //页面加载完成后再加载图片
            getSettings().setBlockNetworkImage(false);
        }
    }

    public void setCallBackInterface (CallBackInterface callBackInterface) {
        this.callBackInterfaceListener = callBackInterface;
    }

    public interface CallBackInterface{
        void callFunction(String line);
    }

    /**
     * Reads the private field mWebViewCore by reflection and calls nativeRegisterURLSchemeAsLocal
     * for http and then https. If the field or method is absent or any call throws, the stack
     * trace is printed and no error reaches the caller.
     */
    public void enablecrossdomain(){
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field.setAccessible(true);
            Object webviewcore = field.get(this);
            Method method = webviewcore.getClass().getDeclaredMethod("nativeRegisterURLSchemeAsLocal", String.class);
            method.setAccessible(true);
            method.invoke(webviewcore, "http");
            method.invoke(webviewcore, "https");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
