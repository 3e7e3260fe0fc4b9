/*
 * Shows the settings screen for the user whose id and name arrive in the intent. onCreate only
 * sets up the top bar. Each onResume posts a notice with userId, and a successful 73208 reply
 * carrying a DataAcount stores the user name and builds the two setting lists: one item on top and
 * four in the middle. If that reply has no account payload, only the quit view gets its click
 * listener. openInfraredControl opens the infrared screen only when Global reports infrared
 * support, and otherwise shows a notice dialog.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.ir.activitys.IRMainActivity;
import com.branoro.ai.appliances.ir.global.Global;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.datas.DataListItem;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.SettingListAdapter;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.NotifyDialog;

import java.util.ArrayList;

public class ActivityApplianceSetting extends ActivityInside {

    private static final String TAG = "ActivityApplianceSetting";
    private TextView quitView;
    private TopBar topBar;
    String userId;
    /**
     * Starts from the intent extra, then is replaced by mUserName from each successful account
     * reply.
     */
    String userName;
    private ListView topListView, middleListView;
    private SettingListAdapter topAdapter, middleAdapter;
    /**
     * Picked in initViews from whether MainApplication reports version info, using one of two
     * string resources.
     */
    private String versionInfo;
    private ArrayList<DataListItem> topItems = new ArrayList<DataListItem>();
    private ArrayList<DataListItem> middleItems = new ArrayList<DataListItem>();

    ConfirmDialog confirmDialog;
    private View.OnClickListener clickListener = new SettingClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appliance_setting);
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        setupTopBar(this.getResources().getString(R.string.menu_setting_title), clickListener);
    }

    /**
     * The top bar view is looked up only once and cached; if the layout has no view with that id,
     * the method does nothing.
     */
    void setupTopBar(String title, View.OnClickListener clickListener1) {
        if (topBar == null)
            topBar = (TopBar) findViewById(R.id.topbar);
        if (topBar != null) {
            topBar.setTextColor(getResources().getColor(R.color.all_yellow));
            topBar.setTitle(title);
            topBar.setButtonClickListener(clickListener1);
            topBar.setBackButtonVisibility(View.VISIBLE);
        }
    }

    /**
     * The item lists are cleared and then dropped, so initViews must not run after this point.
     */
    @Override
    protected void onDestroy() {
        topListView = null;
        topAdapter = null;
        topItems.clear();
        topItems = null;
        middleItems.clear();
        middleItems = null;
        super.onDestroy();
    }

    /**
     * Rebuilt on every successful account reply. Both lists are cleared before they are filled, so
     * repeated resumes still leave exactly 1 top item and 4 middle items, not growing copies.
     */
    private void initViews() {
        topListView = (ListView) findViewById(R.id.top_list);
        middleListView = (ListView) findViewById(R.id.middle_list);
        quitView = (TextView) findViewById(R.id.tv_quit);
        if (quitView != null) {
            quitView.setOnClickListener(clickListener);
        }
        if (!MainApplication.hasVersionInfo()) {
            versionInfo = getResources().getString(R.string.default_version_info);
        } else {
            versionInfo = getResources().getString(R.string.have_version_info);
        }
        topItems.clear();
        topItems.add(new DataListItem(getResources().getString(R.string.account_info), "", R.drawable.settings_account));
        middleItems.clear();
        middleItems.add(new DataListItem(getResources().getString(R.string.saled_service), "", R.drawable.settings_service));
        middleItems.add(new DataListItem(getResources().getString(R.string.help), "", R.drawable.settings_help));
        middleItems.add(new DataListItem(getResources().getString(R.string.infrared_control), "", R.drawable.settings_ir));
        middleItems.add(new DataListItem(getResources().getString(R.string.about_midea), "", R.drawable.settings_about));
        topAdapter = new SettingListAdapter(this, topItems);
        topListView.setAdapter(topAdapter);
        middleAdapter = new SettingListAdapter(this, middleItems);
        middleListView.setAdapter(middleAdapter);
        middleListView.setOnItemClickListener(new MiddleItemClickListener(this));
        topListView.setOnItemClickListener(new TopItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Notice notice = new Notice(2, 3, 73208, (short) 19,userId);
        postNotice(notice);
        HelperLog.info("ActivityApplianceSetting", "onResume", "GET_LOGIN_INFO_LOCAL =", notice);
    }

    @Override
    protected int handleNotice(Notice msg) {
        int ret = 0;
        switch (msg.mId) {
            case 73208:
                // Only status 3 replies are handled. Results 5 and 94 show a fixed string
                // resource; other non-zero results are ignored.
                if (msg.mStatus == 3) {
                    HelperLog.info("ActivityApplianceSetting", "doDisposeNotice", "GET_LOGIN_INFO_LOCAL =", msg);
                    if (msg.mResult == 0) {
                        if (msg.mData != null && msg.mData instanceof DataAcount) {
                            DataAcount dd = (DataAcount) msg.mData;
                            userName = dd.mUserName;
                            initViews();
                        } else {
                            quitView = (TextView) findViewById(R.id.tv_quit);
                            if (quitView != null) {
                                quitView.setOnClickListener(clickListener);
                            }
                        }
                    } else if (msg.mResult == 5 || msg.mResult == 94) {
                        Toast.makeText(this, this.getString(2131493451), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                ret = super.handleNotice(msg);
                break;
        }
        return ret;
    }

    /**
     * Whether infrared is supported is decided by Global.checkDeviceSupportInfrared, not by
     * anything in this class.
     */
    final void openInfraredControl() {
        if (Global.checkDeviceSupportInfrared()) {
            startActivity(new Intent(this, IRMainActivity.class));
        } else {
            new NotifyDialog(this, R.string.infrared_control, R.string.infrared_not_support_msg).showDialog();
        }
    }
}
