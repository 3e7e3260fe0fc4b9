package com.branoro.msmartsdk.common.net.http.models;

import com.branoro.msmartsdk.common.datas.DataDevice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of appliance/home/list/get: the appliances of each of the user's homes. */
public class ApplianceHomeListGetResult implements Serializable {

    private List<HomeContainer> list = new ArrayList<HomeContainer>();

    public List<HomeContainer> getList() {
        return list;
    }

    public static class HomeContainer implements Serializable {

        private String homegroupId;
        private List<ApplianceListGetResult.Appliance> list = new ArrayList<ApplianceListGetResult.Appliance>();

        public String getHomeId() {
            return homegroupId;
        }

        /** The home's appliances, each with the home's id as its familyId. */
        public List<DataDevice> getDeviceList() {
            List<DataDevice> devices = ApplianceListGetResult.Appliance.toDevices(list);
            for (DataDevice device : devices) {
                device.setFamilyId(Long.valueOf(homegroupId));
            }
            return devices;
        }
    }
}
