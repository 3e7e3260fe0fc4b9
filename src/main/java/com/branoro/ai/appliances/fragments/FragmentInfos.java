package com.branoro.ai.appliances.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityLogin;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.datas.UserManager;
import com.branoro.ai.appliances.fragments.base.FragmentMBase;
import com.branoro.ai.appliances.models.ModelAccountManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.util.UMengShare;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.views.CommonTopBar;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentInfos extends FragmentMBase {
    private static final String TAG = "FragmentInfos";
    public static final String BBS_BASE_URL = "http://forum.example/";
    private CommonTopBar mTopbar;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private View mErrorView;
    private View reload;
    // Login state of the forum page as last seen by this fragment
    private static final int NONE = 10;
    private static final int LOGIN = NONE + 1;
    private static final int LOGOUT = NONE + 2;
    /**
     * LOGIN_RETURN marks that a login screen has just returned, so the next onResume only records
     * the new state instead of reloading.
     */
    private static final int LOGIN_RETURN = NONE + 3;
    /**
     * Starts at NONE, so the first onResume always records the state and loads a page.
     */
    private int beforeState = NONE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_infos, container, false);
        return view;
    }

    @Override
    @TargetApi(19)
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mTopbar = (CommonTopBar) view.findViewById(R.id.common_top_bar);
        mErrorView = view.findViewById(R.id.loading_error);
        reload = view.findViewById(R.id.reload);

        // Retry hides the error overlay and reloads the current page.
        reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mWebView.reload();
                mErrorView.setVisibility(View.GONE);
            }
        });
        // Profile button: logged-out users go to login, with the result returned to this fragment,
        // and logged-in users get their forum profile page. Third-party accounts that have a
        // cached DataUser use the nickname as username with usertype=3, instead of the account id
        // and name.
        mTopbar.setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {

            @Override
            public void rightClick() {
                if (!MainApplication.isAccountLogined()) {
                    Intent intent = new Intent(FragmentInfos.this.getActivity(), ActivityLogin.class);
                    // Called on the fragment itself, so the result reaches this fragment's
                    // onActivityResult, which sets LOGIN_RETURN.
                    startActivityForResult(intent, USER_FOR_LOGIN);
                } else {
                    String personalUrl = BBS_BASE_URL + "home.php?mod=space&mjuid=" + MainApplication.getAccountId()
                            + "&username=" + MainApplication.getAccountName()
                            + "&do=profile&mycenter=1&mobile=2&mtype=1";
                    if (MainApplication.isThirdLogin()) {
                        DataUser user = UserManager.getUserInfo(MainApplication.getUserId_2());
                        if (user != null) {
                            personalUrl = String.format("%s/home.php?mod=space&username=%s&do=profile&mycenter=1&mobile=2&mtype=1&usertype=3", BBS_BASE_URL,
                                    user.mNickName);
                        }

                    }
                    mWebView.loadUrl(personalUrl);
                }

            }

        });
        mTopbar.setButtonTmpClickListener(new CommonTopBar.ButtonTmpClickListener() {

            @Override
            public void tmpClick() {
                mWebView.loadUrl(BBS_BASE_URL + "search.php?mod=forum");
            }

        });
        mTopbar.setButtonLeftClickListener(new CommonTopBar.ButtonLeftClickListener() {

            @Override
            public void leftClick() {
                // Back is honoured only when canBack allows it; the error overlay is hidden first
                // so it does not cover the previous page.
                if (FragmentInfos.this.canBack()) {
                    mErrorView.setVisibility(View.GONE);
                    mWebView.goBack();
                }
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWebView = (WebView) view.findViewById(R.id.webview);
        // JavaScript is required for the jsObject bridge registered at the end of this method; DOM
        // storage is on and the app cache is switched off.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.requestFocus();
        mWebView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                HelperLog.i(TAG, "============" + url);
                if (url.indexOf("bridge://share?") != -1) {
                    // Share request from the page: JSON parameters follow the bridge prefix
                    String shareJsonData = url.substring(url.indexOf("bridge://share?") + "bridge://share?".length());
                    try {
                        JSONObject jsonObject = new JSONObject(shareJsonData);
                        int type = 0;
                        String title;
                        String content = "";
                        String targetUrl = "";
                        String imageUrl = "";
                        if (jsonObject.has("type")) {
                            type = jsonObject.getInt("type");
                        }
                        if (jsonObject.has("title")) {
                            title = jsonObject.getString("title");
                        } else {
                            title = getString(R.string.share_title);
                        }
                        if (jsonObject.has("content")) {
                            content = jsonObject.getString("content");
                        }
                        if (jsonObject.has("url")) {
                            targetUrl = jsonObject.getString("url");
                        }
                        if (jsonObject.has("imageUrl")) {
                            imageUrl = jsonObject.getString("imageUrl");
                        }
                        // The share service receives type, title, content, target URL and image
                        // URL in that order.
                        UMengShare.getInstance().getShareService(getActivity(), type, title, content, targetUrl, imageUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each finished page the back button is shown only if canBack is true.
                mTopbar.showLeftBut(FragmentInfos.this.canBack() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, 0, null, null);
                view.stopLoading();
                view.clearView();
                // Stops the failed load, blanks the view and shows the error overlay until retry
                // or back hides it.
                mErrorView.setVisibility(View.VISIBLE);

            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar stays visible while progress is below 100 and hides at exactly 100.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }

            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Exposes JsObject to page scripts under the name jsObject, so a page can call
        // jsObject.login() or jsObject.logout().
        mWebView.addJavascriptInterface(new JsObject(), "jsObject");
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a login screen returns, onActivityResult has already reloaded the page if the
        // login succeeded, so this only records the current state and skips the url argument.
        // Otherwise the first resume records the state and loads a page, a change from LOGIN to
        // logged out loads the logout page, a change from LOGOUT to logged in loads the login
        // page, and an unchanged state loads nothing.
        if (beforeState == LOGIN_RETURN) {
            beforeState = MainApplication.isAccountLogined() ? LOGIN : LOGOUT;
        } else {
            if (beforeState == NONE) {
                beforeState = MainApplication.isAccountLogined() ? LOGIN : LOGOUT;
                loadData(false);
            } else {
                if (beforeState == LOGIN && !MainApplication.isAccountLogined()) {
                    loadData(true);
                    beforeState = LOGOUT;
                } else if (beforeState == LOGOUT && MainApplication.isAccountLogined()) {
                    loadData(false);
                    beforeState = LOGIN;
                }

            }
            // A url argument is loaded after the state handling and then removed, so later resumes
            // do not load it again.
            if (getArguments() != null && getArguments().containsKey("url")) {
                loadExtUrl(getArguments().getString("url"));
                getArguments().remove("url");
            }
        }
    }

    @Override
    public void onSelected() {
        super.onSelected();
    }

    /**
     * Its only caller is onActivityResult, right after beforeState is set to LOGIN_RETURN, so the
     * condition holds and isLogout is false. loadData therefore loads the login URL when logged in
     * and the guest page otherwise.
     */
    private void loadUrl() {
        if (beforeState == NONE || beforeState == LOGIN_RETURN || (MainApplication.isAccountLogined() && beforeState == LOGOUT ||
                (!MainApplication.isAccountLogined() && beforeState == LOGIN))) {
            boolean isLogout = (!MainApplication.isAccountLogined() && beforeState == LOGIN) ? true : false;
            loadData(isLogout);
        }

    }

    private void loadData(boolean isLogout) {
        // History is cleared first so back navigation cannot reach pages from the previous
        // session.
        mWebView.clearHistory();
        if (MainApplication.isAccountLogined()) {
            String acount = MainApplication.getAccountName();
            String acountPsw = MainApplication.getAccountPwd();
            // The login URL carries the account id, name and stored password. For third-party
            // accounts with a cached DataUser, the URL instead carries the URL-encoded user id,
            // account name and nickname with usertype=3.
            String url = BBS_BASE_URL + "member.php?mod=logging&action=login&mj_login=1&type=1&mjuid="
                    + MainApplication.getAccountId() + "&username=" + acount + "&password=" + acountPsw;
            if (MainApplication.isThirdLogin()) {
                DataUser user = UserManager.getUserInfo(MainApplication.getUserId_2());
                if (user != null) {
                    url = String.format("%s/member.php?mod=logging&action=login&mj_login=1&type=1&userid=%s&username=%s&usertype=3&nickname=%s",
                            BBS_BASE_URL, Uri.encode(String.valueOf(MainApplication.getUserId_2())),
                            Uri.encode(MainApplication.getAccountName()), Uri.encode(user.mNickName));
                }
            }
            HelperLog.i(TAG, "loadUrl login");
            mWebView.loadUrl(url);
        } else if (isLogout) {
            // The random r value makes the logout URL, and the guest URL below, differ from call
            // to call.
            mWebView.loadUrl(BBS_BASE_URL + "member.php?mod=logging&action=logout&mtype=1&r=" + new Random().nextDouble());
        } else {
            mWebView.loadUrl(BBS_BASE_URL + "mmsmart.php?mtype=1&r=" + new Random().nextDouble());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any USER_FOR_LOGIN result, successful or not, sets LOGIN_RETURN so the next onResume
        // skips its reload; only RESULT_OK reloads here.
        if (requestCode == USER_FOR_LOGIN) {
            beforeState = LOGIN_RETURN;
            if (resultCode == Activity.RESULT_OK) {
                HelperLog.e(TAG, "login success.");
                mWebView.clearHistory();
                loadUrl();
            }
        }
    }

    public boolean canBack() {
        // Going back is allowed only when the WebView has history and the current URL contains
        // neither mobile=yes nor nav=0.
        return mWebView.canGoBack() && mWebView.getUrl().indexOf("mobile=yes") == -1 && mWebView.getUrl().indexOf("nav=0") == -1;

    }

    /**
     * Unlike the top-bar back button, this goes back without consulting canBack.
     */
    public void onBackPressed() {
        mWebView.goBack();
    }

    public void loadExtUrl(String extUrl) {
        mWebView.loadUrl(extUrl);
    }

    /**
     * login starts ActivityLogin with its result returned to this fragment. logout signs out of
     * the app account first and loads the forum logout page only after that call finishes.
     */
    class JsObject {
        @JavascriptInterface
        public void login() {
            Intent intent1 = new Intent(getActivity(), ActivityLogin.class);
            startActivityForResult(intent1, USER_FOR_LOGIN);
        }

        @JavascriptInterface
        public void logout() {
            ModelAccountManager.getInstance().logout(new ModelCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish(ModelData data) {
                    // On success a short notice is shown, history is cleared and the forum logout
                    // page is loaded; on error only the returned message is shown and the page is
                    // left as it is.
                    Toast.makeText(getActivity(), "退出登录", Toast.LENGTH_SHORT).show();
                    mWebView.clearHistory();
                    mWebView.loadUrl(BBS_BASE_URL + "member.php?mod=logging&action=logout&mtype=1&r=" + new Random().nextDouble());
                }

                @Override
                public void onError(int errorcode, String errorMsg) {
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }
}
