/*
 * Shows a general settings list: a font size row labelled medium, a shake switch row starting on
 * with a callback bound to this activity, and a push notice row. They are merged in that order
 * into one list for SettingListAdapter. initViews must run before initItems because initItems sets
 * the adapter on listView.
 */
package com.branoro.ai.appliances.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.datas.DataListItem;
import com.branoro.ai.appliances.utilitys.SettingListAdapter;

import java.util.ArrayList;

public class ActivityGenerallySetting  extends ActivityInside implements View.OnClickListener {

    private TopBar topBar;
    private ListView listView;
    /**
     * Setting rows and notice rows are kept in separate lists and only combined when the adapter
     * is built.
     */
    private ArrayList<DataListItem> settingItems = new ArrayList<DataListItem>();
    private ArrayList<DataListItem> noticeItems = new ArrayList<DataListItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_info);
        initViews();
        initItems();
    }

    private void initItems() {
        settingItems.add(new DataListItem(getResources().getString(R.string.font_size), getString(R.string.medium)));
        settingItems.add(new DataListItem(getResources().getString(R.string.shake_on_off),true, new ShakeSwitchCallback(this)));
        noticeItems.add(new DataListItem(getResources().getString(R.string.msg_push_noti),getString(R.string.opened)));
        // The merged list is a new copy, so adding noticeItems leaves settingItems unchanged.
        ArrayList<DataListItem> items = new ArrayList<DataListItem>(settingItems);
        items.addAll(noticeItems);
        listView.setAdapter(new SettingListAdapter(this, items));
    }

    private void initViews() {
        initTopBar(getResources().getString(R.string.general_setting),this);
        listView = (ListView) findViewById(R.id.account_list_1);
    }

    private void initTopBar(String title, View.OnClickListener clickListener) {
        // The factory builds the bar with this activity as its click listener, so the back button
        // reaches onClick below.
        topBar = TopBar.createTopBar(this, title, clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back button id is handled; any other id falls through to default.
        switch (v.getId()){
            case R.id.btn_top_back_id:
                finish();
                break;
            default:break;
        }
    }
}
