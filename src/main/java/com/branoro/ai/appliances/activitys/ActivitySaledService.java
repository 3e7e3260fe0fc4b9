/*
 * Shows an after-sales service menu with two rows, fault handling and search service point, in the
 * first list of the account_info layout. initViews sets up the top bar and finds the list.
 * initList then fills the items, wraps them in a SettingListAdapter and hands row taps to
 * SaledServiceItemClickListener. The top bar's back button closes the activity.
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

public class ActivitySaledService extends ActivityInside implements View.OnClickListener {

    private TopBar topBar;
    private ListView serviceList;
    private ArrayList<DataListItem> items = new ArrayList<DataListItem>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_info);

        initViews();
        // initList must come after initViews, since it uses serviceList, which initViews looks up.
        initList();
    }

    // listview相关初始化
    private void initList() {
        // Rows are added in order, fault handling first, each with an empty string as its value.
        items.add(new DataListItem(getResources().getString(R.string.fault_handling), ""));
        items.add(new DataListItem(getResources().getString(R.string.search_service_point), ""));
        final SettingListAdapter adapter = new SettingListAdapter(this, items);
        serviceList.setAdapter(adapter);
        serviceList.setOnItemClickListener(new SaledServiceItemClickListener(this));
    }

    // 基本控件初始化
    private void initViews() {
        initTopBar(getResources().getString(R.string.saled_service), this);
        serviceList = (ListView) this.findViewById(R.id.account_list_1);
    }

    // topbar相关初始化
    private void initTopBar(final String title, final View.OnClickListener onClickListener) {
        // The activity is passed as the listener, so top bar clicks reach onClick, where
        // back_button finishes.
        topBar = TopBar.createTopBar(this, title, onClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();

        switch (viewId) {
        case R.id.back_button:
            finish();
            break;
        default:
            break;
        }
    }
}
