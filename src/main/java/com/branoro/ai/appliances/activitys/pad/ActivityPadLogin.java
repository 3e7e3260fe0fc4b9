/*
 * Hosts the login flow in a single container and swaps the login, registration and mobile
 * registration fragments in response to handler messages. Every notice from the model is delegated
 * to a LoginNoticeHandler that is created in onCreate and released in onDestroy. At start it posts
 * notices 73116 and 73904; message 200109 then starts that handler only if auto-login is on.
 * Message 200102 saves the current account, password and auto-login flag through PropertyManager,
 * opens ActivityPadMain and finishes this activity.
 */
package com.branoro.ai.appliances.activitys.pad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityOutside;
import com.branoro.ai.appliances.activitys.LoginNoticeHandler;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataLoginInfo;
import com.branoro.ai.appliances.fragment.FragmentBase;
import com.branoro.ai.appliances.fragments.pad.FragmentPadLogin;
import com.branoro.ai.appliances.fragments.pad.FragmentPadRegist;
import com.branoro.ai.appliances.fragments.pad.FragmentPadRegistMobile;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.PropertyManager;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.view.ViewBase;

/**
 * the Login start activity
 */
public class ActivityPadLogin extends ActivityOutside {

    private final static String TAG = "ActivityPadLogin";
    private ProgressDialog progressDialog;
    private FragmentBase currentFragment;
    LoginNoticeHandler loginController;
    /**
     * Read from the isAuto extra, defaulting to true when it is absent; it gates message 200109
     * and feeds the isNVDshowed extra.
     */
    private boolean autoLogin = true;// 是否自动登录
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the notices below are posted, because doDisposeNotice hands every notice
        // to it.
        loginController = new LoginNoticeHandler(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_pad_login);

