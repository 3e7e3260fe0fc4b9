/*
 * Lists the devices of one group in a home and keeps the list current. A 73603 query built from
 * the homeId and groupId extras is posted on each onResume. It is also posted for result code 100
 * on request 0, on an appliance/active push and on any 74612 push. The reply stores the list in
 * devices, which the inner adapter reads directly, and the first reply creates the adapter. A
 * reply without data closes the screen, and home or member deletion pushes close it through
 * finishViaDataPush.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.ArrayList;

public class ActivityDeviceList extends ActivityInside implements View.OnClickListener {

    private static final String TAG = "ActivityDeviceList";
    private TopBar topBar = null;
    String homeId;
    private String groupId;
    String groupName;
    String homeName;
    private String roleId;
    private DeviceAdapter adapter;
    private ListView devicesListView = null;
    /**
     * Payload of every 73603 query, built once in onCreate from the home and group ids.
     */
    private DataDevice queryDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

        homeId = getIntent().getStringExtra("homeId");
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        homeName = getIntent().getStringExtra("homeName");
        roleId = getIntent().getStringExtra("roleId");
        queryDevice = new DataDevice();
        queryDevice.mHomeId = homeId;
        queryDevice.mGroupId = groupId;
        mLevel = 3;
        initViews();
    }

    /**
     * On the first call adapter is still null, so the list starts empty. onResume calls this
     * again, re-attaching whichever adapter exists.
     */
    private void initViews() {
        setupTopBar(groupName, this);
        devicesListView = (ListView) findViewById(R.id.devices_list);
        devicesListView.setAdapter(adapter);
    }

    /**
     * The left text is the common-device string. The listener is this activity, whose onClick
     * closes the screen for the back image.
     */
    private void setupTopBar(String title, View.OnClickListener buttonListener) {
        topBar = TopBar.createTopBar(this, title, buttonListener);
        topBar.setLeftText(getResources().getString(R.string.common_device));
    }


    /**
     * Called only from a 73603 reply after devices is set, since getCount reads devices.size().
     * Also attaches the item click listener.
     */
    private void setupAdapter() {
        adapter = new DeviceAdapter(this);
        devicesListView.setAdapter(adapter);
        devicesListView.setOnItemClickListener(new DeviceListItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result first goes to setChainViaDataPush; only request 0 with result code 100
        // re-queries the list.
        setChainViaDataPush(resultCode, data);
        if (requestCode == 0 && resultCode == 100) {
            postNotice(new Notice(2, 3, 73603, (short) 102, queryDevice));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_back_img:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Latest list from a 73603 reply, read directly by DeviceAdapter. Null until the first reply.
     */
    ArrayList<DataDevice> devices;

    @Override
    protected int doDisposeNotice(Notice notice) {
        switch (notice.mId) {
            case 73603:
                // Only status 3 replies of type 102 are used, and null data closes the screen
                // instead of showing an empty list.
                if (notice.mStatus == 3) {
                    if (notice.mType == 102) {
                        if (notice.mData != null) {
                            devices = (ArrayList<DataDevice>) notice.mData;
                            HelperLog.debugMethod(TAG, "doDisposeNotice", "mDevList :" + devices);
                            if (adapter == null) {
                                setupAdapter();
                            }
                            if (devices != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                }
                return 0;
            case 74608: {
                if (notice.mStatus == 1000000003 && notice.mResult == 0) {
                    handleForOther((DataPushDatabaseMsg) notice.mData);
                }
                return 0;
            }
            case 74610: {
                if (notice.mStatus == 1000000003 && notice.mResult == 0) {
                    DataPushDatabaseMsg dataPushDatabaseMsg = (DataPushDatabaseMsg) notice.mData;
                    if (dataPushDatabaseMsg.mId.equals("homegroup/member/delete")) {
                        handleForOther(dataPushDatabaseMsg);
                        return 0;
                    }
                    super.doDisposeNotice(notice);
                }
                return 0;
            }
            case 74612: {
                // Any such push with data re-queries the list before the common push handling.
                if (notice.mStatus == 1000000003 && notice.mResult == 0 && notice.mData != null) {
                    postNotice(new Notice(2, 3, 73603, (short) 102, queryDevice));
                    handleForOther((DataPushDatabaseMsg) notice.mData);
                }
                return 0;
            }
        }
        return super.doDisposeNotice(notice);
    }


    /**
     * Reads the outer devices list on every call, so notifyDataSetChanged after a reply shows the
     * new data. The item id is the position.
     */
    private class DeviceAdapter extends BaseAdapter {
        private Context context;

        public DeviceAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int pos) {
            return devices.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            //create view
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Reuses a recycled row when one is given and inflates a new one otherwise.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.device_list_item, parent, false);
            }
            TextView nameView = (TextView) convertView
                    .findViewById(R.id.device_name);
            DataDevice dev = (DataDevice) getItem(pos);
            nameView.setText(dev.mDeivceName);
            return convertView;
        }

    }

    @Override
    protected void onResume() {
        // The query goes out before initViews and super.onResume, so the list refreshes each time
        // the screen returns.
        postNotice(new Notice(2, 3, 73603, (short) 102, queryDevice));
        initViews();
        super.onResume();
    }


    @Override
    protected void handleForOther(DataPushDatabaseMsg dataPushDatabaseMsg) {
        super.handleForOther(dataPushDatabaseMsg);
        if (dataPushDatabaseMsg.mId.equals("homegroup/delete")) {
            finishViaDataPush(homeId, dataPushDatabaseMsg);
        } else if (dataPushDatabaseMsg.mId.equals("homegroup/member/delete")) {
            finishViaDataPush(homeId, dataPushDatabaseMsg);
        } else if (dataPushDatabaseMsg.mId.equals("appliance/active")) {
            postNotice(new Notice(2, 3, 73603, (short) 102, queryDevice));
        }
    }
}
