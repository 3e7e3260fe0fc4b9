/*
 * Lists the devices of one group in the right pane of a tablet layout, and a tap opens either the
 * device's detail screen or its activation screen. onCreate builds a query DataDevice from the
 * home and group ids and registers a receiver for deleteDeviceAction. onResume, that receiver and
 * an appliance/active push each post 73603 with the query. The 73603 reply replaces the device
 * list and rebuilds the adapter, and it pops back to the "FragmentMideaHome" entry when the list
 * is missing or empty.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPushMsg;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;

import java.util.ArrayList;

public class FragmentPadDeviceList  extends FragmentPadMaster {

    private ListView devicesList = null;
    /**
     * Assigned only by the 73603 reply. The adapter reads this field directly, so setupList must
     * run after the assignment.
     */
    ArrayList<DataDevice> devices;
    private DeviceAdapter adapter;

    private View rootView;
    String homeId;
    private String groupId;
    String groupName;
    private TextView titleText;
    /**
     * The same request object is posted for every 73603 request.
     */
    DataDevice queryDevice;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        homeId=getArguments().getString("homeId");
        groupId=getArguments().getString("groupId");
        groupName=getArguments().getString("groupName");
        queryDevice=new DataDevice();
        queryDevice.mHomeId=homeId;
        queryDevice.mGroupId=groupId;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FragmentPadDeviceDetail.deleteDeviceAction);
        getActivity().registerReceiver(deviceReceiver, intentFilter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pad_device_list, container, false);
        initViews();
        mLevel = 3;
        return rootView;
    }

    /**
     * A new adapter is built for each reply, and the title click listener is bound here as well.
     */
    private void setupList() {
        adapter = new DeviceAdapter(getActivity());
        devicesList.setAdapter(adapter);
        titleText=(TextView)rootView.findViewById(R.id.title_text);
        titleText.setOnClickListener(titleClickListener);
        devicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                // The group name is passed as both "groupName" and "homeName", and the detail
                // screen shows it as the group text until its own lookup finishes. For example, a
                // device with mActiveStatus "true" opens FragmentPadDeviceDetail, and any other
                // value opens FragmentPadDeviceActive.
                DataDevice device=(DataDevice)av.getItemAtPosition(pos);
                Bundle datas = new Bundle();
                datas.putSerializable("deviceInfo",device );
                datas.putString("groupName", groupName);
                datas.putString("homeId",homeId);
                datas.putString("homeName",groupName);
                datas.putBoolean("isView", true);
                Fragment appliance = null;
                if (device.mActiveStatus.equals("true")) {
                    appliance = new FragmentPadDeviceDetail();
                } else {
                    appliance = new FragmentPadDeviceActive();
                }

                appliance.setArguments(datas);
                replaceFragment(R.id.right, appliance, "FragmentPadDeviceList");
            }
        });

    }
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_text:
                    // Tapping the title goes back to the home's groups.
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
            }
        }


    };



    /**
     * Runs from onCreateView and again on every resume. It attaches whatever adapter exists, which
     * is null until the first 73603 reply.
     */
    private void initViews() {
        TextView titleText = (TextView) rootView.findViewById(R.id.title_text);
        if (titleText != null)
            titleText.setText(groupName);
        devicesList =(ListView) rootView.findViewById(R.id.devices_list);

        devicesList.setAdapter(adapter);


    }









    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }



    /**
     * A delete in the detail screen triggers a new query, so the list no longer shows the deleted
     * device.
     */
    BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(FragmentPadDeviceDetail.deleteDeviceAction)) {
                postNotice(new Notice(2, 3, 73603, (short) 102,queryDevice));

            }

        }
    };


    @Override
    protected int handleNotice(Notice m) {
        switch (m.mId) {
            case 73603: {
                // Only replies of type 102 are used. Flag 1 is POP_BACK_STACK_INCLUSIVE, so
                // deleting the last device, which gives an empty list, pops through and including
                // the "FragmentMideaHome" entry.
                if (m.mStatus == 3 && m.mType == 102) {
                    if (m.mData != null) {
                        devices = (ArrayList<DataDevice>) m.mData;
                        setupList();
                        if (devices==null||devices.size()==0){
                            getActivity().getSupportFragmentManager().popBackStack("FragmentMideaHome",1);
                        }

                    }else{
                        getActivity().getSupportFragmentManager().popBackStack("FragmentMideaHome",1);
                    }
                }
                return 0;
            }

        }
        return super.handleNotice(m);
    }




    private class DeviceAdapter extends BaseAdapter {
        private Context context;

        public DeviceAdapter(Context c) {
            context = c;
        }
        /**
         * setupList runs only after a non-null reply, so devices is set before the adapter is
         * attached.
         */
        public int getCount() {
            return devices .size();
        }
        public Object getItem(int position) {
            return devices.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused, and only its name text is rewritten.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.device_list_item, parent, false);
            }


            TextView titleView = (TextView) convertView.findViewById(R.id.device_name);

            DataDevice device = (DataDevice) getItem(position);

            titleView.setText(device.mDeivceName);
            return convertView;
        }
    }

    @Override
    public void onResume() {
        // Asks again on every resume, so the list reflects any changes made in the detail or
        // activation screens.
        postNotice(new Notice(2, 3, 73603, (short) 102,queryDevice));
        initViews();
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        getActivity().unregisterReceiver(deviceReceiver);
        super.onDestroy();
    }

    @Override
    public int handleDataPush(DataPushMsg p) {
        super.handleDataPush(p);
        if (p.mId.equals("homegroup/delete")) {
            finishViaDataPush(homeId, p);

        } else if (p.mId.equals("homegroup/member/delete")) {
            finishViaDataPush(homeId, p);
        } else if (p.mId.equals("appliance/active")) {
            // An activation push only refreshes the list, because the tap handler uses the
            // activation state to choose which screen to open.
            postNotice(new Notice(2, 3, 73603, (short) 102,queryDevice));
        }
        return 0;
    }



}