        autoLogin = getIntent().getBooleanExtra("isAuto", true);
        // The login fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the shown fragment and adding again would stack a second one;
        // currentFragment then stays null until a message replaces it.
        if (savedInstanceState == null) {// first start
            currentFragment = new FragmentPadLogin();
            Bundle data = new Bundle();
            data.putString("uid", "");
            data.putBoolean("go_auto", true);
            currentFragment.setArguments(data);
            addFragment(R.id.main_container, currentFragment);
        }
        // Both notices are posted on every onCreate, including after recreation.
        postNotice(new Notice(2,
                3,
                73116, (short) 12, null));
        postNotice(new Notice(2,
                3,
                73904, (short) 40, "0x00"));
    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        return loginController.handleNotice(notice);
    }

    @Override
    protected int doHandleMessage(Message message) {
        switch (message.what) {
            // Rebuilds the login fragment with message.obj as uid and go_auto false, where the
            // first start passes true; a null obj becomes the text "null" through String.valueOf.
            case 200100:
                HelperLog.d(
                        TAG,
                        "doHandleMessage()",
                        "IMessage.MSG_FRAGMENT_RETURN_LOGIN, return to fragment Login");
                Bundle data = new Bundle();
                data.putString("uid", String.valueOf(message.obj));
                data.putBoolean("go_auto", false);
                currentFragment = new FragmentPadLogin();
                currentFragment.setArguments(data);
                replaceFragment(R.id.main_container, currentFragment);
                break;
            case 200101:
                HelperLog.d(TAG, "doHandleMessage()",
                        "IMessage.MSG_FRAGMENT_RETURN_REGIST, return to fragment regist");
                Bundle data1 = new Bundle();
                data1.putString("uid", String.valueOf(message.obj));
                // The registration fragment receives only a uid and no go_auto flag.
                currentFragment = new FragmentPadRegist();
                currentFragment.setArguments(data1);
                replaceFragment(R.id.main_container,
                        currentFragment);
                break;
            case 200102:
                HelperLog.d(TAG, "doHandleMessage()",
                        "IMessage.MSG_FRAGMENT_RETURN_MAIN, login success, start activity main");
                // Credentials come from MainApplication and are saved with auto_login set to
                // "true" before the main screen is started with the id converted to a string.
                String userAccount = MainApplication.getCurrentAccount();
                String userPwd = MainApplication.getUserPassword();
                String userId = String.valueOf(MainApplication.getUserId());
                saveLoginInfo(userAccount, userPwd, "true");
                startMainActivity(userId, userPwd);
                HelperLog
                        .d(TAG, "MSG_FRAGMENT_RETURN_MAIN",
                                "start activitymain");
                break;
            case 200103:
                HelperLog
                        .d(TAG,
                                "doHandleMessage()",
                                "IMessage.MSG_FRAGMENT_SHOW_PROCESS_LOGIN, show login process dialog");
                showProgress(R.string.logining);
                break;
            case 200104:
                HelperLog
                        .d(TAG,
                                "MSG_FRAGMENT_DIMISS_PROCESS_BAR",
                                "dimiss processbar");
                dismissProgress();
                break;
            case 200105:
                HelperLog
                        .d(TAG,
                                "doHandleMessage()",
                                "IMessage.MSG_FRAGMENT_SHOW_PROCESS_REGIST, show regist process dialog");
                showProgress(R.string.registing);
                break;
            case 200106:
                HelperLog
                        .d(TAG,
                                "doHandleMessage()",
                                "IMessage.MSG_FRAGMENT_SHOW_PROCESS_BINDING, binding account, show progress dialog");
                showProgress(R.string.bindging);
                break;
            case 200108:
                HelperLog.d(
                        TAG,
                        "doHandleMessage()",
                        "IMessage.MSG_FRAGMEHT_RETURN_REGIST_PHONE, return to fragment regist phone");
                // The mobile registration fragment is created without arguments.
                currentFragment = new FragmentPadRegistMobile();
                replaceFragment(R.id.main_container,
                        currentFragment);
                break;
            case 200109:
            		// Auto-login starts only while the handler still exists (onDestroy nulls it)
            		// and autoLogin is true.
            		if (loginController != null && autoLogin) {
            			loginController.start();
            		}
            	break;
            // Unrecognised messages go to the superclass; handled ones return 0.
            default:
                return super.doHandleMessage(message);
        }

        return 0;
    }

    /**
     * 启动主窗体
     *
     * @param userId
     * @param userPwd
     */
    private void startMainActivity(String userId, String userPwd) {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.putExtra("userPsw", userPwd);
        intent.putExtra("homeId", "");
        // True when the handler reports the new version as shown, or whenever auto-login was
        // turned off by the launching intent.
        intent.putExtra("isNVDshowed", loginController.isNewVersionShown() || (!autoLogin));
        intent.setClass(this, ActivityPadMain.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected ViewBase newViewBase() {
        return new ViewBase(mHandler);
    }

    @Override
    protected void onDestroy() {
    	// The handler is released and the dialog dismissed before the reference is cleared, so the
    	// window is not left attached when the activity goes away.
    	loginController.release();
        dismissProgress();
        loginController = null;
        super.onDestroy();
    }

    /**
     * Keys must match those read back in loadLoginInfo.
     */
    private void saveLoginInfo(String account, String pwd, String autoLogin) {
        PropertyManager.setConfig("login_acount", account);
        PropertyManager.setConfig("login_acount_password", pwd);
        PropertyManager.setConfig("auto_login", autoLogin);
    }

    private void showProgress(int resId) {
        HelperLog.d(TAG, "showProgress()", "method called");
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(getResources().getText(resId));
        // Unlike the forgot-password dialog, this one ignores back and outside touches, so in this
        // class only message 200104 or onDestroy closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    private void dismissProgress() {
        try {
            // Only a showing dialog is dismissed and dropped; one that is held but hidden is kept
            // for reuse by showProgress.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DataLoginInfo loadLoginInfo() {
        String name = PropertyManager.getConfig("login_acount");
        String pwd = PropertyManager.getConfig("login_acount_password");

        String autoLoginState = PropertyManager.getConfig("auto_login");
        // Returns null when either the stored name or the password is null or empty; the
        // auto-login state is passed through even if it is missing.
        if (name == null || "".equals(name) || pwd == null
                || "".equals(pwd)) {
            return null;
        } else {
            return new DataLoginInfo(name, pwd, autoLoginState);
        }
    }
}
