/*
 * Shows one home: its name, a shortened description, and its device groups with device counts. It
 * also offers two ways to add an appliance and a title area that leads to the member list.
 * onCreate registers a receiver for home and device change broadcasts and reads homeId, userId and
 * homeName. onCreateView posts two requests, home details (73313) and the user's role in the home
 * (73319), and handleNotice fills the views from their replies. The role reply sets the role held
 * by MainApplication, which the member pages check through isParentRole. The receiver is
 * unregistered in onDestroy.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataGetRoleInfo;
import com.branoro.ai.appliances.datas.DataGroup;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataPushDatabaseApplianceActive;
import com.branoro.ai.appliances.datas.DataPushMsg;
import com.branoro.ai.appliances.datas.GroupInfo;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utilitys.IconTextButton;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

/**
 * Fragment displaying info of a home.
 */
public class FragmentPadMideaHome extends FragmentPadMaster {
    String userId;
    String currentAccount;
    private String homeName;
    String homeId;
    TextView familyNameView;
    private TextView descriptionView;
    private ListView groupListView;
    private GroupAdapter groupAdapter;
    private IconTextButton addButton;
    private IconTextButton addDeployedButton;
    private TextView titleView;
    private TextView initialView;
    private String initialHomeName;

    /**
     * Icons are chosen by list position; groups past the end of this array get a grey house icon.
     */
    private int[] groupIcons;

    ArrayList<GroupInfo> groupInfos = new ArrayList<GroupInfo>();
    DataHome home = null;
    public static final String TAG = "FragmentMideaHome";
    private View rootView = null;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        // Any of these four actions makes the receiver re-request the home details.
        IntentFilter filter =new IntentFilter();
        filter.addAction("action.modify.home.name");
        filter.addAction("action.modify.home.des");
        filter.addAction("action.config.device");
        filter.addAction("action.delete.device");
        // Paired with unregisterReceiver in onDestroy; both go through getActivity(), so the same
        // activity must be attached at both points.
        getActivity().registerReceiver(modifyReceiver, filter);

        groupIcons = new int[] { R.drawable.air_manager, R.drawable.nutrition_manager, R.drawable.water_manager_icon,
                R.drawable.secure_manager_icon };

        Bundle bundle = getArguments();
        userId = bundle.getString("userId");
        homeId = bundle.getString("homeId");
        // May be absent; showHome then fills it from the first home reply and leaves it unchanged
        // afterwards.
        initialHomeName = bundle.getString("homeName");
        currentAccount = MainApplication.getCurrentAccount();

