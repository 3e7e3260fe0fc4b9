package com.branoro.ai.appliances.configure;

import android.view.View;
import android.widget.AdapterView;

import com.branoro.ai.appliances.datas.HomeDevice;

/**
 * Ticks or unticks a found device; selections are keyed by sn.hashCode(), as the adapter reads
 * them. The scanning footer is ignored.
 */
class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    private final ConfiguredDeviceViewManager manager;

    DeviceItemClickListener(ConfiguredDeviceViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (manager.devices == null || position >= manager.devices.size()) {
            return;
        }
        HomeDevice device = manager.devices.get(position);
        int key = device.sn.hashCode();
        if (manager.selectedDevices.get(key) != null) {
            manager.selectedDevices.remove(key);
        } else {
            manager.selectedDevices.put(key, device);
        }
        manager.refreshList();
    }
}
