package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.branoro.ai.appliances.datas.DataDevice;

/**
 * A row of the group's device list: opens the appliance's detail for request 0; a device deleted
 * there comes back as result 100, which reloads the list.
 */
class DeviceListItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityDeviceList activity;

    DeviceListItemClickListener(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataDevice device = activity.devices.get(position);
        Intent intent = new Intent(activity, ActivityApplianceDetail.class);
        intent.putExtra("homeId", activity.homeId);
        intent.putExtra("deviceInfo", device);
        intent.putExtra("isView", true);
        intent.putExtra("homeName", activity.homeName);
        intent.putExtra("groupName", activity.groupName);
        activity.startActivityForResult(intent, 0);
    }
}
