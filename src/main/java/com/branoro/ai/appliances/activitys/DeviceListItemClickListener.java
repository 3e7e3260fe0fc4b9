package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.branoro.ai.appliances.datas.DataDevice;

/**
 * A row of the group's device list: opens the device's detail for request 0.
 */
class DeviceListItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityDeviceList activity;

    DeviceListItemClickListener(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataDevice device = activity.devices.get(position);
        Intent intent = new Intent(activity, ActivityDeviceDetail.class);
        intent.putExtra("device", device);
        intent.putExtra("deviceName", device.mDeivceName);
        intent.putExtra("homeName", activity.homeName);
        activity.startActivityForResult(intent, 0);
    }
}
