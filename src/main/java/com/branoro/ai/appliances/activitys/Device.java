package com.branoro.ai.appliances.activitys;

import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.models.HomeGroupDeviceManager;

import java.util.ArrayList;

/** The devices of one home, read from the local database, for the all-devices list. */
class Device {

	ArrayList<DataDevice> queryModelDatas(int homeId) {
		return HomeGroupDeviceManager.getAllDevices(String.valueOf(homeId));
	}
}