        mLevel = 2;
    }

    // Reloads the home details whenever the home or its devices change.
    BroadcastReceiver modifyReceiver =new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            postNotice(new Notice(2, 3, 73313, (short) 100, homeId));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both requests are posted before the layout is inflated. The 73313 handler calls
        // bindViews again before showHome, so the views are in place when the reply is drawn.
        Notice mNotice = new Notice(2, 3, 73313, (short) 100, homeId);
        postNotice(mNotice);

        DataGetRoleInfo roleInfo = new DataGetRoleInfo(homeId, userId);
        Notice roleNotice = new Notice(2, 3, 73319, (short) 104,
                roleInfo);
        postNotice(roleNotice);
        rootView = inflater.inflate(R.layout.fragment_pad_midea_home, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void showHome(DataHome home) {
        if (home != null && home != null) {
            homeName = home.mHomeName;
            familyNameView.setText(homeName);
            // A description longer than 17 characters is cut to its first 17 plus "...". A
            // 20-character text shows 17 characters and the dots, while a 17-character text is
            // shown whole.
            if (home.mHomeDescription.length() > 17) {
                descriptionView.setText(home.mHomeDescription.substring(0, 17) + "...");
            } else {
                descriptionView.setText(home.mHomeDescription);
            }

            if (initialHomeName == null || initialHomeName.isEmpty()) {
                initialHomeName = homeName;
            }

            titleView.setText(homeName);
            // The initial view shows only the first character of the home name.
            initialView.setText(homeName.substring(0, 1));

            // A new adapter is made each time. It reads groupInfos directly, so it is notified
            // once that list is rebuilt.
            groupAdapter = new GroupAdapter(getActivity());

            groupListView.setAdapter(groupAdapter);

            groupInfos.clear();
            // The count is the size of each group's device list, or "0" when that list is null.
            // Groups with 3 devices and with no list show "3" and "0".
            for (DataGroup info : home.mGroupList) {
                String number = "0";
                if (info.mDeviceList != null) {
                    number = String.valueOf(info.mDeviceList.size());
                }
                GroupInfo groupInfo = new GroupInfo(info.mGroupName, String.valueOf(info.mGroupId),
                        String.valueOf(home.mHomeId), number);

                groupInfos.add(groupInfo);
            }
            groupAdapter.notifyDataSetChanged();
            // The listener is set again on every refresh; its position indexes groupInfos, which
            // the adapter also reads.
            groupListView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openGroup(position);
                }
            });
        }
    }

    /**
     * Opens the group's device list in R.id.right, passing homeId and that group's id and name
     * taken from groupInfos at the tapped position.
     */
    private void openGroup(final int position) {
        FragmentPadDeviceList list = new FragmentPadDeviceList();
        Bundle bundle = new Bundle();
        String groupId = groupInfos.get(position).getmGroupId();
        bundle.putString("homeId", String.valueOf(homeId));
        bundle.putString("groupId", groupId);
        bundle.putString("groupName", groupInfos.get(position).getmGroupName());
        list.setArguments(bundle);
        replaceFragment(R.id.right, list, TAG);
    }

    protected void popBackTo(String tag) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        // The flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named tag is popped
        // as well as everything above it.
        fm.popBackStack(tag, 1);
    }

    /**
     * Runs from onCreateView and again on each home reply; repeating it only finds the same views
     * and sets the same listeners again.
     */
    private void bindViews(View rootView) {
        if (rootView != null) {
            RelativeLayout rlTitleBar = (RelativeLayout) rootView.findViewById(R.id.rl_title);
            // The title bar is optional in the layout; it leads to the member list only when
            // present.
            if (rlTitleBar != null)
                rlTitleBar.setOnClickListener(clickListener);
            titleView = (TextView) rootView.findViewById(R.id.pad_title_bar_btn_back);
            titleView.setOnClickListener(clickListener);

            groupListView = (ListView) rootView.findViewById(R.id.devices_group_list);
            familyNameView = (TextView) rootView.findViewById(R.id.family_name);
            descriptionView = (TextView) rootView.findViewById(R.id.family_description);

            addButton = (IconTextButton) rootView.findViewById(R.id.add_btn);
            addButton.setOnClickListener(clickListener);

            addDeployedButton = (IconTextButton) rootView.findViewById(R.id.add_deployed_btn);
            addDeployedButton.setOnClickListener(clickListener);

            initialView = (TextView) findViewById(R.id.xingshi);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both add buttons share one branch and pass homeId and homeName; homeName stays null
            // until the first home reply has been shown.
            switch (v.getId()) {
                case R.id.add_btn:
                case R.id.add_deployed_btn:
                    // A new appliance is configured from its access point; one already on the
                    // home's Wi-Fi is picked from the LAN.
                    Fragment fragment = v.getId() == R.id.add_btn ? new FragmentPadApplianceConnect() : new FragmentPadConfiguredDevice();
                    Bundle args = new Bundle();
                    args.putString("homeId", homeId);
                    args.putString("homeName", homeName);
                    fragment.setArguments(args);
                    replaceFragment(R.id.right, fragment, TAG);
                    break;
                case R.id.pad_title_bar_btn_back:
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
                case R.id.rl_title:
                    Fragment mFragment = null;
                    // The member list reads only homeId from these arguments in its onCreate.
                    mFragment = new FragmentPadMemberList();
                    Bundle args1 = new Bundle();
                    args1.putString("homeId", homeId);
                    args1.putString("userId", String.valueOf(MainApplication.getUserId()));
                    mFragment.setArguments(args1);
                    replaceFragment(R.id.right, mFragment, TAG);
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    protected int handleNotice(Notice paramNotice) {
        int result = 0;

        switch (paramNotice.mId) {

            case 73313 :

                // Redraws only on a reply with status 3, result 0 and type 100 that carries data;
                // the DataHome is kept in home for the 74612 case.
                if (paramNotice.mStatus == 3 && paramNotice.mResult == 0
                        && paramNotice.mType == 100) {

                    if (paramNotice.mData != null) {
                        home = (DataHome) paramNotice.mData;

                        bindViews(rootView);
                        showHome(home);
                    }
                }
                break;
            case 73319:

                if (paramNotice.mStatus == 3 && paramNotice.mType == 104) {

                    if(paramNotice.mData!=null && paramNotice.mData instanceof String){
                        // The role reply carries the user's role id in this home. The parent's
                        // role makes the user PARENT; otherwise MEMBER, and both add buttons are
                        // hidden.
                        if(String.valueOf(paramNotice.mData).equals(MainApplication.getParentRoleId())){
                            MainApplication.setRole(MideaApplication.Roles.PARENT);
                        }else{
                            MainApplication.setRole(MideaApplication.Roles.MEMBER);
                            // The buttons are null-checked because the role request is posted
                            // before bindViews runs.
                            if (addDeployedButton != null) { 
                                addDeployedButton.setVisibility(View.GONE);
                            }
                            if (addButton != null) {
                                addButton.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            case 73507:

                // A successful 73507 reply re-requests the home details, so the group list and
                // counts redraw.
                if(paramNotice.mStatus == 3 && paramNotice.mResult == 0){
                    postNotice(new Notice(2, 3, 73313, (short) 100, homeId));
                }

                break;
            case 74612:
                // When the old home group id matches the current home, the page re-requests
                // details and redraws at once from the last stored home. The base handler runs as
                // well, but its result is not returned, so this case yields 0.
                if(paramNotice.mStatus == 1000000003 && paramNotice.mResult == 0){
                    if(paramNotice.mData!=null && paramNotice.mData instanceof DataPushDatabaseApplianceActive){
                        String homegroupIdOld = ((DataPushDatabaseApplianceActive)paramNotice.mData).mHomegroupIdOld;
                        if(homegroupIdOld.equals(MainApplication.getCurrentHomeId())){
                            postNotice(new Notice(2, 3, 73313, (short) 100, homeId));
                            bindViews(rootView);
                            showHome(home);
                        }
                    }
                }
                super.handleNotice(paramNotice);
                break;
            default :
                result = super.handleNotice(paramNotice);
                break;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base onDestroy, while getActivity() still returns the activity
        // used for registration.
        getActivity().unregisterReceiver(modifyReceiver);
        super.onDestroy();
    }

    @Override
    public int handleDataPush(DataPushMsg iDataPushMsg) {
        // The base class handles every push first. This page then ends itself for this homeId when
        // the home group or a member is deleted.
        super.handleDataPush(iDataPushMsg);
        if (iDataPushMsg.mId.equals("homegroup/delete")) {
           finishViaDataPush(homeId, iDataPushMsg);
        } else if (iDataPushMsg.mId.equals("homegroup/member/delete")) {
           finishViaDataPush(homeId, iDataPushMsg);
        }
        return 0;
    }

    /**
     * Reads the outer groupInfos list by reference, so showHome only has to rebuild that list and
     * notify the adapter.
     */
    private class GroupAdapter extends BaseAdapter {

        private Context context;

        public GroupAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return groupInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return groupInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.group_list_item, parent, false);
            }

            ImageView typeIcon = (ImageView) convertView.findViewById(R.id.group_type);
            TextView nameText = (TextView) convertView.findViewById(R.id.group_name);
            TextView numberText = (TextView) convertView.findViewById(R.id.num);
            View divider = convertView.findViewById(R.id.divider);
            // Positions 0 to 3 use groupIcons in order, and position 4 or higher uses the grey
            // house icon.
            if (position < groupIcons.length) {
                typeIcon.setImageResource(groupIcons[position]);
            } else {
                typeIcon.setImageResource(R.drawable.icon_house_grey);
            }

            nameText.setText(((GroupInfo) getItem(position)).getmGroupName());
            numberText.setText(((GroupInfo) getItem(position)).getmDeviceNum());

            // The divider shows under every row except the last, which is set INVISIBLE so its
            // space is kept.
            if (position < getCount() - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }
}
