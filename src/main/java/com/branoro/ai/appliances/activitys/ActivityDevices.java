/*
 * On every resume, fetches the home list and then each home's devices, one request per home, and
 * appends each reply's devices as rows. Two parallel lists hold the rows, a home and a device at
 * the same index, and both the adapter and the click handler read them. A generation counter drops
 * device replies that belong to an earlier load.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.DeviceInfo;
import com.branoro.ai.appliances.datas.HomeInfo;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelHomeMananger;

import java.util.ArrayList;
import java.util.List;

/**
 * My devices: the appliances of every home of the user, each row opening ActivityDeviceInfo.
 * The list is fetched again on every resume, so a renamed or deleted device shows at once.
 */
public class ActivityDevices extends ActivityMBase implements AdapterView.OnItemClickListener {
    /**
     * Parallel to mRowDevices: index i of each list describes the same row, so both are always
     * appended together.
     */
    private final List<HomeInfo> mRowHomes = new ArrayList<HomeInfo>();
    private final List<DeviceInfo> mRowDevices = new ArrayList<DeviceInfo>();
    private DevicesAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * Incremented on each home list reply; device replies carry the value from when they were
     * requested.
     */
    private int mLoadGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices);
        ListView listView = (ListView) findViewById(R.id.device_list);
        mEmptyView = (TextView) findViewById(R.id.not_data_tip);
        mAdapter = new DevicesAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means rows changed on the detail screen show up on return.
        loadDevices();
    }

    private void loadDevices() {
        ModelHomeMananger.getInstance().getHomesList(new ModelCallback() {
            @Override
            public void onStart() {
                showProgress(getString(R.string.getting_info));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onFinish(ModelData data) {
                dimissDialog();
                // For example, after two quick resumes the first load's device replies hold 1
                // while this holds 2, so they are ignored.
                mLoadGeneration++;
                // The old rows are cleared only when the new home list arrives, so the previous
                // list stays visible while loading.
                mRowHomes.clear();
                mRowDevices.clear();
                // A missing or non-list reply leaves the list empty and shows the empty tip.
                if (data != null && data.data instanceof List) {
                    for (HomeInfo home : (List<HomeInfo>) data.data) {
                        loadHomeDevices(home);
                    }
                }
                showRows();
            }

            @Override
            public void onError(int code, String msg) {
                dimissDialog();
                showErrorMsg(code, msg);
            }
        });
    }

    private void loadHomeDevices(final HomeInfo home) {
        // Captured now, because mLoadGeneration may change before this home's reply arrives.
        final int generation = mLoadGeneration;
        ModelHomeMananger.getInstance().getDeviceList(home.id, new ModelCallback() {
            @Override
            public void onStart() {
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onFinish(ModelData data) {
                // Drops replies from an earlier load, which would otherwise add duplicate or stale
                // rows.
                if (generation != mLoadGeneration) {
                    return;
                }
                // Rows are appended in the order the replies arrive, so homes appear in reply
                // order, with each home's devices kept together.
                for (DeviceInfo device : (List<DeviceInfo>) data.data) {
                    mRowHomes.add(home);
                    mRowDevices.add(device);
                }
                // Redrawn after each home's reply, so the list fills in step by step.
                showRows();
            }

            @Override
            public void onError(int code, String msg) {
                showErrorMsg(code, msg);
            }
        });
    }

    private void showRows() {
        // Right after the home list arrives and before any device reply, this shows the empty tip.
        mEmptyView.setVisibility(mRowDevices.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ActivityDeviceInfo.class);
        // The row's home and device are taken from the same index of the two parallel lists.
        intent.putExtra("home", mRowHomes.get(position));
        intent.putExtra("device", mRowDevices.get(position));
        startActivity(intent);
    }

    private class DevicesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Uses the device list size, which always equals the home list size.
            return mRowDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return mRowDevices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused and only its two texts are replaced.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.devices_list_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.device_name)).setText(mRowDevices.get(position).deviceName);
            ((TextView) convertView.findViewById(R.id.home_name)).setText(mRowHomes.get(position).familyName);
            return convertView;
        }
    }
}
