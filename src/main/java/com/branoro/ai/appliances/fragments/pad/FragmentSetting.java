/*
 * Settings screen for the right pane: a three-row list (account with nickname, software update
 * status, about) plus a quit action. Rows are built in onCreate and wrapped by a ListItemAdapter.
 * Row 0's value is refreshed from the MainApplication nickname on resume and whenever an
 * "action.modify.nickname" broadcast arrives. The receiver is registered in onCreate and
 * unregistered in onDestroy on the activity. Only row 0 opens the account screen, pushed onto the
 * back stack; quit calls MainApplication.logout().
 */
package com.branoro.ai.appliances.fragments.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataListItem;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utilitys.ListItemAdapter;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

/**
 * Pad设置
 */
public class FragmentSetting extends FragmentPadMaster {
    private final String tag = "FragmentSetting";
    private TextView actionText;

    private ListView listView;
    private TextView quitView;

    /**
     * Row order matters: index 0 is the account row that the receiver and onResume overwrite.
     */
    ArrayList<DataListItem> items = new ArrayList<DataListItem>();
    ListItemAdapter settingAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadItems must run here, because onCreateView attaches settingAdapter and the receiver
        // and onResume index into items.
        loadItems();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.modify.nickname");
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Rewrites only row 0's value and redraws the list.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals("action.modify.nickname")) {
                items.get(0).listItemValue = MainApplication.getNickName();
                settingAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onResume(){
        // The nickname is read again on every resume, so row 0 always matches
        // MainApplication.getNickName() when the screen returns.
        items.get(0).listItemValue = MainApplication.getNickName();
        settingAdapter.notifyDataSetChanged();
        super.onResume();
    }



    @Override
    public void onDestroy() {
        // Unregisters from the same activity the receiver was registered on in onCreate, pairing
        // the two calls.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Clearing first means a repeat call rebuilds three rows instead of appending duplicates. The
     * update row's text depends on hasNewVersion, the about row has an empty value, and the
     * adapter is recreated over the list.
     */
    private void loadItems() {
        items.clear();
        items.add(new DataListItem(getResources().getString(R.string.acount_info),
                MainApplication.getNickName()));

        items.add(new DataListItem(getResources().getString(R.string.software_update),
                MainApplication.hasNewVersion()? getResources().getString(R.string.have_version_info)
                        : getResources().getString(R.string.default_version_info)));
        items.add(new DataListItem(getResources().getString(R.string.about_midea), ""));
        settingAdapter = new ListItemAdapter(getActivity(), items);
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pad_setting, container, false);
        ((LinearLayout) rootView.findViewById(R.id.setting_layout)).setPadding(0, 0, 0, 0);
        actionText = (TextView) rootView.findViewById(R.id.pad_btm_left);
        actionText.setOnClickListener(clickListener);
        listView = (ListView) rootView.findViewById(R.id.top_list);
        quitView = (TextView) rootView.findViewById(R.id.tv_quit);
        quitView.setOnClickListener(clickListener);
        listView.setAdapter(settingAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the account row navigates; taps on the other rows do nothing.
                if(position > 0) return;
                // Replaces the right pane with the account screen under tag and back-stack name
                // "FragmentSettingAccount", so Back returns here.
                getFragmentManager().beginTransaction()
                        .replace(R.id.right, new FragmentAccountInfo(), "FragmentSettingAccount")
                        .addToBackStack("FragmentSettingAccount")
                        .commit();
            }

        });
        return rootView;
    }
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view){
            switch(view.getId()){
                case R.id.pad_btm_left:
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
                case R.id.tv_quit:
                    logout();
                    break;
            }
        }
    };
    public void logout(){
        MainApplication.logout();
    }
    /**
     * Pops every back-stack entry down to and including the one named by tag.
     */
    protected void popToBackStack(String tag){
        getActivity().getSupportFragmentManager().popBackStack(tag,FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
