package com.branoro.ai.appliances.activitys;

import android.app.Activity;
import android.os.Handler;

import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.utility.PropertyManager;
import com.branoro.ai.appliances.utilitys.MainApplication;

/**
 * Logic of the pad login screen. start() logs in with the account saved by the last login
 * (login_acount / login_acount_password, when auto_login is "true"): login id (73202), then login
 * (73113), whose reply fills MainApplication and sends 200102 to the screen, as the login form
 * does, or 200104 on failure.
 * The 73904 reply tells whether a new app version was announced (isNewVersionShown).
 */
public class LoginNoticeHandler {
    private final Activity activity;
    private DataAcount autoAccount;
    private boolean newVersionShown;

    public LoginNoticeHandler(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        String account = PropertyManager.getConfig("login_acount");
        String password = PropertyManager.getConfig("login_acount_password");
        if ("true".equals(PropertyManager.getConfig("auto_login")) && account != null && !account.isEmpty()
                && password != null && !password.isEmpty()) {
            getHandler().sendEmptyMessage(200103);
            autoAccount = new DataAcount(account, password);
            ((ActivityBase) activity).postNotice(new Notice(2, 3, 73202, (short) 12, autoAccount), 15000L);
        }
    }

    /** Returns 0 for a notice it took, 2 for one it passes on. */
    public int handleNotice(Notice notice) {
        if (notice.mStatus != 3) {
            return 2;
        }
        if (notice.mId == 73904) {
            newVersionShown = notice.mResult == 0 && MainApplication.hasNewVersion();
            return 2;
        }
        if ((notice.mId != 73113 && notice.mId != 73202) || autoAccount == null) {
            return 2;
        }
        if (notice.mId == 73202 && notice.mResult == 0) {
            ((ActivityBase) activity).postNotice(new Notice(2, 3, 73113, (short) 12, autoAccount), 50000L);
            return 0;
        }
        DataAcount account = autoAccount;
        autoAccount = null;
        getHandler().sendEmptyMessage(200104);
        if (notice.mResult == 0 && notice.mData != null) {
            DataAcount reply = (DataAcount) notice.mData;
            MainApplication.setUserAccount(account.mUserMail != null ? account.mUserMail : account.mUserPhone);
            MainApplication.setUserPassword(account.mUserPsw);
            MainApplication.setUserId(reply.mUserId);
            MainApplication.setUserName(reply.mUserName);
            MainApplication.setLogin(true);
            getHandler().sendEmptyMessage(200102);
        }
        return 0;
    }

    public boolean isNewVersionShown() {
        return newVersionShown;
    }

    public void release() {
        autoAccount = null;
    }

    private Handler getHandler() {
        return ((ActivityBase) activity).getHandler();
    }
}
