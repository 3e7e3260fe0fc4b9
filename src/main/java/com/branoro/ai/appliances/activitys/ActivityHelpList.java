/*
 * Shows a help list with two rows, user help and device help, each with an empty value string.
 * Items are built before the views because initViews hands helpItems to the adapter. Item clicks
 * go to a HelpItemClickListener and the back button to backListener, both bound to this activity.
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

public class ActivityHelpList  extends ActivityInside{
    private TopBar topBar;
    private ListView listView;
    private ArrayList<DataListItem> helpItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initItems();
        // This order matters: swapping the calls would give the adapter a null list.
        initViews();
    }

    private void initItems() {
        helpItems = new ArrayList<DataListItem>();
        helpItems.add(new DataListItem(getString(R.string.help_user),""));
        helpItems.add(new DataListItem(getString(R.string.help_device),""));
    }

    private void initViews() {
        // The bar is looked up once, and its setup is skipped if the layout has none.
        if (topBar == null)
            topBar = (TopBar) findViewById(R.id.top_bar_id);
        if (topBar != null){
            topBar.setTitle(getString(R.string.help));
            topBar.setButtonClickListener(backListener);
            topBar.setBackButtonVisibility(View.VISIBLE);
        }
        listView = (ListView) findViewById(R.id.list_view_id);
        listView.setAdapter(new SettingListAdapter(this, helpItems));
        listView.setOnItemClickListener(new HelpItemClickListener(this));
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so the listener
     * already exists when initViews attaches it.
     */
    private View.OnClickListener backListener = new HelpBackListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
